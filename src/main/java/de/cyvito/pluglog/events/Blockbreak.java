/*
 * Records block breaks. When enabled in config, each break by a player appends a line to
 * plugins/PlugLog/log/blockbreaklog.txt with the date, time, material, player name, coordinates
 * and world. It follows the same steps as the placement logger but uses its own enable and
 * autoclear keys under blockbreaklog. The log folder and file are created on demand, and I/O
 * errors are printed without affecting the break.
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
import org.bukkit.event.block.BlockBreakEvent;

public class Blockbreak implements Listener {

    @EventHandler
    public void onBreak(BlockBreakEvent e){
        FileConfiguration config = Main.getPlugin().getConfig();
        if(config.getBoolean("PlugLog.settings.blockbreaklog.enable")){

            Block block = e.getBlock();
            // The event fires before the block is removed, so this is the type of the block being
            // broken rather than air.
            Material material = block.getType();
            Player p = e.getPlayer();

            String pref = "[PlugLog] ";
            int locX = block.getLocation().getBlockX();
            int locY = block.getLocation().getBlockY();
            int locZ = block.getLocation().getBlockZ();
            String world = block.getWorld().getName();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
            String time = "Zeit: " + simpleDateFormat.format(new Date());
            String date = "Datum: " + simpleDateFormat1.format(new Date());
            // mkdir makes only the log folder and needs plugins/PlugLog to exist already.
            File data = new File("plugins//PlugLog//log");
            if (!data.exists()) {
                data.mkdir();
            }
            try {
                File saveTo = new File("plugins//PlugLog//log//blockbreaklog.txt");
                if (!saveTo.exists()) {
                    saveTo.createNewFile();
                }
                // Autoclear is checked before writing, so the line that triggers a clear opens the
                // new file.
                if(config.getBoolean("PlugLog.settings.blockbreaklog.autoclear.enable")){
                    int auto = config.getInt("PlugLog.settings.blockbreaklog.autoclear.datasize");
                    // The limit is datasize mebibytes, so 2 means 2097152 bytes.
                    if (saveTo.length() > 1048576L  * auto){
                        saveTo.delete();
                    }
                    if (!saveTo.exists()) {
                        saveTo.createNewFile();
                    }
                }

                // Append mode keeps earlier entries.
                FileWriter fw = new FileWriter(saveTo, true);
                PrintWriter pw1 = new PrintWriter(fw);
                // A line has this shape: [PlugLog] [Datum: <dd.MM.yyyy>][Zeit: <HH:mm:ss>] STONE
                // abgebaut von: <name> Location X: 10 Y: 64 Z: -5 Welt: world.
                pw1.println(pref + "[" + date + "][" + time + "] " + material + " abgebaut von: " + p.getName()  + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
                pw1.flush();
                pw1.close();
            } catch (IOException exception) {
                // The failure is printed to the server output, and the break still goes ahead.
                exception.printStackTrace();
            }


        }
    }
}
