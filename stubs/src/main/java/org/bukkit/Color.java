// Stand-in for the Bukkit API's org.bukkit.Color: an RGB colour.
package org.bukkit;

public final class Color {
    public static final Color YELLOW = new Color(0xFFFF00);
    public static final Color GREEN = new Color(0x008000);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public int asRGB() {
        return rgb;
    }
}
