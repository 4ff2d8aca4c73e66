/*
 * Checks level thresholds through /class detail. Level n starts at 10*(1²+...+n²) XP, which gives
 * 10, 50, 140 and 300, and XP left is measured up to the next threshold.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LevelRulesTest extends ServerTest {

	@Test
	void levelIsReachedAtItsThresholdAndXpLeftCountsToTheNext() {
		run("join Alice", "/class assign Alice 1 Warrior 0", "/class assign Alice 2 Mage 0", "/class assign Alice 3 Archer 0",
				"/class givexp Alice 1 10", "/class givexp Alice 2 11", "/class givexp Alice 3 51");
		String out = run("/class detail Alice");
		// Exactly 10 XP is already level 1, with 50 − 10 = 40 left.
		assertTrue(out.contains("\u00a7eWarrior: Level 1 : 10 XP\n\u00a7eXP left to level up:40"), out);
		assertTrue(out.contains("\u00a7eMage: Level 1 : 11 XP\n\u00a7eXP left to level up:39"), out);
		// 51 XP is level 2, with 140 − 51 = 89 left.
		assertTrue(out.contains("\u00a7eArcher: Level 2 : 51 XP\n\u00a7eXP left to level up:89"), out);
		// 140 and 141 are level 3; 10*(1^2+...+100^2) = 3383500 is maxLevel 100, with no XP left line
		run("/class givexp Alice 1 130", "/class givexp Alice 2 130", "/class givexp Alice 3 3383449");
		out = run("/class detail Alice");
		// 140 XP is the level 3 threshold exactly, with 300 − 140 = 160 left.
		assertTrue(out.contains("\u00a7eWarrior: Level 3 : 140 XP\n\u00a7eXP left to level up:160"), out);
		assertTrue(out.contains("\u00a7eMage: Level 3 : 141 XP\n\u00a7eXP left to level up:159"), out);
		assertTrue(out.endsWith("\u00a7eArcher: Level 100 : 3383500 XP"), out);
	}
}
