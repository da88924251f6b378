/*
 * Records chat. When enabled, each chat message is appended to a file for its sender under
 * plugins/PlugLog/log/chatlog, named after the player, together with the date, time, the player's
 * position and world. Autoclear, when on, checks each player's file separately against the size
 * limit. Write errors are printed, and the message is still sent.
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
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatLog implements Listener {

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){
        FileConfiguration config = Main.getPlugin().getConfig();
        if(config.getBoolean("PlugLog.settings.chatlog.enable")){

            Player p = e.getPlayer();

            String pref = "[PlugLog] ";
            // These are the speaker's block coordinates at the moment the message is sent.
            int locX = p.getLocation().getBlockX();
            int locY = p.getLocation().getBlockY();
            int locZ = p.getLocation().getBlockZ();
            String world = p.getWorld().getName();


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
            String time = "Zeit: " + simpleDateFormat.format(new Date());
            String date = "Datum: " + simpleDateFormat1.format(new Date());
            // A subfolder of log. mkdirs also creates log itself if no other listener has yet.
            File data = new File("plugins//PlugLog//log//chatlog");
            if (!data.exists()){
                data.mkdirs();
            }
            try {
                // The file name is the player's current name, so a player who changes name gets a
                // new file.
                File saveTo = new File("plugins//PlugLog//log//chatlog//" + p.getName() +  ".txt");
                if (!saveTo.exists()) {
                    saveTo.createNewFile();
                }
                if(config.getBoolean("PlugLog.settings.chatlog.autoclear.enable")){
                    int auto = config.getInt("PlugLog.settings.chatlog.autoclear.datasize");
                    // The size limit applies per player file: datasize times 1048576 bytes, for
                    // example 3 gives 3145728.
                    if (saveTo.length() > 1048576L  * auto){
                        saveTo.delete();
                    }
                    if (!saveTo.exists()) {
                        saveTo.createNewFile();
                    }
                }

                FileWriter fw = new FileWriter(saveTo, true);
                PrintWriter pw1 = new PrintWriter(fw);
                // getMessage returns the text as it stands when this listener runs. The message
                // comes first, followed by the player's name and position.
                pw1.println(pref + "[" + date + "][" + time + "] " + e.getMessage() + " = Chat verlauf von: " + p.getName()  + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
                pw1.flush();
                pw1.close();
            } catch (IOException exception) {
                // The exception is printed, and the chat event continues as normal.
                exception.printStackTrace();
            }

        }

    }
}
