// Stand-in for the Bukkit API's org.bukkit.scoreboard.Score: one entry's score in an objective.
package org.bukkit.scoreboard;

import java.util.Map;

public class Score {
    private final Map<String, Integer> scores;
    private final String entry;

    Score(Map<String, Integer> scores, String entry) {
        this.scores = scores;
        this.entry = entry;
    }

    public void setScore(int score) {
        scores.put(entry, score);
    }

    public int getScore() {
        return scores.getOrDefault(entry, 0);
    }
}
