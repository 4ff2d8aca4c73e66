// Stand-in for the Bukkit API's org.bukkit.entity.Projectile: an entity shot by someone.
package org.bukkit.entity;

public abstract class Projectile extends Entity {
    private LivingEntity shooter;

    public LivingEntity getShooter() {
        return shooter;
    }

    public void setShooter(LivingEntity shooter) {
        this.shooter = shooter;
    }
}
