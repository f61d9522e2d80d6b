// Stand-in for the Minecraft server (stubs/, not the real API): a connected player; each change that
// reaches them is printed with their name.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;

public class Player extends HumanEntity implements CommandSender {
    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private double health = 20;

    public Player(String name, Location location) {
        super(name, location);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** A permission given to this player alone, as a permissions plugin gives it. */
    public void givePermission(String name) {
        permissions.add(name);
    }

    /** An op has every permission; anyone else those given to them and those that plugin.yml gives by default. */
    public boolean hasPermission(String name) {
        // Ops pass even permissions whose plugin.yml default is false; Bukkit denies those unless
        // given.
        return op || permissions.contains(name) || Bukkit.getServer().getPluginManager().hasByDefault(name);
    }

    public boolean teleport(Location location) {
        this.location = location;
        print("teleport: " + location);
        return true;
    }

    /**
     * The player walks to a place: a cancelled move leaves them where they were, a plugin may send
     * them elsewhere with setTo, and a teleport during the event stands.
     */
    public void move(Location to) {
        Location from = location;
        PlayerMoveEvent event = new PlayerMoveEvent(this, from, to);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (location != from) {
            return;
        }
        if (event.isCancelled()) {
            teleport(from);
        } else if (event.getTo() != to) {
            teleport(event.getTo());
        } else {
            location = to;
        }
    }

    public Location getEyeLocation() {
        return new Location(getWorld(), location.getX(), location.getY() + 1.62, location.getZ(), location.getYaw(), location.getPitch());
    }

    public void setPlayerListName(String name) {
        print("list name: " + name);
    }

    public void kickPlayer(String message) {
        print("kicked: " + message);
        Bukkit.getServer().quit(this);
    }

    public void sendTitle(String title, String subtitle) {
        print("title: " + title + " / " + subtitle);
    }

    public void setGameMode(GameMode mode) {
        print("game mode: " + mode);
    }

    public double getHealth() {
        return health;
    }

    /**
     * No range check here; Bukkit throws for health below 0 or above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
        print("health: " + health);
    }

    public void setFoodLevel(int level) {
        print("food: " + level);
    }
}
