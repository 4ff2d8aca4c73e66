// Stand-in for the Bukkit API's org.bukkit.entity.Snowball.
package org.bukkit.entity;

public class Snowball extends Projectile {
}
