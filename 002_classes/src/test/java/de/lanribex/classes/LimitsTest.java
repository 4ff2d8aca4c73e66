package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class LimitsTest extends ServerTest {

	@Test
	void limitedItemsAreRefusedAndLeaveTheHandUntilTheClassSkillAllowsThem() throws Exception {
		String nouse = "[Alice] \u00a7cYou're not allowed to use this item";
		run("join Alice");
		PlayerInventory inv = player("Alice").getInventory();
		// Each refused action sends the message and cancels its event, so the sword has to be held
		// again.
		String out = run("Alice hold 276", "Alice break 1 64 1 1", "Alice hold 276", "Alice place 2 64 2",
				"Alice hold 276", "Alice click", "Alice hold 276", "Alice hit zombie 3", "Alice wear helmet 310");
		for (String e : new String[] {"BlockBreak", "BlockPlace", "PlayerInteract", "EntityDamageByEntity", "InventoryClick"}) {
			assertTrue(out.contains(nouse + "\n(" + e + "Event cancelled)"), out);
		}
		// each refused item went from the hand to the next free slot from 9 on; the helmet was not put on
		assertNull(inv.getItemInHand());
		// Four swords were refused, so slot 12 holds the last, after 9, 10 and 11.
		assertEquals("276:0 x1", String.valueOf(inv.getItem(12)));
		assertNull(inv.getHelmet());
		// put on inside the disabled region, the helmet is taken off by the timer once outside
		run("Alice teleport 150 64 150", "Alice wear helmet 310", "Alice teleport 0 64 0");
		assertEquals("310:0 x1", String.valueOf(inv.getHelmet()));
		// tickUntil runs the timer until the message appears.
		String ticked = tickUntil(nouse);
		assertTrue(ticked.contains(nouse), ticked);
		assertNull(inv.getHelmet());
		// The helmet goes to slot 13, the next free one.
		assertEquals("310:0 x1", String.valueOf(inv.getItem(13)));
		// Warrior level 1 learns the Sword skill: use.276
		out = run("perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class givexp Alice 1 11",
				"Alice hold 276", "Alice break 3 64 3 1", "Alice hit zombie 3");
		assertTrue(out.contains("learned a new skill: Sword"), out);
		assertFalse(out.contains("cancelled") || out.contains(nouse), out);
		// Once allowed, the sword stays in the hand.
		assertEquals("276:0 x1", String.valueOf(inv.getItemInHand()));
	}
}
