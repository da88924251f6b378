/*
 * Logs items shift-clicked between a player's inventory and an open shulker box into
 * plugins/PlugLog/log/shulkerlog.txt. One inventory-click handler keeps only
 * MOVE_TO_OTHER_INVENTORY actions made while a shulker box inventory is open. It then picks a
 * direction from the clicked inventory: the player's own means an item goes in, and the box's
 * means an item comes out. Each direction has its own config toggle and size-limit keys. Each
 * writes one appended line with the item type, amount, player name, box coordinates and a
 * date/time stamp.
 */
package de.cyvito.pluglog.events;

import de.cyvito.pluglog.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import org.bukkit.block.ShulkerBox;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ShulkerLog implements Listener {

    @EventHandler
    public void onPutinShulker(InventoryClickEvent e){
        FileConfiguration config = Main.getPlugin().getConfig();
        if(config.getBoolean("PlugLog.settings.shulkerlog.enable")){
            // e.getInventory() is the top, opened inventory, so this requires a shulker box to be
            // open. Only shift-click moves pass, so dragging or placing an item by cursor is not
            // logged.
            if(e.getInventory().getHolder() instanceof ShulkerBox && e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)){
                if(config.getBoolean("PlugLog.settings.shulkerlog.logputin")){
                    // A click in the player's own inventory during a shift-click sends the item
                    // into the box, so this is the put-in case.
                    if(e.getClickedInventory().getHolder() instanceof Player){
                        // The event fires before the move is applied, so the current item is the
                        // clicked slot's stack as it was before moving.
                        ItemStack item = e.getCurrentItem();
                        String pref = "[PlugLog] ";
                        Player p = (Player) e.getWhoClicked();
                        // The coordinates come from the shulker box's inventory, so they give
                        // where the box is.
                        int locX = e.getInventory().getLocation().getBlockX();
                        int locY = e.getInventory().getLocation().getBlockY();
                        int locZ = e.getInventory().getLocation().getBlockZ();
                        String world = e.getInventory().getLocation().getWorld().getName();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
                        String time = "Zeit: " + simpleDateFormat.format(new java.util.Date());
                        String date = "Datum: " + simpleDateFormat1.format(new java.util.Date());
                        File data = new File("plugins//PlugLog//log");
                        if(!data.exists()){
                            data.mkdir();
                        }
                        try {
                            File saveTo = new File("plugins//PlugLog//log//shulkerlog.txt");
                            if(!saveTo.exists()){
                                saveTo.createNewFile();
                            }
                            // Put-in takes its limit from the autodelete keys, while put-out reads
                            // the autoclear keys, though both trim shulkerlog.txt.
                            if(config.getBoolean("PlugLog.settings.shulkerlog.autodelete.enable")){
                                int auto = config.getInt("PlugLog.settings.shulkerlog.autodelete.datasize");
                                // With datasize 1 the limit is 1048576 bytes; past it the file is
                                // deleted and restarted, losing both put-in and put-out history.
                                // An unset key reads as 0, which clears the file before every
                                // logged move.
                                if(saveTo.length() > 1048576L * auto){
                                    saveTo.delete();
                                }
                                if(!saveTo.exists()){
                                    saveTo.createNewFile();
                                }
                            }
                            // Append mode keeps earlier entries; each move adds exactly one line.
                            FileWriter fw = new FileWriter(saveTo, true);
                            PrintWriter pw = new PrintWriter(fw);
                            pw.println(pref + "[" + date + "][" + time + "] " + item.getType() + " " + item.getAmount() + " in die Shulkerkiste gepackt von: " + p.getName() + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
                            pw.flush();
                            pw.close();
                        }catch (IOException exception){
                            exception.printStackTrace();
                        }
                    }
                }
                // This is not an else. Both toggles are checked on every matching click, and the
                // holder tests decide which direction, if any, logs it.
                if(config.getBoolean("PlugLog.settings.shulkerlog.logputout")){
                    if(e.getClickedInventory().getHolder() instanceof ShulkerBox){
                        ItemStack item = e.getCurrentItem();
                        String pref = "[PlugLog] ";
                        Player p = (Player) e.getWhoClicked();
                        // Here the clicked inventory is the shulker box itself, so its location is
                        // the box's position, matching the put-in branch.
                        int locX = e.getClickedInventory().getLocation().getBlockX();
                        int locY = e.getClickedInventory().getLocation().getBlockY();
                        int locZ = e.getClickedInventory().getLocation().getBlockZ();
                        String world = e.getClickedInventory().getLocation().getWorld().getName();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
                        String time = "Zeit: " + simpleDateFormat.format(new java.util.Date());
                        String date = "Datum: " + simpleDateFormat1.format(new java.util.Date());
                        File data = new File("plugins//PlugLog//log");
                        if(!data.exists()){
                            data.mkdir();
                        }
                        try {
                            File saveTo = new File("plugins//PlugLog//log//shulkerlog.txt");
                            if(!saveTo.exists()){
                                saveTo.createNewFile();
                            }
                            if(config.getBoolean("PlugLog.settings.shulkerlog.autoclear.enable")){
                                int auto = config.getInt("PlugLog.settings.shulkerlog.autoclear.datasize");
                                if(saveTo.length() > 1048576L * auto){
                                    saveTo.delete();
                                }
                                if(!saveTo.exists()){
                                    saveTo.createNewFile();
                                }
                            }
                            FileWriter fw = new FileWriter(saveTo, true);
                            PrintWriter pw = new PrintWriter(fw);
                            // Same layout as the put-in line, with "aus der Shulkerkiste genommen
                            // von" in place of "in die Shulkerkiste gepackt von", so the two can
                            // be told apart when searching the shared file.
                            pw.println(pref + "[" + date + "][" + time + "] " + item.getType() + " " + item.getAmount() + " aus der Shulkerkiste genommen von: " + p.getName() + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
                            pw.flush();
                            pw.close();
                        }catch (IOException exception){
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
