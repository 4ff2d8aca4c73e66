/*
 * Builds and refreshes one player's private sidebar scoreboard through BoardHelper, stored under
 * an id made from "clsdet_" and the lowercased player name. setScoreBoard creates a fresh board
 * and a dummy objective, registers the board, fills it through updateScoreBoard and shows it. It
 * then schedules BoarderLoader to show the board again after 200 ticks, but only while
 * s.activeSelect is null. updateScoreBoard writes a Level line and a "left" line for each non-null
 * slot among s.k1, s.k2 and s.k3, plus arrow and untrained counts. resetBoard drops the registered
 * board and rebuilds it.
 */
package de.lanribex.classes;

import de.lanribex.board.BoardHelper;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Boarder {

	Main m;
	Spieler s;
	BoardHelper bh;
	Objective o;
	Scoreboard bd;
	String id;

	/**
	 * Deferred task that shows this board again unless a selection is active on the player, so an
	 * open selector board is not covered.
	 */
	class BoarderLoader implements Runnable{
		Boarder b;
		public BoarderLoader(Boarder b) {
			this.b = b;
		}
		@Override
		public void run() {
			if(b.s.activeSelect == null) {
				b.showBoard();
			}
		}
	}

	public Boarder(Main m,Spieler s) {
		// The same id is passed to register, show and remove calls on BoardHelper, so all of them
		// address this one board.
		this.id = "clsdet_"+s.p.getName().toLowerCase();
		this.m = m;
		this.s = s;
		bh = (BoardHelper)Main.BoardHelper;
		setScoreBoard();

	}
	/**
	 * The delay is in server ticks; the task runs once.
	 */
	public void reloadBoardin(int ticks) {
		Bukkit.getServer().getScheduler().runTaskLater(m, new BoarderLoader(this), ticks);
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
		o.setDisplayName(ChatColor.RED + "Roleplay");	
		updateScoreBoard();
		showBoard();
		// 200 ticks is about ten seconds at the standard 20 ticks per second.
		Bukkit.getServer().getScheduler().runTaskLater(m, new BoarderLoader(this), 200);


	}
	/**
	 * Sums the amounts of every arrow stack in the inventory, e.g. stacks of 64 and 12 give 76;
	 * with no arrows the map is empty and 0 is returned.
	 */
	public int getArrows() {
		int am = 0;
		HashMap<Integer, ? extends  ItemStack> stacks = s.p.getInventory().all(Material.ARROW);

		for(Map.Entry<Integer, ? extends  ItemStack> en : stacks.entrySet()) {
			ItemStack stack = en.getValue();
			if(stack != null) {
				am += stack.getAmount();
			}
		}
		return am;
	}
	public void resetBoard() {
		bh.removeBoardFromPlayer(s.p, id);
		// The old board is removed first, then a new board and objective are built, filled and
		// shown.
		setScoreBoard();
	}
	public void updateScoreBoard() {
		if(s.k1 != null) {
			String n = "";
			// Line labels use at most the first 8 characters of the name, so a 10-character name
			// contributes only its first 8.
			if(s.k1.name.length() > 8) {
				n = s.k1.name.substring(0, 8);
			}else {
				n = s.k1.name;
			}
			o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW+n+" Level")).setScore(s.ll1);
			// The "left" line is shown only while the value is positive; otherwise it is reset by
			// the same label so a stale value disappears.
			if(s.toLevelUp(s.k1) > 0) {

				o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW+n+" left")).setScore(s.toLevelUp(s.k1));
			}else {
				bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + n + " left"));
			}
		}
		if(s.k2 != null) {
			String n = "";
			if(s.k2.name.length() > 8) {
				n = s.k2.name.substring(0, 8);
			}else {
				n = s.k2.name;
			}
			o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW+n+" Level")).setScore(s.ll2);
			if(s.toLevelUp(s.k2) > 0) {
				o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW+n+" left")).setScore(s.toLevelUp(s.k2));
			}else {
				bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + n + " left"));
			}

		}
		if(s.k3 != null) {
			String n = "";
			if(s.k3.name.length() > 8) {
				n = s.k3.name.substring(0, 8);
			}else {
				n = s.k3.name;
			}
			o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW+n+" Level")).setScore(s.ll3);
			if(s.toLevelUp(s.k3) > 0) {
				o.getScore(Bukkit.getOfflinePlayer(ChatColor.YELLOW+n+" left")).setScore(s.toLevelUp(s.k3));
			}else {
				bd.resetScores(Bukkit.getOfflinePlayer(ChatColor.YELLOW + n + " left"));
			}

		}

		// The arrow line is added only with this permission; its label falls back to "Arrows" when
		// the language map has no entry.
		if(s.p.hasPermission("classes.arrows")) {
			o.getScore(Bukkit.getOfflinePlayer(ChatColor.RED+"" + configManager.lang.getOrDefault("arrows", "Arrows"))).setScore(getArrows());
		}
		// A positive count is shown; at zero the line is removed by the same label it was set
		// with.
		if(s.getAmountBuyableSkills() > 0) {
			o.getScore(Bukkit.getOfflinePlayer(configManager.lang.getOrDefault("untrained", "Untrained"))).setScore(s.getAmountBuyableSkills());
		}else {
			this.bd.resetScores(Bukkit.getOfflinePlayer(configManager.lang.getOrDefault("untrained", "Untrained")));
		}


	}



}
