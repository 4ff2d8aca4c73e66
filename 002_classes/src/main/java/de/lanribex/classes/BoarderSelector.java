/*
 * Runs a sidebar menu for choosing a class for the player's next free slot, on a private board
 * with the id "clssel_" plus the lowercased name. The constructor numbers the keys of m.klassen
 * from 1 in map iteration order. It then builds the board, which showSelector fills with each
 * selectable class using its number as the score. select works in two phases: while selected is
 * empty, input picks a class by number or name and switches the board to a yes/no/abort prompt.
 * Once a class is picked, the answer confirms it through m.c.selectKlasse, returns to the list or
 * closes the menu. remove clears s.activeSelect and drops the board.
 */
package de.lanribex.classes;

import de.lanribex.board.BoardHelper;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class BoarderSelector{

	Main m;
	Spieler s;
	BoardHelper bh;
	Objective o;
	Scoreboard bd;
	String id;
	String selected = "";
	/**
	 * Maps each menu number to a class key; the numbers also serve as sidebar scores, so each name
	 * is shown beside the number that selects it.
	 */
	HashMap<Integer,String> idzuklassen = new HashMap<Integer,String>();
	public BoarderSelector(Main m,Spieler s) {
		this.id = "clssel_"+s.p.getName().toLowerCase();
		this.m = m;
		this.s = s;
		bh = (BoardHelper)Main.BoardHelper;

		// Pre-increment makes numbering start at 1, e.g. three classes get 1, 2 and 3.
		int x = 0;
		for(Map.Entry<String, Klasse> entry : m.klassen.entrySet()){
			idzuklassen.put(++x, entry.getKey());
		}

		setScoreBoard();

	}
	public void showBoard() {
		bh.showBoardToPlayer(s.p, id);
	}
	public void setScoreBoard() {
		bd = bh.generateNewBoard();
		o = 
				bd.registerNewObjective("infos", "dummy");

		o.setDisplaySlot(DisplaySlot.SIDEBAR);
		bh.registerPrivateBoard(s.p, id, bd, true);

		// showSelector returns false when no slot is free and has already removed the board in
		// that case.
		if(showSelector()) showBoard();

	}
	public boolean select(String enter) {
		if(this.selected.length() == 0) {


			// If parsing fails num stays 0, which matches no menu number because numbering starts
			// at 1.
			int num = 0;
			String selected = "";
			try {
				num = Integer.parseInt(enter);
			}catch(Exception e) {
				// not a number, match by class name below
			}
			// The loop does not stop at the first match; a number match and a case-insensitive
			// name match both assign, and the last one reached wins.
			for(Map.Entry<Integer,String> entry : idzuklassen.entrySet()) {
				if(entry.getKey() == num) {
					selected = entry.getValue(); 
				}
				if(entry.getValue().equalsIgnoreCase(enter)) {
					selected = entry.getValue();
				}
			}

			// 99 is the score of the abort line in the class list, so entering it closes the menu.
			if(num == 99) {
				this.selected = "";
				remove();
				return true;
			}
			// Any match returns true, even when getKlasse finds nothing; false is returned only
			// when the input matched nothing.
			if(selected.length() > 0) {
				Klasse k = m.getKlasse(selected);
				if(k != null) {
					this.selected = selected;
					showSelect();
					Commander.sendKlassenInfos(s.p, k);
					Commander.sendMessage(s.p, configManager.lang.get("confirmselect"));

				}else {
					Commander.sendMessage(s.p, configManager.lang.get("klassnotfound"));
				}
				return true;
			}
			return false;

		}else {
			// "1" matches the score 1 that showSelect gives the yes line. The list is redrawn
			// after selectKlasse, so classes now held in a slot are excluded from it.
			if(enter.equals("1") || enter.equalsIgnoreCase("ja") || enter.equalsIgnoreCase("yes") || enter.equalsIgnoreCase(configManager.lang.get("yep"))) {
				m.c.selectKlasse(s, this.selected);
				showSelector();
				this.selected = "";
				return true;
			}else if(enter.equals("2") || enter.equalsIgnoreCase("nein") || enter.equalsIgnoreCase("no") || enter.equalsIgnoreCase(configManager.lang.get("nop"))) {
				this.selected = "";
				showSelector();
				return true;
			}else if(enter.equals("9") || enter.equalsIgnoreCase("abbrechen") || enter.equalsIgnoreCase("abort") || enter.equalsIgnoreCase(configManager.lang.get("abort"))) {
				this.selected = "";
				remove();
				return true;
			}
			return false;
		}
	}
	public void showSelect() {
		// Class lines are removed by their yellow labels before the prompt lines are added. The
		// abort label is the same one used in the list, so setScore(9) changes its earlier 99.
		for(Map.Entry<Integer,String> entry : idzuklassen.entrySet()) {
			bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW+ entry.getValue()));
		}
		o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW +configManager.lang.get("yep"))).setScore(1);
		o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW + configManager.lang.get("nop"))).setScore(2);
		o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW + configManager.lang.get("abort"))).setScore(9);
		// "$1" in the "sure" text is replaced by the picked class key.
		o.setDisplayName(ChatColor.RED + configManager.lang.get("sure").replace("$1",selected));


	}
	/**
	 * Removes the yes and no lines, then fills the first free slot in order k1, k2, k3. Classes
	 * already held in another slot are left off, with abort at 99. Returns true when a list is
	 * shown.
	 */
	public boolean showSelector() {

		bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW +configManager.lang.get("yep")));
		bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + configManager.lang.get("nop")));

		if(s.k1 == null) {
			o.setDisplayName(ChatColor.RED  + configManager.lang.get("selectmsgshort")); 
			o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW + configManager.lang.get("abort"))).setScore(99);


			for(Map.Entry<Integer,String> entry : idzuklassen.entrySet()) {
				if(s.k2 != null) {
					if(s.k2.name.equalsIgnoreCase(entry.getValue())) {
						continue;
					}
				}
				if(s.k3 != null) {
					if(s.k3.name.equalsIgnoreCase(entry.getValue())) {
						bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + entry.getValue()));
						continue;
					}
				}
				o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW + entry.getValue())).setScore(entry.getKey());

			}


			return true;
		}else if(s.k2 == null){
			o.setDisplayName(ChatColor.RED + configManager.lang.get("selectmsgshort2"));
			o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW + configManager.lang.get("abort"))).setScore(99);


			for(Map.Entry<Integer,String> entry : idzuklassen.entrySet()) {
				if(s.k1 != null) {
					if(s.k1.name.equalsIgnoreCase(entry.getValue())) {
						bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + entry.getValue()));
						continue;
					}
				}
				if(s.k3 != null) {
					if(s.k3.name.equalsIgnoreCase(entry.getValue())) {
						bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + entry.getValue()));
						continue;
					}
				}
				o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW + entry.getValue())).setScore(entry.getKey());

			}
			return true;
		}else if(Spieler.getLevel(s.xp1) > 75 && s.k3 == null){
			o.setDisplayName(ChatColor.RED + configManager.lang.get("selectmsgshort3")); 
			o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW + configManager.lang.get("abort"))).setScore(99);


			for(Map.Entry<Integer,String> entry : idzuklassen.entrySet()) {
				if(s.k1 != null) {
					if(s.k1.name.equalsIgnoreCase(entry.getValue())) {
						bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + entry.getValue()));
						continue;
					}
				}
				if(s.k2 != null) {
					if(s.k2.name.equalsIgnoreCase(entry.getValue())) {
						bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + entry.getValue()));
						continue;
					}
				}
				o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW + entry.getValue())).setScore(entry.getKey());

			}
			return true;
		}else {
			// With no free slot, the player is told, and the menu is closed.
			Commander.sendMessage(s.p, configManager.lang.get("selectmax"));
			remove();
			return false;
		}
	}
	public void remove() {
		// Clearing activeSelect lets the Boarder reload task show the detail board again.
		s.activeSelect = null;
		bh.removeBoardFromPlayer(s.p, id);
	}
}
