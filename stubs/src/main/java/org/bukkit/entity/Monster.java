// Stand-in for the Bukkit API's org.bukkit.entity.Monster.
package org.bukkit.entity;

public abstract class Monster extends LivingEntity {
}
