// Stand-in for the Bukkit API's org.bukkit.entity.Animals.
package org.bukkit.entity;

public abstract class Animals extends LivingEntity {
}
