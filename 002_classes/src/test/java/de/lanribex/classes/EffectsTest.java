/*
 * Checks that effect permissions and class levels become potion effects on the timer, and that
 * quitting or a reset takes them away again.
 */
package de.lanribex.classes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class EffectsTest extends ServerTest {

	@Test
	void effectPermissionsAndClassLevelGiveEffectsClearedOnQuitAndReset() {
		run("join Alice", "perm Alice effect.boost.3", "perm Alice effect.boost.add.2", "perm Alice effect.shield.2", "perm Alice effect.haste.1",
				"perm Alice effect.nightvision", "join Carol", "perm Carol effect.boost.add.3", "join Bob", "perm Bob classes.active",
				"/class assign Bob 1 Warrior 0", "/class givexp Bob 1 600");
		// Effects are applied on the timer, so nothing shows before this tick.
		server.tick();
		String out = run("show Alice", "show Carol", "show Bob");
		// Boost levels add up: Alice's 3 plus the added 2 shows as HEALTH_BOOST amplifier 4.
		assertTrue(out.contains("Alice: effect HEALTH_BOOST amplifier 4") && out.contains("Alice: effect ABSORPTION amplifier 1")
				&& out.contains("Alice: effect SPEED amplifier 1") && out.contains("Alice: effect NIGHT_VISION amplifier 1"), out);
		// Carol: the added boost alone; Bob: level 5 of scaleHP 40 = effect.boost.2
		assertTrue(out.contains("Carol: effect HEALTH_BOOST amplifier 2") && out.contains("Bob: effect HEALTH_BOOST amplifier 1"), out);
		Map<PotionEffectType, PotionEffect> alice = player("Alice").getActivePotionEffects();
		// Quitting clears Alice's effects. The reset takes Bob's class-given boost away along with
		// his levels.
		run("quit Alice", "/class reset Bob");
		assertFalse(alice.containsKey(PotionEffectType.HEALTH_BOOST) || alice.containsKey(PotionEffectType.SPEED)
				|| alice.containsKey(PotionEffectType.NIGHT_VISION), alice.keySet().toString());
		assertFalse(player("Bob").getActivePotionEffects().containsKey(PotionEffectType.HEALTH_BOOST));
	}
}
