// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit;

public enum Material {
    STONE, DIRT, GRASS_BLOCK, COBBLESTONE, SAND, OAK_LOG, OAK_PLANKS, GLASS, TORCH, IRON_INGOT, DIAMOND, CHEST, SHULKER_BOX
}
