// Stand-in for the Bukkit API's org.bukkit.Material: the materials the plug-in names, with Minecraft's
// numeric ids. Blocks and items of other ids are kept by their number alone.
package org.bukkit;

public enum Material {
    AIR(0), BREWING_STAND(117), CARROT(141), APPLE(260), ARROW(262), SEEDS(295), WHEAT(296),
    GOLDEN_APPLE(322), BONE(352), PUMPKIN_SEEDS(361), MELON_SEEDS(362), CARROT_ITEM(391);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
