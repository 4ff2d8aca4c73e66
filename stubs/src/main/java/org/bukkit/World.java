// Stand-in for the Bukkit API's org.bukkit.World: a world's blocks (one Block object per position) and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always the fixed point 0, 64, 0 here, where Bukkit gives the world's set spawn point.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public <T extends Entity> T spawn(Location location, Class<T> kind) {
        try {
            T e = kind.getDeclaredConstructor().newInstance();
            e.teleport(location);
            entities.add(e);
            return e;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + kind.getSimpleName(), e);
        }
    }

    public Item dropItem(Location location, ItemStack stack) {
        Item item = spawn(location, Item.class);
        item.setItemStack(stack);
        return item;
    }
}
