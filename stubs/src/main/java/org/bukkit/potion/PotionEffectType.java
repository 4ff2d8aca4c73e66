// Stand-in for the Bukkit API's org.bukkit.potion.PotionEffectType: the effect kinds the plug-in gives.
package org.bukkit.potion;

/**
 * An enum here; Bukkit's is a class with more types.
 */
public enum PotionEffectType {
    SPEED, NIGHT_VISION, ABSORPTION, HEALTH_BOOST
}
