package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DisabledTest extends ServerTest {

	@Test
	void noXpNorItemLimitsInDisabledWorldsAndRegionsNoXpInCreative() {
		run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "Alice hold 276");
		// the diamond sword is limited; region corners 100 0 200 and 200 255 100 are inside
		String out = run("Alice teleport 0 64 0 world_the_end", "Alice break 1 64 1 1", "Alice teleport 100 0 200 world", "Alice break 1 64 2 1",
				"Alice teleport 200 255 100 world", "Alice hit zombie 1", "Alice teleport 201 64 150 world", "Alice hold 4",
				"Alice gamemode creative", "Alice place 1 64 3", "/class detail Alice");
		// Nothing was refused and no XP came from the end world, the region or the creative place.
		assertTrue(!out.contains("cancelled") && !out.contains("not allowed") && out.contains("Level 0 : 0 XP"), out);
		// the region is in world only: the same place in world_nether limits again
		out = run("Alice gamemode survival", "Alice place 1 64 4", "Alice teleport 150 64 150 world_nether", "Alice hold 276", "Alice hit zombie 1", "/class detail Alice");
		// The 5 XP is the cobblestone placed in survival; the cancelled zombie hit adds none.
		assertTrue(out.contains("(EntityDamageByEntityEvent cancelled)") && out.contains("Level 0 : 5 XP"), out);
	}
}
