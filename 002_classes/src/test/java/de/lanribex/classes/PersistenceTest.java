/*
 * Checks what reaches the database and when. Admin changes are written at once, while gained XP is
 * written only on the timer, on quit and on disable. A restart restores levels, permissions and
 * bought skills from the row.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PersistenceTest extends ServerTest {

	@Test
	void changesAreSavedAtOnceAndLoadedAfterARestart() throws Exception {
		run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class assign Alice 2 Mage 0",
				"/class givexp Alice 1 200", "/class givexp Alice 2 11", "money Alice 100", "Alice: /class buy Obsidian");
		// Bought skills are stored as their permissions, each followed by ';'.
		assertEquals("Warrior|Mage||200|11|0|interact.49;", row("Alice", "klasse1, klasse2, klasse3, xp1, xp2, xp3, boughtskills"));
		server.disable();
		enable();
		String out = run("join Alice", "perm Alice classes.active", "Alice: /class detail", "Alice: /class bought");
		assertTrue(out.contains("[Alice] \u00a7eWarrior: Level 3 : 200 XP") && out.contains("[Alice] \u00a7eMage: Level 1 : 11 XP"), out);
		// Loading the stored XP grants its levels silently, without Level Up messages.
		assertTrue(out.contains("[Alice] \u00a7e- Obsidian") && !out.contains("Level Up"), out);
		// Warrior's 200 XP is level 3, so class.warrior.3 and the shield effect permission are
		// set, but not the class permission of a lower level.
		assertTrue(player("Alice").hasPermission("interact.49") && player("Alice").hasPermission("effect.shield.2")
				&& player("Alice").hasPermission("class.warrior.3") && !player("Alice").hasPermission("class.warrior.0"));
	}

	@Test
	void xpInMemoryIsSavedOnTheTimerAndOnQuitAndLoadedOnJoin() throws Exception {
		run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class gain Alice fishing 10");
		assertEquals("0", row("Alice", "xp1"));
		server.tick();
		// A fishing gain of 10 is 7 XP and is written only after the tick; quitting writes the
		// next 7, giving 14.
		assertEquals("7", row("Alice", "xp1"));
		run("/class gain Alice fishing 10", "quit Alice");
		assertEquals("14", row("Alice", "xp1"));
		String out = run("join Alice", "/class detail Alice");
		assertTrue(out.contains("\u00a7eWarrior: Level 1 : 14 XP"), out);
		// and when the plug-in is disabled
		run("perm Alice classes.active", "/class gain Alice fishing 10");
		server.disable();
		assertEquals("21", row("Alice", "xp1"));
	}
}
