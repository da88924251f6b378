/*
 * Records item pickups. When enabled, each pickup by a player appends the item type, amount,
 * player name, the item entity's position and world, with date and time, to
 * plugins/PlugLog/log/pickuplog.txt. The log folder and file are created on demand. When autoclear
 * is on, the file is deleted before writing once it is over its size limit.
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
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class ItemPickup implements Listener {

@EventHandler
    public void onPickup(PlayerPickupItemEvent e){
    FileConfiguration config = Main.getPlugin().getConfig();
    if(config.getBoolean("PlugLog.settings.pickuplog.enable")){

        Player p = e.getPlayer();
        // This is the stack of the item entity on the ground, and the amount logged is that
        // stack's size.
        ItemStack item = e.getItem().getItemStack();

        String pref = "[PlugLog] ";
        // These are the coordinates of the item entity, not of the player collecting it.
        int locX = e.getItem().getLocation().getBlockX();
        int locY = e.getItem().getLocation().getBlockY();
        int locZ = e.getItem().getLocation().getBlockZ();
        String world = e.getItem().getWorld().getName();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
        String time = "Zeit: " + simpleDateFormat.format(new Date());
        String date = "Datum: " + simpleDateFormat1.format(new Date());
        // mkdir creates only the log folder, so plugins/PlugLog must already exist.
        File data = new File("plugins//PlugLog//log");
        if (!data.exists()){
            data.mkdir();
        }
        try {
            File saveTo = new File("plugins//PlugLog//log//pickuplog.txt");
            if (!saveTo.exists()) {
                saveTo.createNewFile();
            }
            // Autoclear is checked before writing, so the line that triggers a clear becomes the
            // first entry of the new file.
            if(config.getBoolean("PlugLog.settings.pickuplog.autoclear.enable")){
                int auto = config.getInt("PlugLog.settings.pickuplog.autoclear.datasize");
                // The limit is datasize mebibytes, so 2 means 2097152 bytes.
                if (saveTo.length() > 1048576L  * auto){
                    saveTo.delete();
                }
                if (!saveTo.exists()) {
                    saveTo.createNewFile();
                }
            }
            // Append mode keeps earlier pickups.
            FileWriter fw = new FileWriter(saveTo, true);
            PrintWriter pw1 = new PrintWriter(fw);
            // For example, picking up 3 arrows writes "ARROW 3 aufgehoben von: <name> Location X:
            // ...".
            pw1.println(pref + "[" + date + "][" + time + "] " + item.getType() + " " + item.getAmount() + " aufgehoben von: " + p.getName()  + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
            pw1.flush();
            pw1.close();
        } catch (IOException exception) {
            // The error is printed, and the pickup goes ahead.
            exception.printStackTrace();
        }


    }
    }
}
