// Stand-in for the Bukkit API's org.bukkit.event.Event. The cancelled flag that Cancellable events
// expose is kept here once for all of them.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
