// Stand-in for the Bukkit API, not the real one: only what PlugLog calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    private final Block block;
    private final Player player;

    public BlockEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public final Block getBlock() {
        return block;
    }

    public final Player getPlayer() {
        return player;
    }
}
