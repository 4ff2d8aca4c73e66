// Stand-in for the Bukkit API's org.bukkit.entity.Fireball.
package org.bukkit.entity;

public class Fireball extends Projectile {
}
