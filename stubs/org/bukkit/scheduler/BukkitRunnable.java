// Stand-in for the Minecraft server (stubs/, not the real API): a task that the server runs later.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs this task once delay ticks have passed. */
    public void runTaskLater(Plugin plugin, long delay) {
        // Ignores plugin, unlike Bukkit.
        Bukkit.getServer().schedule(this, delay);
    }
}
