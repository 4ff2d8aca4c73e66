// Stand-in for the Bukkit API's org.bukkit.event.Cancellable: an event the server honours when cancelled.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
