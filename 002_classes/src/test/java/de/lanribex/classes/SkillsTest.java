/*
 * Checks skill purchase with /class buy, free grants with giveskill, withdrawal with takeskill and
 * the list from /class bought. A skill held shows as a permission on the player and as a
 * semicolon-ended entry in the boughtskills column. Purchase is refused for free skills, skills
 * above the holding class's level, other classes' skills and skills already held.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SkillsTest extends ServerTest {

	@Test
	void buyPaysThePriceGrantsTheSkillAndBoughtListsIt() throws Exception {
		// Names match regardless of case: fireball buys Fireball.
		String out = run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class assign Alice 2 Mage 0",
				"/class givexp Alice 1 200", "/class givexp Alice 2 11", "money Alice 100", "Alice: /class buy Obsidian",
				"Alice: /class buy fireball", "Alice: /class bought", "/class bought Alice", "/class bought Nobody", "show Alice");
		assertTrue(out.contains("[Alice] \u00a7eSuccess") && out.contains("[Alice] \u00a7e- Obsidian") && out.contains("[Alice] \u00a7e- Fireball"), out);
		assertTrue(out.contains("\u00a7eBought by: Alice") && out.contains("\u00a7ePlayer not found") && out.contains("balance 40.0"), out);
		assertTrue(player("Alice").hasPermission("interact.49") && player("Alice").hasPermission("magic.fire"));
		// Both buys took 60 from the balance of 100, leaving the 40 asserted above.
		assertEquals("interact.49;magic.fire;", row("Alice", "boughtskills"));
	}

	@Test
	void giveSkillGrantsWithoutPayingAndTakeSkillWithdrawsIt() throws Exception {
		String out = run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class givexp Alice 1 310",
				"/class giveskill Alice Helmet", "/class giveskill Alice obsidian", "/class takeskill Alice Helmet",
				"/class giveskill Nobody Helmet", "Alice: /class bought", "show Alice");
		assertTrue(out.contains("\u00a7eSuccess") && out.contains("\u00a7ePlayer not found") && out.contains("balance 0.0"), out);
		assertTrue(out.contains("[Alice] \u00a7e- Obsidian") && !out.contains("- Helmet"), out);
		assertTrue(player("Alice").hasPermission("interact.49") && !player("Alice").hasPermission("use.310"));
		// Taking a skill no longer held, and giving the free Sword, both fail.
		assertEquals("\u00a7eDidnt work\n\u00a7eDidnt work", run("/class takeskill Alice Helmet", "/class giveskill Alice Sword"));
	}

	@Test
	void buyNeedsAPricedSkillOfOwnClassesAtItsLevelNotHeldAndAtLeastThePrice() throws Exception {
		run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class givexp Alice 1 200", "money Alice 49");
		// free, level 4, another class's, price 50 more than the balance 49; giving skips only the balance
		String out = run("Alice: /class buy Sword", "Alice: /class buy Helmet", "Alice: /class buy Fireball",
				"Alice: /class buy Obsidian", "/class giveskill Alice Helmet");
		// Splitting on the message with limit -1 keeps a trailing empty piece, so four refusals
		// give five pieces.
		assertEquals(4, out.split("\\[Alice\\] \u00a7eUnable to buy skill", -1).length - 1, out);
		assertTrue(out.contains("\u00a7eDidnt work") && !player("Alice").hasPermission("interact.49"), out);
		// The balance rises from 49 to 50, Obsidian's price, so the first buy succeeds and spends
		// it; after 100 more, the second is refused as the skill is held, and the balance stays
		// 100.
		out = run("money Alice 1", "Alice: /class buy Obsidian", "money Alice 100", "Alice: /class buy Obsidian", "show Alice");
		assertTrue(out.contains("[Alice] \u00a7eSuccess") && out.contains("Unable to buy skill") && out.contains("balance 100.0"), out);
		// the level is that of the class holding the skill, not the XP left in an empty second slot
		out = run("/class givexp Alice 2 400", "Alice: /class buy Helmet");
		assertTrue(out.endsWith("Unable to buy skill. Not found or not enough money") && !player("Alice").hasPermission("use.310"), out);
	}
}
