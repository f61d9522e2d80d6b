// Stand-in for the Minecraft server (stubs/, not the real API): a firework rocket; the players in its
// world see it burst.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        super(location);
    }

    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
    }

    public void detonate() {
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (player.getWorld() == getWorld()) {
                Bukkit.getServer().print(player.getName() + " firework: " + meta.getEffects());
            }
        }
    }
}
