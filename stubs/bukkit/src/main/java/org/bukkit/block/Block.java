// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    Location getLocation();

    World getWorld();

    BlockState getState();
}
