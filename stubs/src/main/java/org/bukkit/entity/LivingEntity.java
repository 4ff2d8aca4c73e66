// Stand-in for the Bukkit API's org.bukkit.entity.LivingEntity: an entity that can be killed by a player.
package org.bukkit.entity;

public abstract class LivingEntity extends Entity {
    private Player killer;

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
