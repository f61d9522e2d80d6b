// Stand-in for the Minecraft server (stubs/, not the real API): the materials that the plugin and its
// shipped config.yml and buttons.yml name.
package org.bukkit;

public enum Material {
    STAINED_GLASS_PANE, TRIPWIRE_HOOK;

    /** The material of that name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
