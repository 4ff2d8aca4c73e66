package de.lanribex.classes;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class FireworkPlayer {

	// sets off a firework carrying the effect at the location
	public void playFirework(World world, Location loc, FireworkEffect fe) throws Exception {
		Firework fw = world.spawn(loc, Firework.class);
		FireworkMeta meta = fw.getFireworkMeta();
		meta.addEffect(fe);
		fw.setFireworkMeta(meta);
	}
}
