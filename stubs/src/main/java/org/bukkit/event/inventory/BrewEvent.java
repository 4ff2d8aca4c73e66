// Stand-in for the Bukkit API's org.bukkit.event.inventory.BrewEvent.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockEvent;

/**
 * Holds no brewer inventory contents, unlike Bukkit's event.
 */
public class BrewEvent extends BlockEvent implements Cancellable {
    public BrewEvent(Block brewer) {
        super(brewer);
    }
}
