// Stand-in for the Minecraft server (stubs/, not the real API): the start. It makes a server with the
// worlds "world" and "world_nether", loads and enables the plugin from plugin.yml, then takes one
// action a line from standard input and prints, a line each with the player's name, what reaches
// each player, and what the console gets.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    static final String HELP = String.join("\n",
            "join NAME                       a player joins",
            "quit NAME                       a player leaves",
            "op NAME                         a player is made op",
            "perm NAME PERMISSION            a player is given a permission",
            "cmd NAME /COMMAND ARGS          a player types a command",
            "click NAME SLOT                 a player clicks a slot (0-based) of their open menu, or outside it (-999)",
            "close NAME                      a player closes their menu",
            "chat NAME TEXT                  a player chats",
            "move NAME WORLD X Y Z YAW PITCH a player moves",
            "break NAME | place NAME         a player breaks or places a block",
            "use NAME                        a player interacts with a block",
            "useplayer NAME OTHER            a player interacts with another player",
            "hit NAME OTHER                  a player hits another player",
            "console /COMMAND ARGS           the console types a command",
            "help                            this list");

    private final Server server = new Server("world", "world_nether");
    private final JavaPlugin plugin;
    private final CommandSender console = message -> server.print("console: " + message);

    /** Starts the server with its plugins folder in folder, and loads and enables the plugin. */
    public StandInServer(File folder) throws ReflectiveOperationException {
        Bukkit.setServer(server);
        plugin = JavaPlugin.load(new File(folder, "plugins"));
        plugin.onEnable();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File("."));
        System.out.print(standIn.server.takeOutput());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.print(standIn.act(line));
        }
        standIn.plugin.onDisable();
    }

    /** Carries out one action line, lets a tick pass, and gives back what was printed. */
    public String act(String line) {
        String[] words = line.trim().split(" +");
        try {
            boolean byPlayer = words.length > 1 && !words[0].equals("join") && !words[0].equals("console");
            act(words, byPlayer ? online(words[1]) : null, line.trim());
        } catch (RuntimeException e) {
            server.print("error: " + e);
        }
        // Time advances one tick per action line, not twenty a second as on a real server, so a
        // task delayed one tick runs before this action's output is returned.
        server.tick();
        return server.takeOutput();
    }

    private Player online(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void act(String[] words, Player player, String line) {
        switch (words[0]) {
            case "join":
                server.join(words[1]);
                break;
            case "quit":
                server.quit(player);
                break;
            case "op":
                player.setOp(true);
                break;
            case "perm":
                player.givePermission(words[2]);
                break;
            case "cmd":
                command(player, words, 2);
                break;
            case "console":
                command(console, words, 1);
                break;
            case "click":
                Inventory menu = player.getOpenMenu();
                if (menu == null) {
                    throw new IllegalStateException(player.getName() + " has no menu open");
                }
                int slot = Integer.parseInt(words[2]);
                ItemStack item = slot >= 0 && slot < menu.getSize() ? menu.getItem(slot) : null;
                guarded(player, "click", new InventoryClickEvent(menu, item, player));
                break;
            case "close":
                player.closeInventory();
                break;
            case "chat":
                String text = line.split(" +", 3)[2];
                // Chat is sent to everyone under the player's name, not their display name, and
                // only when no listener cancelled it.
                if (!guarded(player, "chat", new AsyncPlayerChatEvent(player))) {
                    for (Player other : server.getOnlinePlayers()) {
                        other.sendMessage("<" + player.getName() + "> " + text);
                    }
                }
                break;
            case "move":
                player.move(new Location(server.getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7])));
                break;
            case "break":
                guarded(player, "break", new BlockBreakEvent(player));
                break;
            case "place":
                guarded(player, "place", new BlockPlaceEvent(player));
                break;
            case "use":
                guarded(player, "use", new PlayerInteractEvent(player));
                break;
            case "useplayer":
                online(words[2]);
                guarded(player, "use at player", new PlayerInteractAtEntityEvent(player));
                guarded(player, "use player", new PlayerInteractEntityEvent(player));
                break;
            case "hit":
                Player victim = online(words[2]);
                if (!guarded(player, "hit", new EntityDamageByEntityEvent(victim, player))) {
                    // A hit always takes exactly one health point; a real server works the damage
                    // out from the weapon and armour.
                    victim.setHealth(victim.getHealth() - 1);
                }
                break;
            case "help":
                server.print(HELP);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + words[0] + ": try help");
        }
    }

    /** Fires the event, prints whether it was cancelled, and tells it. */
    private boolean guarded(Player player, String what, Event event) {
        server.getPluginManager().callEvent(event);
        server.print(player.getName() + " " + what + ": " + (event.isCancelled() ? "cancelled" : "done"));
        return event.isCancelled();
    }

    /** Hands "/name args" to the executor of that plugin.yml command. */
    private void command(CommandSender sender, String[] words, int start) {
        String name = words[start].replaceFirst("^/", "");
        PluginCommand command = plugin.getCommand(name);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, name, Arrays.copyOfRange(words, start + 1, words.length));
    }
}
