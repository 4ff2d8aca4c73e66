/*
 * Checks that XP from a rule turns into level-ups on the timer. Each level grants its skills,
 * class permission and effects, launches a firework and updates the sidebar.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class LevelUpTest extends ServerTest {

	@Test
	void timerLevelsUpWithSkillsPermissionsEffectsFireworkAndBoard() throws Exception {
		run("join Alice", "perm Alice classes.active", "/class assign Alice 1 Warrior 0", "/class gain Alice fishing 210");
		Player p = player("Alice");
		// Nothing is granted until the timer processes the gained XP.
		assertFalse(p.hasPermission("class.warrior.1"));
		// 147 XP: level 3, not 4 (300)
		String out = tickUntil("Level 3 Warrior");
		// Each level passed is announced in turn.
		assertTrue(out.contains("[Alice] \u00a7eLevel Up! You're now a Level 1 Warrior") && out.contains("Level 2 Warrior"), out);
		assertTrue(out.contains("[Alice] You've learned a new skill: Sword") && out.contains("learned a new skill: Shield"), out);
		// Obsidian is a level 3 skill for sale, so it is announced, but interact.49 stays
		// ungranted until it is bought.
		assertTrue(out.contains("[Alice] There is a new skill for sale: Obsidian") && !out.contains("Helmet") && !out.contains("Level 4"), out);
		assertTrue(p.hasPermission("class.warrior.3") && p.hasPermission("use.276") && p.hasPermission("use.275.-1") && !p.hasPermission("interact.49"));
		assertEquals(1, p.getActivePotionEffects().get(PotionEffectType.ABSORPTION).getAmplifier());
		// The level-up spawns a firework entity in Alice's world.
		assertTrue(p.getWorld().getEntities().stream().anyMatch(e -> e instanceof Firework));
		out = run("show Alice");
		assertTrue(out.contains("\u00a7eWarrior Level: 3") && out.contains("Untrained: 1"), out);
	}
}
