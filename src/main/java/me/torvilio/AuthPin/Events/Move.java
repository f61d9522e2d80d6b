/*
 * Catches players at or below block height 0 and sets them back at a fixed point. The check uses
 * the block Y of the move's starting point. The NoFall_World setting decides where the check
 * applies: if it names no loaded world, the check applies everywhere; otherwise it applies only
 * inside that world. The target is the Login location from the location store when one is saved,
 * or else the spawn of the player's current world.
 */
package me.torvilio.AuthPin.Events;

import me.torvilio.AuthPin.AuthPin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class Move implements Listener {

    private AuthPin plugin;

    public Move(AuthPin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onFall(PlayerMoveEvent e){
        // The check uses the start of the move, so a step from Y 1 to Y -1 is caught only on the
        // next move event, which starts at -1.
        if(e.getFrom().getBlockY() <= 0) {
            World world = Bukkit.getServer().getWorld(plugin.getConfig().getString("NoFall_World"));
            if (world == null) {
                if(plugin.getLocation().getConfig().contains("Login")){
                    World w = Bukkit.getServer().getWorld(plugin.getLocation().getConfig().getString("Login.world"));
                    double x = plugin.getLocation().getConfig().getDouble("Login.x");
                    double y = plugin.getLocation().getConfig().getDouble("Login.y");
                    double z = plugin.getLocation().getConfig().getDouble("Login.z");
                    double yaw = plugin.getLocation().getConfig().getDouble("Login.yaw");
                    double pitch = plugin.getLocation().getConfig().getDouble("Login.pitch");
                    // setTo replaces the move's destination instead of issuing a separate
                    // teleport.
                    e.setTo(new Location(w, x, y, z, (float)yaw, (float)pitch));
                    return;
                }
                // With no saved login point, the player is teleported straight to their current
                // world's spawn.
                e.getPlayer().teleport(e.getPlayer().getWorld().getSpawnLocation());
                return;
            } else {
                // In the configured world the player is set back; moves below 0 in any other world
                // are left alone.
                if (e.getPlayer().getWorld().equals(world)) {
                    if(plugin.getLocation().getConfig().contains("Login")){
                        World w = Bukkit.getServer().getWorld(plugin.getLocation().getConfig().getString("Login.world"));
                        double x = plugin.getLocation().getConfig().getDouble("Login.x");
                        double y = plugin.getLocation().getConfig().getDouble("Login.y");
                        double z = plugin.getLocation().getConfig().getDouble("Login.z");
                        double yaw = plugin.getLocation().getConfig().getDouble("Login.yaw");
                        double pitch = plugin.getLocation().getConfig().getDouble("Login.pitch");
                        e.setTo(new Location(w, x, y, z, (float)yaw, (float)pitch));
                        return;
                    }
                    e.setTo(e.getPlayer().getWorld().getSpawnLocation());
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
