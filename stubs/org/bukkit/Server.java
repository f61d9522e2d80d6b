// Stand-in for the Minecraft server (stubs/, not the real API): its worlds, online players, plugin
// manager, scheduler and the lines it prints of what reaches each player.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<Object[]> tasks = new ArrayList<>();
    private long ticks;
    private final StringBuilder output = new StringBuilder();
    private String lastLine;
    private int repeats;

    public Server(String... worldNames) {
        for (String name : worldNames) {
            worlds.put(name, new World(name));
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        if (name == null) {
            throw new IllegalArgumentException("World name cannot be null");
        }
        return worlds.get(name);
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // The holder is ignored and the size is not checked. Bukkit keeps the holder and requires
        // a multiple of 9.
        return new Inventory(size, title);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer();
    }

    public Player getPlayer(String name) {
        // Matches the exact name in any case. Bukkit's getPlayer also matches a name by its start.
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /** A player connects at the spawn of the first world. */
    public void join(String name) {
        Player player = new Player(name, worlds.values().iterator().next().getSpawnLocation());
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** A player disconnects: their menu closes, the quit event fires, then they are gone. */
    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
    }

    public void schedule(Runnable task, long delay) {
        tasks.add(new Object[] {ticks + delay, task});
    }

    /** One server tick: the tasks whose delay has passed run. */
    public void tick() {
        ticks++;
        for (Object[] task : new ArrayList<>(tasks)) {
            if ((Long) task[0] <= ticks) {
                tasks.remove(task);
                ((Runnable) task[1]).run();
            }
        }
    }

    /** Prints a line; the same line again and again is folded into one with its count. */
    public void print(String line) {
        if (line.equals(lastLine)) {
            repeats++;
            return;
        }
        flush();
        lastLine = line;
        repeats = 1;
    }

    /** What was printed since the last call. */
    public String takeOutput() {
        flush();
        String text = output.toString();
        output.setLength(0);
        return text;
    }

    private void flush() {
        if (lastLine != null) {
            output.append(lastLine).append(repeats > 1 ? " (x" + repeats + ")" : "").append('\n');
        }
        lastLine = null;
    }
}
