// Stand-in for the Minecraft server (stubs/, not the real API): an RGB colour.
package org.bukkit;

public final class Color {
    public static final Color RED = new Color(0xFF0000);
    public static final Color BLUE = new Color(0x0000FF);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public String toString() {
        // Prints #RRGGBB, which differs from Bukkit's own text.
        return String.format("#%06X", rgb);
    }
}
