// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerFishEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private final State state;

    public PlayerFishEvent(Player player, State state) {
        super(player);
        this.state = state;
    }

    public State getState() {
        return state;
    }

    /**
     * This stub has only two states, while Bukkit's State has more, such as FAILED_ATTEMPT.
     */
    public enum State {
        FISHING, CAUGHT_FISH
    }
}
