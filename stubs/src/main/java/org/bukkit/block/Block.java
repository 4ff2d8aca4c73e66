// Stand-in for the Bukkit API's org.bukkit.block.Block: one position of a world, its type id and data value.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * A plain class storing type id and data, where Bukkit's Block is an interface.
 */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private int typeId = 0;
    private byte data = 0;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getTypeId() {
        return typeId;
    }

    public Material getType() {
        return Material.getMaterial(typeId);
    }

    public byte getData() {
        return data;
    }

    public void setTypeIdAndData(int typeId, byte data) {
        this.typeId = typeId;
        this.data = data;
    }
}
