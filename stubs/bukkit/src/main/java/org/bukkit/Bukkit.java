// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static final StandInServer server = new StandInServer();

    private Bukkit() {
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }
}
