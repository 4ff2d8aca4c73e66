// Stand-in for the Bukkit API's org.bukkit.scoreboard.Scoreboard: objectives and their scores.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    /**
     * Ignores the criteria and accepts a repeated name, unlike Bukkit, which throws
     * IllegalArgumentException when that objective name already exists.
     */
    public Objective registerNewObjective(String name, String criteria) {
        Objective o = new Objective(name);
        objectives.add(o);
        return o;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective o : objectives) {
            if (o.getDisplaySlot() == slot) {
                return o;
            }
        }
        return null;
    }

    public void resetScores(OfflinePlayer entry) {
        for (Objective o : objectives) {
            o.getScores().remove(entry.getName());
        }
    }
}
