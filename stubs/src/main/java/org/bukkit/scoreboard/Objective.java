// Stand-in for the Bukkit API's org.bukkit.scoreboard.Objective: a titled list of entries and their scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {
    private String displayName;
    private DisplaySlot slot;
    private final Map<String, Integer> scores = new LinkedHashMap<>();

    public Objective(String name) {
        this.displayName = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return slot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public Score getScore(OfflinePlayer entry) {
        return new Score(scores, entry.getName());
    }

    /**
     * Bukkit's Objective has no getScores; this stub hands out its own map.
     */
    public Map<String, Integer> getScores() {
        return scores;
    }
}
