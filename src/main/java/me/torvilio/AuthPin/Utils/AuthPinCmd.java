/*
 * Handles two player-only commands: "authpin" opens one of two menus depending on whether the
 * player is already logged in, and "auth" is an admin tool that branches first on argument count
 * and then on the subcommand name. Admin subcommands read and write the login and post-login spawn
 * points in the plugin's location config. They also call the plugin's database methods to check,
 * read, set or delete a player's stored password, and most SQL failures are answered with the
 * configured database error message. Login state lives in Util, which this class queries and
 * updates through isLogged, addtoLogged and deltoLogged. Each handled path returns true, so the
 * server never prints the command's usage text; only an unrecognized command name returns false.
 */
package me.torvilio.AuthPin.Utils;

import java.sql.SQLException;

import me.torvilio.AuthPin.AuthPin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * One executor serves both commands by comparing cmd.getName() case-insensitively, so the same
 * instance can be attached to "authpin" and "auth".
 */
public class AuthPinCmd implements CommandExecutor {

    /**
     * Owning plugin, used for the main config's message strings, the separate location config
     * behind getLocation(), and the password store methods.
     */
    private AuthPin plugin;

    public AuthPinCmd(AuthPin plugin) {
        this.plugin = plugin;
    }

    /**
     * The suppression covers the name-based player lookups used below, such as
     * getOfflinePlayer(String).
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders that are not players are rejected before any branch, because every branch below
        // casts sender to Player and uses its location, inventory or permissions.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Console")));
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("authpin")) {
            Player player = (Player) sender;
            // Opening the menu needs authpin.command; without it the shared no-permission message
            // is sent and nothing is opened.
            if (!player.hasPermission("authpin.command")) {
                Util.sendNoPermMessage(player, plugin);
                return true;
            }
            // Both menus are built before the choice is made, although only one is opened. A
            // player whose name is not in Util's logged set gets the MAIN_OFF menu and returns
            // early, so the sound below plays only for logged-in players.
            Inventory inventory = Inventories.createInv(Util.AuthType.MAIN_LOGGED);
            Inventory inventoryOff = Inventories.createInv(Util.AuthType.MAIN_OFF);
            if (!Util.isLogged(player.getName())){
                player.openInventory(inventoryOff);
                return true;
            }
            player.openInventory(inventory);
            World world = player.getWorld();
            // The sound is played through the world at the player's position rather than to the
            // player alone.
            world.playSound(player.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            return true;
        } else if (cmd.getName().equalsIgnoreCase("auth")) {
            Player player = (Player) sender;
            // authpin.admin gates everything under /auth. Most subcommands then also require their
            // own auth.admin.<name> node or auth.admin.*, but the two-argument spawn and delspawn
            // forms rely on this check alone.
            if (!player.hasPermission("authpin.admin")) {
                Util.sendNoPermMessage(player, plugin);
                return true;
            }
            // With no arguments the full subcommand list is printed as help.
            if (args.length == 0){
                player.sendMessage(Util.colorize("&e/auth setspawn <login or loginafter>: &fto set spawn"));
                player.sendMessage(Util.colorize("&e/auth spawn <login or loginafter>: &fto go to spawn"));
                player.sendMessage(Util.colorize("&e/auth delspawn <login or loginafter>: &fto remove current spawn"));
                player.sendMessage(Util.colorize("&e/auth register <player> <password>: &fto register someone"));
                player.sendMessage(Util.colorize("&e/auth login <player> <password>: &flog other players"));
                player.sendMessage(Util.colorize("&e/auth change <player> <password>: &fchange player's password"));
                player.sendMessage(Util.colorize("&e/auth remove <player>: &fremove player's password"));
                player.sendMessage(Util.colorize("&e/auth pin <player>: &fto check player's pincode"));
                player.sendMessage(Util.colorize("&e/auth reload: &fto reload config"));
                return true;
            }
            // With one argument every subcommand except reload is missing its target, so each
            // branch checks its permission and then prints the correct usage instead of acting.
            if (args.length == 1){
                if (args[0].equalsIgnoreCase("reload")){
                    if (!player.hasPermission("auth.admin.reload") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    // The main config is reloaded before the location file, and the Reload message
                    // is read afterwards, so the confirmation text comes from the freshly loaded
                    // config.
                    plugin.reloadConfig();
                    plugin.getLocation().reload();
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Reload")));
                    return true;
                } else if (args[0].equalsIgnoreCase("spawn")){
                    if (!player.hasPermission("auth.admin.spawn") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth spawn <login or loginafter>"));
                    return true;
                } else if (args[0].equalsIgnoreCase("register")){
                    if (!player.hasPermission("auth.admin.register") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth register <player> <password>"));
                    return true;
                } else if (args[0].equalsIgnoreCase("change")){
                    if (!player.hasPermission("auth.admin.change") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth change <player> <password>"));
                    return true;
                } else if (args[0].equalsIgnoreCase("remove")){
                    if (!player.hasPermission("auth.admin.remove") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth remove <player>"));
                    return true;
                } else if (args[0].equalsIgnoreCase("login")){
                    if (!player.hasPermission("auth.admin.login") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth login <player> <password>"));
                    return true;
                } else if (args[0].equalsIgnoreCase("pin")){
                    if (!player.hasPermission("auth.admin.pin") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth pin <player>"));
                    return true;
                } else if (args[0].equalsIgnoreCase("delspawn")){
                    if (!player.hasPermission("auth.admin.delspawn") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth delspawn <login or loginafter>"));
                    return true;
                } else if (args[0].equalsIgnoreCase("setspawn")){
                    if (!player.hasPermission("auth.admin.setspawn") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth setspawn <login or loginafter>"));
                    return true;
                }
                // Any single word that matches no subcommand gets the configured Unknown message.
                player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Unknown")));
                return true;
            }
            // Two-argument form. The spawn, setspawn and delspawn branches match on both words, so
            // "/auth spawn foo" matches none of them and falls through to the silent return at the
            // end of this block.
            if (args.length == 2){
                if (args[0].equalsIgnoreCase("pin")){
                    if (!player.hasPermission("auth.admin.pin") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    // The registration check runs first so that an unknown name gets a "not
                    // registered" reply instead of a password lookup. A SQL failure in either step
                    // prints the trace and sends the database error message.
                    try {
                        if (!plugin.isRegisterred(args[1])){
                            player.sendMessage(Util.colorize("&4" + args[1] + " &8is not registered"));
                            return true;
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
                        return true;
                    }
                    try {
                        // Whatever plugin.password returns for the name is sent to the admin
                        // inside the chat message.
                        String pass = plugin.password(args[1]);
                        player.sendMessage(Util.colorize("&a" + args[1] + " password is &c" + pass));
                    } catch (SQLException e) {
                        e.printStackTrace();
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("setspawn") && args[1].equalsIgnoreCase("login")){
                    if (!player.hasPermission("auth.admin.setspawn") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    // Six values are written under Login: world name, x, y, z, yaw and pitch.
                    // Nothing reaches disk until save() is called at the end, and the Loginafter
                    // branch below writes the same six keys under its own section.
                    plugin.getLocation().getConfig().set("Login.world", player.getLocation().getWorld().getName());
                    plugin.getLocation().getConfig().set("Login.x", player.getLocation().getX());
                    plugin.getLocation().getConfig().set("Login.y", player.getLocation().getY());
                    plugin.getLocation().getConfig().set("Login.z", player.getLocation().getZ());
                    plugin.getLocation().getConfig().set("Login.yaw", player.getLocation().getYaw());
                    plugin.getLocation().getConfig().set("Login.pitch", player.getLocation().getPitch());
                    plugin.getLocation().save();
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Set Spawn")));
                    return true;
                } else if (args[0].equalsIgnoreCase("setspawn") && args[1].equalsIgnoreCase("loginafter")){
                    if (!player.hasPermission("auth.admin.setspawn") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    plugin.getLocation().getConfig().set("Loginafter.world", player.getLocation().getWorld().getName());
                    plugin.getLocation().getConfig().set("Loginafter.x", player.getLocation().getX());
                    plugin.getLocation().getConfig().set("Loginafter.y", player.getLocation().getY());
                    plugin.getLocation().getConfig().set("Loginafter.z", player.getLocation().getZ());
                    plugin.getLocation().getConfig().set("Loginafter.yaw", player.getLocation().getYaw());
                    plugin.getLocation().getConfig().set("Loginafter.pitch", player.getLocation().getPitch());
                    plugin.getLocation().save();
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Set Spawn")));
                    return true;
                } else if (args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("login")){
                    // When nothing is stored under Login, the Spawn Error message is sent and no
                    // teleport happens.
                    if (plugin.getLocation().getConfig().getString("Login") == null) {
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Spawn Error")));
                        return true;
                    }
                    // The world is looked up by its saved name. Yaw and pitch come back as doubles
                    // and are narrowed to float for the Location constructor, so a stored yaw of
                    // 90.0 becomes 90.0f.
                    World w = Bukkit.getServer().getWorld(plugin.getLocation().getConfig().getString("Login.world"));
                    double x = plugin.getLocation().getConfig().getDouble("Login.x");
                    double y = plugin.getLocation().getConfig().getDouble("Login.y");
                    double z = plugin.getLocation().getConfig().getDouble("Login.z");
                    double yaw = plugin.getLocation().getConfig().getDouble("Login.yaw");
                    double pitch = plugin.getLocation().getConfig().getDouble("Login.pitch");
                    player.teleport(new Location(w, x, y, z, (float) yaw, (float) pitch));
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Spawn")));
                    return true;
                } else if (args[0].equalsIgnoreCase("spawn") && args[1].equalsIgnoreCase("loginafter")){
                    // Mirrors the Login spawn branch but reads the Loginafter section.
                    if (plugin.getLocation().getConfig().getString("Loginafter") == null) {
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Spawn Error")));
                        return true;
                    }
                    World w = Bukkit.getServer().getWorld(plugin.getLocation().getConfig().getString("Loginafter.world"));
                    double x = plugin.getLocation().getConfig().getDouble("Loginafter.x");
                    double y = plugin.getLocation().getConfig().getDouble("Loginafter.y");
                    double z = plugin.getLocation().getConfig().getDouble("Loginafter.z");
                    double yaw = plugin.getLocation().getConfig().getDouble("Loginafter.yaw");
                    double pitch = plugin.getLocation().getConfig().getDouble("Loginafter.pitch");
                    player.teleport(new Location(w, x, y, z, (float) yaw, (float) pitch));
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Spawn")));
                    return true;
                } else if (args[0].equalsIgnoreCase("delspawn") && args[1].equalsIgnoreCase("login")){
                    // An absent Login entry is reported with Spawn Error instead of saving an
                    // unchanged file.
                    if (plugin.getLocation().getConfig().getString("Login") == null){
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Spawn Error")));
                        return true;
                    }
                    // Setting the section itself to null removes all six keys at once, so later
                    // spawn and delspawn calls see it as absent.
                    plugin.getLocation().getConfig().set("Login", null);
                    plugin.getLocation().save();
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Delete Spawn")));
                    return true;
                } else if (args[0].equalsIgnoreCase("delspawn") && args[1].equalsIgnoreCase("loginafter")){
                    if (plugin.getLocation().getConfig().getString("Loginafter") == null){
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Spawn Error")));
                        return true;
                    }
                    // Same removal as above for the Loginafter section, followed by a save so the
                    // deletion persists.
                    plugin.getLocation().getConfig().set("Loginafter", null);
                    plugin.getLocation().save();
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Delete Spawn")));
                    return true;
                } else if (args[0].equalsIgnoreCase("remove")){
                    if (!player.hasPermission("auth.admin.remove") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    // If the registration lookup throws, only the trace is printed and execution
                    // continues to the delete below, so removal is still attempted.
                    try {
                        if (!plugin.isRegisterred(args[1])){
                            player.sendMessage(Util.colorize("&4" + args[1] + " &8is not registered"));
                            return true;
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A failed delete sends the database error and returns before the success
                        // message and the logged-state cleanup.
                        plugin.delpassword(args[1]);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
                        return true;
                    }
                    player.sendMessage(Util.colorize("&aSuccessfully removed " + args[1] + " password"));
                    // Logged state is cleared only when a player with that name is online.
                    // Removing an offline player's password leaves Util's logged set untouched.
                    if (Bukkit.getPlayer(args[1]) != null) {
                        Util.deltoLogged(args[1], plugin);
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("register")){
                    if (!player.hasPermission("auth.admin.register") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth register <player> <password>"));
                    return true;
                } else if (args[0].equalsIgnoreCase("login")){
                    if (!player.hasPermission("auth.admin.register") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    Player target = Bukkit.getPlayer(args[1]);
                    // Only online players can be logged in this way; the target is resolved by
                    // name through Bukkit.getPlayer.
                    if (target == null){
                        player.sendMessage(Util.colorize("&4Player is not online"));
                        return true;
                    }
                    // Util.addtoLogged is skipped if the player is already logged in, but both
                    // confirmation messages are still sent, so repeating the command is harmless.
                    if (!Util.isLogged(target.getName())) {
                        Util.addtoLogged(target.getName(), plugin);
                    }
                    player.sendMessage(Util.colorize("&6" + target.getName() + " &ahas been successfully logged in"));
                    target.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Login")));
                    return true;
                } else if (args[0].equalsIgnoreCase("change")){
                    if (!player.hasPermission("auth.admin.register") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    player.sendMessage(Util.colorize("&4Correct Usage: &6/auth change <player> <password>"));
                    return true;
                }
                // Any other two-argument combination ends silently with no reply.
                return true;
            }
            // Three-argument form, used only by register and change, both of which take a name and
            // a password.
            if (args.length == 3){
                if (args[0].equalsIgnoreCase("register")){
                    if (!player.hasPermission("auth.admin.register") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    // An existing registration stops the command. If the lookup throws, the trace
                    // is printed and registration goes ahead anyway.
                    try {
                        if (plugin.isRegisterred(args[1])){
                            player.sendMessage(Util.colorize("&4" + args[1] + " &8is already registered"));
                            return true;
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The name is checked through the offline-player lookup before anything is
                    // written to the store.
                    if (Bukkit.getServer().getOfflinePlayer(args[1]) == null){
                        player.sendMessage(Util.colorize("&4Invalid username"));
                        return true;
                    }
                    try {
                        // The third argument is passed to setpassword exactly as typed. The
                        // confirmation below echoes it back to the admin in chat.
                        plugin.setpassword(args[1], args[2]);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
                        return true;
                    }
                    player.sendMessage(Util.colorize("&6" + args[1] + " &aregistered with this password: &c" + args[2]));
                    return true;
                } else if (args[0].equalsIgnoreCase("change")){
                    if (!player.hasPermission("auth.admin.register") && !player.hasPermission("auth.admin.*")){
                        Util.sendNoPermMessage(player, plugin);
                        return true;
                    }
                    try {
                        // As with register and remove, a SQL exception in this check is only
                        // printed, and the password write still runs.
                        if (!plugin.isRegisterred(args[1])){
                            player.sendMessage(Util.colorize("&4" + args[1] + " &8is not registered"));
                            return true;
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    try {
                        plugin.setpassword(args[1], args[2]);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
                        return true;
                    }
                    player.sendMessage(Util.colorize("&6" + args[1] + " &apassword changed to: &c" + args[2]));
                    return true;
                }
                // Other three-argument subcommands are ignored without a message.
                return true;
            }
            // Four or more arguments fall through here and also get no reply.
            return true;
        }
        // Reached only when the command name is neither authpin nor auth, which lets the server
        // show that command's usage.
        return false;
    }
}
