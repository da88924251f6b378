/*
 * Records commands. When enabled, every command a player enters is appended to
 * plugins/PlugLog/log/CommandLog.txt with the date, time, the player's position and world. The
 * optional autoclear empties the file once it exceeds the configured size. Write failures are
 * printed, and the command still runs.
 */
package de.cyvito.pluglog.events;

import de.cyvito.pluglog.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandLogger implements Listener {

    @EventHandler
    public void onCommandLogger(PlayerCommandPreprocessEvent e){
        FileConfiguration config = Main.getPlugin().getConfig();
        if(config.getBoolean("PlugLog.settings.commandlog.enable")){

            Player p = e.getPlayer();

            String pref = "[PlugLog] ";
            // These are the player's block coordinates at the moment the command is entered.
            int locX = p.getLocation().getBlockX();
            int locY = p.getLocation().getBlockY();
            int locZ = p.getLocation().getBlockZ();
            String world = p.getWorld().getName();


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
            String time = "Zeit: " + simpleDateFormat.format(new Date());
            String date = "Datum: " + simpleDateFormat1.format(new Date());
            // mkdir creates only the log folder and relies on plugins/PlugLog already existing.
            File data = new File("plugins//PlugLog//log");
            if (!data.exists()){
                data.mkdir();
            }
            try {
                File saveTo = new File("plugins//PlugLog//log//CommandLog.txt");
                if (!saveTo.exists()) {
                    saveTo.createNewFile();
                }

                if(config.getBoolean("PlugLog.settings.commandlog.autoclear.enable")){
                    int auto = config.getInt("PlugLog.settings.commandlog.autoclear.datasize");
                    // The limit is datasize mebibytes, so 10 means 10485760 bytes.
                    if (saveTo.length() > 1048576L  * auto){
                        saveTo.delete();
                    }
                    if (!saveTo.exists()) {
                        saveTo.createNewFile();
                    }
                }

                // Append mode keeps earlier commands in the file.
                FileWriter fw = new FileWriter(saveTo, true);
                PrintWriter pw1 = new PrintWriter(fw);
                // getMessage includes the leading slash and all arguments, so a line reads, for
                // example, "/tp 0 64 0 von: <name> Location X: ...".
                pw1.println(pref + "[" + date + "][" + time + "] " + e.getMessage() + " von: " + p.getName()   + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
                pw1.flush();
                pw1.close();
            } catch (IOException exception) {
                // The exception is printed, and the command is processed regardless.
                exception.printStackTrace();
            }


        }
    }
}
