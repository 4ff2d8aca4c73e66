// Stand-in for the Bukkit API's org.bukkit.inventory.meta.FireworkMeta: the effects of a firework.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta {
    private final List<FireworkEffect> effects = new ArrayList<>();

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    /**
     * The live list is returned, while Bukkit's is immutable.
     */
    public List<FireworkEffect> getEffects() {
        return effects;
    }
}
