/*
 * Logs items shift-clicked into or out of chests. A click counts only when the open inventory's
 * holder is a chest or double chest and the action is MOVE_TO_OTHER_INVENTORY. The clicked side
 * then decides the direction: clicking the player's own inventory puts the item into the chest,
 * while clicking the chest takes it out. Each direction has its own config switch, but both write
 * to plugins/PlugLog/log/chestlog.txt and share one autoclear setting. The amount logged is the
 * clicked stack's size when the event fires, before the items move.
 */
package de.cyvito.pluglog.events;

import de.cyvito.pluglog.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ChestPutIn implements Listener {

    @EventHandler
    public void onPutInChest(InventoryClickEvent e){

        FileConfiguration config = Main.getPlugin().getConfig();

        if (config.getBoolean("PlugLog.settings.chestlog.enable")){
            // getInventory returns the top inventory of the open view, so this passes while a
            // chest is open no matter which side was clicked.
            if ((e.getInventory().getHolder() instanceof Chest) || (e.getInventory().getHolder() instanceof DoubleChest) ){
                // Only shift-click transfers are logged. Placing with the cursor, dragging or
                // hotbar swaps never reach the branches below.
                if (e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)){



                    // The put-in branch requires the chestlog.putin switch as well as
                    // chestlog.enable.
                    if (config.getBoolean("PlugLog.settings.chestlog.putin")){
                        // When the clicked inventory belongs to the player, the shift-click sends
                        // the item toward the chest.
                        if (e.getClickedInventory().getHolder() instanceof Player){

                            // This is the stack in the clicked slot before the move, and its type
                            // and amount go into the log line.
                            ItemStack item = e.getCurrentItem();

                            String pref = "[PlugLog] ";
                            Player p = (Player) e.getWhoClicked();
                            // Coordinates come from the chest's inventory, so they give the chest's
                            // position.
                            int locX = e.getInventory().getLocation().getBlockX();
                            int locY = e.getInventory().getLocation().getBlockY();
                            int locZ = e.getInventory().getLocation().getBlockZ();
                            String welt = e.getInventory().getLocation().getWorld().getName();

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
                            String time = "Zeit: " + simpleDateFormat.format(new Date());
                            String date = "Datum: " + simpleDateFormat1.format(new Date());
                            // mkdir creates only the log folder, so plugins/PlugLog must already
                            // exist.
                            File data = new File("plugins//PlugLog//log");
                            if (!data.exists()){
                                data.mkdir();
                            }
                            try {
                                File saveTo = new File("plugins//PlugLog//log//chestlog.txt");
                                if (!saveTo.exists()) {
                                    saveTo.createNewFile();
                                }
                                // The put-in branch uses the same autoclear keys as the take-out
                                // branch below, because both write the same file.
                                if(config.getBoolean("PlugLog.settings.chestlog.autoclear.enable")){
                                    int auto = config.getInt("PlugLog.settings.chestlog.autoclear.datasize");
                                    // The limit is datasize mebibytes, so 1 means 1048576 bytes.
                                    if (saveTo.length() > 1048576L * auto){
                                        saveTo.delete();
                                    }
                                    if (!saveTo.exists()) {
                                        saveTo.createNewFile();
                                    }
                                }

                                FileWriter fw = new FileWriter(saveTo, true);
                                PrintWriter pw1 = new PrintWriter(fw);
                                // For example, shift-clicking a stack of 64 stone writes "STONE 64
                                // in die Kiste gepackt von: <name>", followed by the chest's
                                // coordinates and world.
                                pw1.println(pref + "[" + date + "][" + time + "] " + item.getType() + " " + item.getAmount() + " in die Kiste gepackt von: " + p.getName()  + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + welt);
                                pw1.flush();
                                pw1.close();
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }









                        }
                    }


                    // This is a separate check rather than an else. The clicked holder cannot be
                    // both a Player and a chest, so at most one branch writes per click.
                    if (config.getBoolean("PlugLog.settings.chestlog.putout")){
                        // When the click lands inside the chest, the shift-click moves the item
                        // into the player's inventory.
                        if (e.getClickedInventory().getHolder() instanceof Chest || e.getClickedInventory().getHolder() instanceof DoubleChest){


                            ItemStack item = e.getCurrentItem();

                            String pref = "[PlugLog] ";
                            Player p = (Player) e.getWhoClicked();
                            // Here the clicked inventory is the chest, so these are again the
                            // chest's coordinates.
                            int locX = e.getClickedInventory().getLocation().getBlockX();
                            int locY = e.getClickedInventory().getLocation().getBlockY();
                            int locZ = e.getClickedInventory().getLocation().getBlockZ();
                            String welt = e.getClickedInventory().getLocation().getWorld().getName();

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
                            String time = "Zeit: " + simpleDateFormat.format(new Date());
                            String date = "Datum: " + simpleDateFormat1.format(new Date());
                            File data = new File("plugins//PlugLog//log");
                            if (!data.exists()){
                                data.mkdir();
                            }
                            try {
                                // This is the same file as the put-in branch, so entries for both
                                // directions are interleaved in the order they happen.
                                File saveTo = new File("plugins//PlugLog//log//chestlog.txt");
                                if (!saveTo.exists()) {
                                    saveTo.createNewFile();
                                }
                                if(config.getBoolean("PlugLog.settings.chestlog.autoclear.enable")){
                                    int auto = config.getInt("PlugLog.settings.chestlog.autoclear.datasize");
                                    // A clear triggered here also removes the put-in entries,
                                    // since they share the file.
                                    if (saveTo.length() > 1048576L * auto){
                                        saveTo.delete();
                                    }
                                    if (!saveTo.exists()) {
                                        saveTo.createNewFile();
                                    }
                                }

                                FileWriter fw = new FileWriter(saveTo, true);
                                PrintWriter pw1 = new PrintWriter(fw);
                                // The line has the same layout as the put-in line and differs only
                                // in the verb phrase.
                                pw1.println(pref + "[" + date + "][" + time + "] " + item.getType() + " " + item.getAmount() + " aus der Kiste genommen von: " + p.getName()  + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + welt);
                                pw1.flush();
                                pw1.close();
                            } catch (IOException exception) {
                                // Errors are printed, and the click itself is not cancelled.
                                exception.printStackTrace();
                            }

                        }
                    }

                }
            }
        }
    }
}
