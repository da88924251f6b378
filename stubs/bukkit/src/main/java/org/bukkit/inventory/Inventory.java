// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.inventory;

import org.bukkit.Location;

public interface Inventory {
    InventoryHolder getHolder();

    Location getLocation();
}
