// Stand-in for the Bukkit API's org.bukkit.entity.Entity: something in a world, at a location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {
    /**
     * Null until teleport, unlike Bukkit entities, which always have a location.
     */
    private Location location;
    private boolean dead = false;

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }
}
