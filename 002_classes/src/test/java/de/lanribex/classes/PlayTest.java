/*
 * Checks the XP that play actions earn under the configured Warrior rules, and the boostxp
 * multiplier.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayTest extends ServerTest {

	@Test
	void actionsGainXpByTheirRules() {
		run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "Alice hold 278:3");
		// stone with any pickaxe 10+1+20 (the same block again: nothing), cobblestone placed 5, "hello" 3, /spawn 2, zombie 4, fish 7
		String out = run("Alice break 1 64 1 1", "Alice break 1 64 1 1", "Alice hold 4", "Alice place 2 64 2", "Alice: hello all",
				"Alice: bye", "Alice: /spawn", "Alice hit zombie 5", "Alice hit cow 5", "Alice fish", "/class detail Alice");
		// 31 + 5 + 3 + 2 + 4 + 7 = 52, which passes level 2's threshold of 50; the bye chat and
		// the cow hits give nothing.
		assertTrue(out.contains("Warrior: Level 2 : 52 XP"), out);
	}

	@Test
	void boostXpMultipliesTheHighestBoostExceptForOps() {
		run("join Bob", "perm Bob classes.active", "perm Bob classes.boostxp.10", "perm Bob classes.boostxp.50", "join Carol", "op Carol");
		run("/class assign Bob 1 Warrior 0", "/class assign Carol 1 Warrior 0", "Bob hit zombie 1", "Carol hit zombie 1");
		String out = run("/class detail Bob");
		// Only the highest boost, 50, counts, so 4 becomes 6; the op Carol keeps the plain 4.
		assertTrue(out.contains("Warrior: Level 0 : 6 XP"), out);
		out = run("/class detail Carol");
		assertTrue(out.contains("Warrior: Level 0 : 4 XP"), out);
	}
}
