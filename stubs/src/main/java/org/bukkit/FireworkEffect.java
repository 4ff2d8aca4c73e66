// Stand-in for the Bukkit API's org.bukkit.FireworkEffect: a firework's shape, colours and fade colours.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final List<Color> colors;
    private final List<Color> fadeColors;

    private FireworkEffect(Type type, List<Color> colors, List<Color> fadeColors) {
        this.type = type;
        this.colors = colors;
        this.fadeColors = fadeColors;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() {
        return type;
    }

    public List<Color> getColors() {
        return colors;
    }

    public List<Color> getFadeColors() {
        return fadeColors;
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fadeColors.add(color);
            return this;
        }

        /**
         * Builds even with no colour, where Bukkit's build throws; the effect also shares the
         * builder's lists, which Bukkit copies into immutable ones.
         */
        public FireworkEffect build() {
            return new FireworkEffect(type, colors, fadeColors);
        }
    }
}
