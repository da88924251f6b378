// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
}
