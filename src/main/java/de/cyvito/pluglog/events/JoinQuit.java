/*
 * Records player joins and quits as lines appended to plugins/PlugLog/log/JoinQuit.txt, each gated
 * by its own boolean in the plugin config. Both handlers follow the same path. They read the
 * config from Main.getPlugin() and capture the player's block coordinates and world name. They
 * stamp the line with a dd.MM.yyyy date and an HH:mm:ss time, and make sure the log directory and
 * file exist. They may delete the file once it passes a configured size in mebibytes, then append
 * one line. No state is kept between events, and the file is reopened on each one.
 */
package de.cyvito.pluglog.events;

import de.cyvito.pluglog.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinQuit implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        FileConfiguration config = Main.getPlugin().getConfig();
        // The config is read on each event rather than cached, so the toggle's current value
        // decides every join.
        if (config.getBoolean("PlugLog.settings.joinlog.enable")) {
            Player p = e.getPlayer();
            String pref = "[PlugLog] ";
            // Coordinates are the integer block the player occupies when the join event fires.
            int locX = p.getLocation().getBlockX();
            int locY = p.getLocation().getBlockY();
            int locZ = p.getLocation().getBlockZ();
            String world = p.getWorld().getName();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
            String time = "Zeit: " + simpleDateFormat.format(new java.util.Date());
            String date = "Datum: " + simpleDateFormat1.format(new java.util.Date());
            // mkdir creates only the last path element, so plugins/PlugLog must already exist. If
            // it does not, createNewFile below throws IOException and the entry goes only to the
            // console through printStackTrace.
            File data = new File("plugins//PlugLog//log");
            if (!data.exists()) {
                data.mkdir();
            }
            try {
                File saveTo = new File("plugins//PlugLog//log//JoinQuit.txt");
                if (!saveTo.exists()) {
                    saveTo.createNewFile();
                }
                if (config.getBoolean("PlugLog.settings.joinlog.autoclear.enable")) {
                    int auto = config.getInt("PlugLog.settings.joinlog.autoclear.datasize");
                    // The limit is datasize times 1048576 bytes, computed as a long so large
                    // values don't overflow int. With datasize 2 the limit is 2097152, and a
                    // 2097153-byte file is deleted before this entry. A missing key reads as 0, so
                    // any non-empty file is cleared on every join.
                    if (saveTo.length() > 1048576L * auto) {
                        saveTo.delete();
                    }
                    // Recreating right after the delete gives the append below a fresh, empty
                    // file.
                    if (!saveTo.exists()) {
                        saveTo.createNewFile();
                    }
                }
                // Append mode (true) keeps earlier entries instead of truncating the file.
                FileWriter fw = new FileWriter(saveTo, true);
                PrintWriter pw = new PrintWriter(fw);
                // Lines read "[PlugLog] [Datum: dd.MM.yyyy][Zeit: HH:mm:ss] name ... Location X: x
                // Y: y Z: z Welt: world", with German labels.
                pw.println(pref + "[" + date + "][" + time + "] " + p.getName() + " ist den Server beigetretten Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
                pw.flush();
                pw.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        FileConfiguration config = Main.getPlugin().getConfig();
        // Quit logging has its own toggle but writes to the same JoinQuit.txt, so join and quit
        // lines interleave in the order the events fire.
        if (config.getBoolean("PlugLog.settings.quitlog.enable")) {
            Player p = e.getPlayer();
            String pref = "[PlugLog] ";
            int locX = p.getLocation().getBlockX();
            int locY = p.getLocation().getBlockY();
            int locZ = p.getLocation().getBlockZ();
            String world = p.getWorld().getName();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
            String time = "Zeit: " + simpleDateFormat.format(new java.util.Date());
            String date = "Datum: " + simpleDateFormat1.format(new java.util.Date());
            File data = new File("plugins//PlugLog//log");
            if (!data.exists()) {
                data.mkdir();
            }
            try {
                File saveTo = new File("plugins//PlugLog//log//JoinQuit.txt");
                if (!saveTo.exists()) {
                    saveTo.createNewFile();
                }
                // The size limit here comes from the quitlog.autodelete keys, not the autoclear
                // keys onJoin reads. The two handlers can therefore apply different limits to the
                // one file.
                if (config.getBoolean("PlugLog.settings.quitlog.autodelete.enable")) {
                    int auto = config.getInt("PlugLog.settings.quitlog.autodelete.datasize");
                    if (saveTo.length() > 1048576L * auto) {
                        saveTo.delete();
                    }
                    if (!saveTo.exists()) {
                        saveTo.createNewFile();
                    }
                }
                FileWriter fw = new FileWriter(saveTo, true);
                PrintWriter pw = new PrintWriter(fw);
                pw.println(pref + "[" + date + "][" + time + "] " + p.getName() + " hat den Server verlassen Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
                pw.flush();
                pw.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

}
