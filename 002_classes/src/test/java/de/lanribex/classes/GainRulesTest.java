/*
 * Unit-tests Klasse's XP rules without a server. Every rule whose action, item, sub id, minimum
 * level and text all match is summed.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class GainRulesTest {

	private static ItemStack item(int id, int sub) {
		ItemStack i = new ItemStack(id);
		// The sub id is carried in the durability, and -1 serves as the any-sub-id value.
		i.setDurability((short) sub);
		return i;
	}

	@Test
	void rulesMatchActionItemSubIdParamAndLevel() {
		Klasse k = new Klasse("Test");
		k.addExpGain("destroy", 1, 0, null, "");
		k.addExpGain("destroy", 10, 0, item(278, 0), "");
		k.addExpGain("destroy", 100, 0, item(279, -1), "");
		k.addExpGain("destroy", 1000, 5, null, "");
		k.addExpGain("chat", 3, 0, null, "hello");
		// 278:0 matches both the itemless rule and the 278:0 rule, giving 1 + 10. Sub 3 misses the
		// second rule. The rule from level 5 counts only at level 5 or above, and the action name
		// matches case-blind.
		assertEquals(11, k.getGain("destroy", 0, item(278, 0), ""));
		assertEquals(1, k.getGain("destroy", 0, item(278, 3), ""));
		assertEquals(11, k.getGain("destroy", 0, item(278, -1), ""));
		assertEquals(101, k.getGain("DESTROY", 0, item(279, 7), ""));
		assertEquals(1, k.getGain("destroy", 4, item(1, 0), ""));
		assertEquals(1001, k.getGain("destroy", 5, null, ""));
		assertEquals(3, k.getGain("chat", 0, null, "well hello there"));
		assertEquals(0, k.getGain("chat", 0, null, "bye"));
		assertEquals(0, k.getGain("place", 0, item(278, 0), ""));
	}
}
