/*
 * Appends one line to a chest log text file whenever a player interacts with a block whose state
 * is a single or double chest. Each event reads the player's name, the block coordinates and
 * world, and the current time and date, then opens, writes and closes the file.
 */
package de.cyvito.pluglog.events;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class ChestOpenClose implements Listener{
	
	@EventHandler
	public void onChestOpen(PlayerInteractEvent e) {

			
			// the clicked block itself is never a chest; its block state is
			if(e.getClickedBlock() != null && (e.getClickedBlock().getState() instanceof Chest || e.getClickedBlock().getState() instanceof DoubleChest)) {
				
				Player p = e.getPlayer();
				String pref = "[PlugLog] ";
				int locX = e.getClickedBlock().getLocation().getBlockX();
				int locY = e.getClickedBlock().getLocation().getBlockY();
				int locZ = e.getClickedBlock().getLocation().getBlockZ();
				String world = e.getClickedBlock().getWorld().getName();

				
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
				SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
				String time = "Zeit: " + simpleDateFormat.format(new Date());
				String date = "Datum: " + simpleDateFormat1.format(new Date());
				
				File data = new File("plugins//PlugLog//log");
				// mkdir creates only the last directory, so if plugins/PlugLog is absent it fails
				// and the writer below throws.
				if(!data.exists()) {
					data.mkdir(); 
				}
				try {
					File saveTo = new File("plugins//PlugLog//log//chestlog.txt");
					if (!saveTo.exists()) {
						saveTo.createNewFile();

					}
					// The true flag appends, keeping earlier entries across events and restarts.
					FileWriter fw = new FileWriter(saveTo, true);
					PrintWriter pw = new PrintWriter(fw);
					
					pw.println(pref + "[" + date + "]" + "[" + time + "] " + "Kiste ge\u00f6ffnet von: " + p.getName() + " Location X: " + locX + " Y: " + locY + " Z: " + locZ + " Welt: " + world);
					
					pw.flush();
					pw.close();

				} catch (IOException exception) {
					// Write failures are only printed; the interaction itself proceeds unaffected.
					exception.printStackTrace();
				}
				
			}
	}

}
