/*
 * Checks the Roleplay sidebar. For a player with two classes, XP and held arrows, it shows each
 * class's level and XP left, the arrow count and one untrained skill, while a player with none of
 * these gets the title alone. Once another plug-in's board is shown, a teleport leaves no sidebar
 * until later ticks bring it back.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanribex.board.BoardHelper;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

class SidebarTest extends ServerTest {

	@Test
	void sidebarShowsLevelsXpLeftArrowsUntrainedSkillsAndReturnsAfterTeleport() {
		run("join Alice", "perm Alice classes.active", "perm Alice classes.arrows", "/class assign Alice 1 Warrior 0", "/class assign Alice 2 Archer 0",
				"/class givexp Alice 1 147", "/class givexp Alice 2 60", "Alice hold 262 16", "join Bob");
		server.tick();
		String out = run("show Alice", "show Bob");
		assertTrue(out.contains("\u00a7eWarrior Level: 3") && out.contains("\u00a7eWarrior left: 153") && out.contains("\u00a7eArcher Level: 2")
				&& out.contains("\u00a7eArcher left: 80") && out.contains("\u00a7cArrows: 16") && out.contains("Untrained: 1"), out);
		// Bob: no classes, no classes.arrows, nothing to buy
		assertTrue(out.contains("show Bob: sidebar \u00a7cRoleplay\nshow Bob: hand"), out);
		// another plug-in shows its board; a teleport brings the sidebar back
		Player p = player("Alice");
		// The board provider is there because krimBoard() stays true in this class.
		BoardHelper bh = server.getServer().getServicesManager().getRegistration(BoardHelper.class).getProvider();
		bh.registerPrivateBoard(p, "other", new Scoreboard(), true);
		bh.showBoardToPlayer(p, "other");
		run("Alice teleport 10 64 10");
		assertTrue(run("show Alice").contains("sidebar none"));
		for (int i = 0; i < 5; i++) {
			server.tick();
		}
		assertTrue(run("show Alice").contains("sidebar \u00a7cRoleplay"));
	}
}
