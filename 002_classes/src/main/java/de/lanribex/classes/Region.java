/*
 * An axis-aligned box in one world, tested against block coordinates.
 */
package de.lanribex.classes;

import org.bukkit.Location;
import org.bukkit.World;

public class Region {
    public int x = 0;
    public int y = 0;
    public int z = 0;
    public int tx = 0;
    public int ty = 0;
    public int tz = 0;
    public World w;
    /**
     * Both corners are inclusive and worlds compare by reference; if x exceeds tx or the like,
     * nothing matches.
     */
    public boolean isIn(Location l) {
    	if(l.getWorld() == w && l.getBlockX() >= x && l.getBlockY() >= y && l.getBlockZ() >= z && l.getBlockX() <= tx && l.getBlockY() <= ty && l.getBlockZ() <= tz) return true;
    	return false;
    }
}
