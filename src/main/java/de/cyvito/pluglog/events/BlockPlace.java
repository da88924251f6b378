/*
 * Records block placements. When enabled in config, each placement appends one line to
 * plugins/PlugLog/log/blockplacelog.txt with the date, time, material, player name, block
 * coordinates and world. Settings are read from the in-memory config on every event. The optional
 * autoclear deletes the file once it grows past a size limit, so the new line starts a fresh file.
 * I/O failures are printed and do not cancel the placement.
 */
package de.cyvito.pluglog.events;

import de.cyvito.pluglog.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlace implements Listener {

    @EventHandler
    public void onPlace(BlockPlaceEvent e){
        FileConfiguration config = Main.getPlugin().getConfig();

        // A missing key with no default reads as false, which leaves logging off.
        if(config.getBoolean("PlugLog.settings.blockplacelog.enable")){

            Player p = e.getPlayer();
            Block block = e.getBlock();
            // This is read from the placed block, so it is the type just set down.
            Material material = block.getType();

            String pref = "[PlugLog] ";
            int locX = block.getLocation().getBlockX();
            int locY = block.getLocation().getBlockY();
            int locZ = block.getLocation().getBlockZ();
            String world = block.getWorld().getName();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
            String time = "Zeit: " + simpleDateFormat.format(new Date());
            String date = "Datum: " + simpleDateFormat1.format(new Date());
            // The relative path is resolved against the server's working directory. mkdir creates
            // only the last folder, so plugins/PlugLog must already exist.
            File data = new File("plugins//PlugLog//log");
            if (!data.exists()) {
                data.mkdir();
            }
            try {
                File saveTo = new File("plugins//PlugLog//log//blockplacelog.txt");
                if (!saveTo.exists()) {
                    saveTo.createNewFile();
                }
                // The size check runs before writing, so the line that triggers a clear becomes
                // the first line of the new file.
                if(config.getBoolean("PlugLog.settings.blockplacelog.autoclear.enable")){
                    int auto = config.getInt("PlugLog.settings.blockplacelog.autoclear.datasize");
                    // datasize counts mebibytes. For example, 5 gives 5 * 1048576 = 5242880 bytes.
                    // A value of 0 clears the file on any write once it holds data.
                    if (saveTo.length() > 1048576L  * auto){
                        // Deleting drops every earlier entry, and the file is recreated empty just
                        // below.
                        saveTo.delete();
                    }
                    if (!saveTo.exists()) {
                        saveTo.createNewFile();
                    }
                }

                // Passing true opens the file in append mode, so existing lines stay and the new
                // one goes at the end.
                FileWriter fw = new FileWriter(saveTo, true);
                PrintWriter pw1 = new PrintWriter(fw);
                pw1.println(pref + "[" + date + "][" + time + "] " + material + " platziert von: " + p.getName()  + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
                pw1.flush();
                // A new writer is opened for every event, so closing it here releases the file
                // handle each time.
                pw1.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }


        }
    }
}
