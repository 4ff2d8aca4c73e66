/*
 * Checks the /class subcommands that players use: the permission gate and the usage text, browsing
 * classes and skills, the per-class detail view and the top lists. After a restart the top lists
 * must read the same from the stored rows.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

	@Test
	void classNeedsActiveAndShowsUsageWithAdminLineForAdmins() {
		String out = run("join Alice", "Alice: /class", "Alice: /class list");
		// Without classes.active even the list subcommand is refused.
		assertTrue(out.contains("[Alice] \u00a7eNo Permissions to do that") && !out.contains("Classlist"), out);
		// /classes is accepted as the same command.
		out = run("perm Alice classes.active", "Alice: /classes");
		assertTrue(out.contains("[Alice] \u00a7eUSAGE: /class SELECT/") && !out.contains("ADMIN"), out);
		out = run("perm Alice classes.admin", "Alice: /class");
		assertTrue(out.contains("[Alice] \u00a7eADMIN: /class FORCESELECT/"), out);
	}

	@Test
	void browseClassesAndSkills() {
		String out = run("join Alice", "perm Alice classes.active", "Alice: /class list", "Alice: /class class Warrior", "Alice: /class class Foo");
		assertTrue(out.contains("[Alice] \u00a7eClasslist: ") && out.contains("[Alice] \u00a7eMage") && out.contains("[Alice] \u00a7eArcher"), out);
		assertTrue(out.contains("[Alice] \u00a7eInfos about class Warrior\n[Alice] \u00a7e- Link: http://example.org/warrior\n"
				+ "[Alice] \u00a7eStrong in battle\n[Alice] \u00a7eFears no one\n[Alice] \u00a7eSorry this class is not available"), out);
		out = run("/class class Mage");
		// The console sees lines without the [Name] prefix; the Mage entry shows a permission line
		// but no link.
		assertTrue(out.contains("\u00a7e- Perm: classes.mage") && !out.contains("Link"), out);
		// reached skills are green; the range limits the list
		out = run("/class assign Alice 1 Warrior 0", "/class givexp Alice 1 60", "Alice: /class skills Warrior 2 3", "Alice: /class skills Warrior x 4");
		// With 60 XP Warrior is level 2, so only Axe carries the reached marker. The arguments 2
		// and 3 bound the levels listed.
		assertTrue(out.contains("[Alice] \u00a7eSkills Warrior\n[Alice] \u00a7e\u00a7aLevel: 2 - Axe\n[Alice] \u00a7eLevel: 3 - Shield\n"
				+ "[Alice] \u00a7eLevel: 3 - Obsidian\n[Alice] \u00a7eNot a number"), out);
		// Skill names match case-blind. The console gives the class as the last argument, and
		// Obsidian also shows its price and permission.
		out = run("Alice: /class skill sword", "Alice: /class skill Fireball", "/class skill Obsidian Warrior");
		assertTrue(out.contains("[Alice] \u00a7eSkill: Sword\n[Alice] \u00a7e- Level: 1\n[Alice] \u00a7eWield the diamond sword"), out);
		assertTrue(out.contains("[Alice] \u00a7eSorry this skill is not available"), out);
		assertTrue(out.endsWith("\u00a7e- Level: 3\n\u00a7e- Price: 50\n\u00a7e- Perm: interact.49\n\u00a7eBreak obsidian"), out);
	}

	@Test
	void detailShowsEachClassLevelXpAndXpLeft() {
		run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class assign Alice 2 Archer 0",
				"/class assign Alice 3 Mage 0", "/class givexp Alice 1 60", "/class givexp Alice 2 5", "/class givexp Alice 3 150");
		String out = run("Alice: /class detail");
		// XP left counts up to the next threshold of 10, 50, 140 or 300: Warrior 140 − 60 = 80,
		// Archer 10 − 5 = 5, Mage 300 − 150 = 150.
		assertTrue(out.contains("[Alice] \u00a7ePlayer: Alice\n[Alice] \u00a7eWarrior: Level 2 : 60 XP\n[Alice] \u00a7eXP left to level up:80\n"
				+ "[Alice] \u00a7eArcher: Level 0 : 5 XP\n[Alice] \u00a7eXP left to level up:5\n"
				+ "[Alice] \u00a7eMage: Level 3 : 150 XP\n[Alice] \u00a7eXP left to level up:150"), out);
		out = run("/class detail Alice", "/class detail Bob");
		assertTrue(out.startsWith("\u00a7ePlayer: Alice\n\u00a7eWarrior: Level 2") && out.endsWith("\u00a7ePlayer not found"), out);
	}

	@Test
	void topListsTenByTotalXpOrByOneClassFromTheDatabase() throws Exception {
		for (int i = 1; i <= 11; i++) {
			// Player Pi gets i*30 XP in slot 1 without any class there.
			run("join P" + i, "/class givexp P" + i + " 1 " + i * 30);
		}
		run("/class assign P1 2 Warrior 0", "/class givexp P1 2 280", "/class assign P3 1 Warrior 0");
		String out = run("/class top");
		// Players are ordered by total XP, and the score is the level that total reaches. P1 has
		// 30 + 280 = 310 (level 4) and sits between P11's 330 and P10's 300. P2's 60 is eleventh
		// and left out.
		assertTrue(out.startsWith("\u00a7eTop 10 Players by XP\n\u00a7eP11 - Score: 4\n\u00a7eP1 - Score: 4\n\u00a7eP10 - Score: 4\n"), out);
		assertTrue(out.endsWith("\u00a7eP3 - Score: 2") && !out.contains("P2 "), out);
		String byClass = run("/class top warrior", "/class top Foo");
		// By class, P1's 280 Warrior XP is level 3 and P3's 90 is level 2; the class name matches
		// case-blind.
		assertEquals("\u00a7eTop 10 Players by Class Warrior\n\u00a7eP1 - Level: 3\n\u00a7eP3 - Level: 2\n\u00a7eSorry this class is not available", byClass);
		// from the console of a new start that nobody has joined yet
		server.disable();
		enable();
		assertEquals(out, run("/class top"));
		assertEquals(byClass, run("/class top warrior", "/class top Foo"));
	}
}
