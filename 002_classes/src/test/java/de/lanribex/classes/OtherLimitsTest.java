package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OtherLimitsTest extends ServerTest {

	@Test
	void enchantingFeedingAndBrewingNeedTheirPermissions() throws Exception {
		run("join Alice", "join Bob", "perm Bob classes.brew", "Alice hold 261");
		// without can.enchant the enchanting is cancelled and the item stays
		String out = run("Alice enchant 3");
		assertTrue(out.contains("[Alice] \u00a7cYou're not allowed to interact with this item\n(EnchantItemEvent cancelled)"), out);
		assertEquals(261, player("Alice").getItemInHand().getTypeId());
		out = run("perm Alice can.enchant", "Alice enchant 3");
		assertTrue(out.contains("Alice enchanted 261:0 x1") && !out.contains("cancelled"), out);
		// feeding needs animal.KIND; other items in hand are no feeding
		String nofeed = "[Alice] \u00a7cYou cant feed this animal\n(PlayerInteractEntityEvent cancelled)";
		out = run("Alice hold 296", "Alice rightclick cow");
		assertTrue(out.contains(nofeed), out);
		// Stone on a cow is not feeding and passes; with animal.cow the wheat does too.
		out = run("Alice hold 1", "Alice rightclick cow", "perm Alice animal.cow", "Alice hold 296", "Alice rightclick cow");
		assertFalse(out.contains("cancelled"), out);
		// animal.cow does not cover a pig.
		assertTrue(run("Alice rightclick pig").contains(nofeed));
		// the brewing stand a player without classes.brew clicked does not brew
		out = run("Alice click 5 64 5 117", "Bob click 6 64 6 117");
		// Only Alice's click is cancelled: Bob has classes.brew.
		assertEquals("(PlayerInteractEvent cancelled)", out);
		// Alice's stand does not brew even though her click was cancelled; Bob's brews.
		assertEquals("(BrewEvent cancelled)", run("brew 5 64 5"));
		assertEquals("", run("brew 6 64 6"));
	}
}
