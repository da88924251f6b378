/*
 * Records item drops. When enabled, each drop appends the item type, amount, player name, the
 * dropped item's position and world, with date and time, to plugins/PlugLog/log/itemdroplog.txt.
 * If autoclear is on and the file has grown past its limit, the file is cleared before writing.
 * Write errors are printed and the drop itself is unaffected.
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
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class ItemDrop implements Listener {

    @EventHandler
    public void onDrop(PlayerDropItemEvent e){

        FileConfiguration config = Main.getPlugin().getConfig();
        if (config.getBoolean("PlugLog.settings.itemdroplog.enable")){

            Player p = e.getPlayer();

            // This is the stack carried by the dropped item entity, so its amount is the number of
            // items dropped in this one action.
            ItemStack item = e.getItemDrop().getItemStack();
            item.getAmount();

            String pref = "[PlugLog] ";
            // This is the item entity's position at the time of the event, near the player, not
            // where the item later comes to rest.
            int locX = e.getItemDrop().getLocation().getBlockX();
            int locY = e.getItemDrop().getLocation().getBlockY();
            int locZ = e.getItemDrop().getLocation().getBlockZ();
            String welt = e.getItemDrop().getWorld().getName();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
            String time = "Zeit: " + simpleDateFormat.format(new Date());
            String date = "Datum: " + simpleDateFormat1.format(new Date());
            // mkdir makes only the log folder, so plugins/PlugLog has to exist beforehand.
            File data = new File("plugins//PlugLog//log");
            if (!data.exists()){
                data.mkdir();
            }
            try {
                File saveTo = new File("plugins//PlugLog//log//itemdroplog.txt");
                if (!saveTo.exists()) {
                    saveTo.createNewFile();
                }
                // The size check runs before writing, so the line that triggers a clear opens the
                // new file.
                if(config.getBoolean("PlugLog.settings.itemdroplog.autoclear.enable")){
                    int auto = config.getInt("PlugLog.settings.itemdroplog.autoclear.datasize");
                    // The limit is datasize mebibytes, so 4 means 4194304 bytes.
                    if (saveTo.length() > 1048576L  * auto){
                        saveTo.delete();
                    }
                    if (!saveTo.exists()) {
                        saveTo.createNewFile();
                    }
                }
                // Append mode keeps earlier drops in the file.
                FileWriter fw = new FileWriter(saveTo, true);
                PrintWriter pw1 = new PrintWriter(fw);
                // For example, dropping 16 torches writes "TORCH 16 fallen gelassen von: <name>
                // Location X: ... Welt: world".
                pw1.println(pref + "[" + date + "][" + time + "] " + item.getType() + " " + item.getAmount() + " fallen gelassen von: " + p.getName()   + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + welt);
                pw1.flush();
                pw1.close();
            } catch (IOException exception) {
                // The error is printed, and the drop still happens.
                exception.printStackTrace();
            }

        }
    }
}
