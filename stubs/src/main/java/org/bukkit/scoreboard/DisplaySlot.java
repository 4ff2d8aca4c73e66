// Stand-in for the Bukkit API's org.bukkit.scoreboard.DisplaySlot.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    /**
     * Bukkit has more slots.
     */
    SIDEBAR
}
