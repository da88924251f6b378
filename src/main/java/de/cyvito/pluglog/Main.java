/*
 * Starts the plugin. On enable it prints load messages to the console, asks an update checker for
 * a version and logs whether it matches the plugin's own, merges and saves the default config,
 * stores this instance in a static field and registers ten event listeners. The listeners read
 * their settings through getPlugin().getConfig(), so the static field has to be set before they
 * can receive events.
 */
package de.cyvito.pluglog;

import de.cyvito.pluglog.events.BlockPlace;
import de.cyvito.pluglog.events.Blockbreak;
import de.cyvito.pluglog.events.ChatLog;
import de.cyvito.pluglog.events.ChestOpenClose;
import de.cyvito.pluglog.events.ChestPutIn;
import de.cyvito.pluglog.events.CommandLogger;
import de.cyvito.pluglog.events.ItemDrop;
import de.cyvito.pluglog.events.ItemPickup;
import de.cyvito.pluglog.events.JoinQuit;
import de.cyvito.pluglog.events.ShulkerLog;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    private static Main plugin;
    /**
     * Colored prefix for console messages. The file-logging listeners build their own plain prefix
     * instead.
     */
    public static String pref = ChatColor.DARK_GREEN + "[" + ChatColor.AQUA + "PlugLog" + ChatColor.DARK_GREEN + "]" + ChatColor.WHITE + " ";



    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(pref +" wird geladen.");


        Logger logger = getLogger();
        UpdateChecker updater = new UpdateChecker(this, 79504);
        // The callback gets the fetched version string. The comparison ignores case, so a version
        // that differs only in letter case still counts as current.
        updater.getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                logger.info(ChatColor.GREEN + "PlugLog ist auf den Aktuellsten stand.");
            } else {
                logger.info(ChatColor.RED + "Die Version von PlugLog ist veraltet bitte update das Plugin!!!");

            }
        });
        loadConfig();




        // This is set before the listeners are registered below, so their handlers get this
        // instance from getPlugin() rather than null.
        plugin = this;

        Bukkit.getPluginManager().registerEvents(new Blockbreak(), this);
        Bukkit.getPluginManager().registerEvents(new BlockPlace(), this);
        Bukkit.getPluginManager().registerEvents(new ItemDrop(), this);
        Bukkit.getPluginManager().registerEvents(new ItemPickup(), this);
        Bukkit.getPluginManager().registerEvents(new ChestPutIn(), this);
        Bukkit.getPluginManager().registerEvents(new JoinQuit(), this);
        Bukkit.getPluginManager().registerEvents(new ShulkerLog(), this);
        Bukkit.getPluginManager().registerEvents(new CommandLogger(), this);
        Bukkit.getPluginManager().registerEvents(new ChatLog(), this);
        Bukkit.getPluginManager().registerEvents(new ChestOpenClose(), this);

        Bukkit.getConsoleSender().sendMessage(pref +" wurde geladen.");

    }



    @Override
    public void onDisable() {

    }

    public void loadConfig() {

        // copyDefaults(true) merges keys from the bundled default config into the loaded one.
        // saveDefaultConfig writes config.yml only when that file is absent, so a user's edits are
        // kept.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

    }
    /**
     * Returns null until onEnable has run past the assignment above.
     */
    public static Main getPlugin() {
        return plugin;
    }

}
