// Stand-in for the Bukkit API's org.bukkit.event.block.BlockIgniteEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Carries no IgniteCause, which Bukkit's event takes and returns from getCause.
 */
public class BlockIgniteEvent extends BlockEvent implements Cancellable {
    private final Player player;

    public BlockIgniteEvent(Block block, Player player) {
        super(block);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
