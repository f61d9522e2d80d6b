// Stand-in for the Minecraft server (stubs/, not the real API): a world with its spawn point.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        // Always 0.5, 64, 0.5 here; Bukkit returns the world's set spawn point.
        return new Location(this, 0.5, 64, 0.5, 0, 0);
    }

    /** Every player in this world hears it. */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (player.getWorld() == this) {
                Bukkit.getServer().print(player.getName() + " sound: " + sound + " " + volume + " " + pitch);
            }
        }
    }

    /** Fireworks are the only entity that the plugin spawns. */
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        return type.cast(new Firework(location));
    }
}
