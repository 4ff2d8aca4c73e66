// Stand-in for KrimBoard's de.lanribex.board.BoardHelper (another plug-in): each player's scoreboards by id.
// Showing one makes it the player's scoreboard; removing the one shown shows the one shown before it.
package de.lanribex.board;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

public class BoardHelper {
    private final Map<Player, Map<String, Scoreboard>> boards = new HashMap<>();
    private final Map<Player, Deque<String>> shown = new HashMap<>();

    public Scoreboard generateNewBoard() {
        return new Scoreboard();
    }

    public void registerPrivateBoard(Player p, String id, Scoreboard board, boolean replace) {
        Map<String, Scoreboard> own = boards.computeIfAbsent(p, k -> new HashMap<>());
        if (replace || !own.containsKey(id)) {
            own.put(id, board);
        }
    }

    public void showBoardToPlayer(Player p, String id) {
        Scoreboard board = boards.getOrDefault(p, new HashMap<>()).get(id);
        if (board != null) {
            Deque<String> order = shown.computeIfAbsent(p, k -> new ArrayDeque<>());
            order.remove(id);
            order.push(id);
            p.setScoreboard(board);
        }
    }

    public void removeBoardFromPlayer(Player p, String id) {
        boards.getOrDefault(p, new HashMap<>()).remove(id);
        Deque<String> order = shown.getOrDefault(p, new ArrayDeque<>());
        boolean wasShown = id.equals(order.peek());
        order.remove(id);
        if (wasShown) {
            p.setScoreboard(order.isEmpty() ? null : boards.get(p).get(order.peek()));
        }
    }
}
