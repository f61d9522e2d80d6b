/*
 * Prepares each joining player and cleans up on quit. onJoin resets health, food and game mode and
 * tells unregistered players to register. A registered player is moved to the saved login point,
 * or, when no point is saved, either passed to Util.deltoLogged or sent to the world spawn. onGive
 * builds the configured menu item, places it in the configured slot, clears chat and marks the
 * player in the tab list. onJoin and onGive handle the same join event independently.
 */
package me.torvilio.AuthPin.Events;

import java.sql.SQLException;

import me.torvilio.AuthPin.AuthPin;
import me.torvilio.AuthPin.Utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Join implements Listener {
    private AuthPin plugin;

    public Join(AuthPin plugin) {
        this.plugin = plugin;
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        e.getPlayer().setHealth(20);
        e.getPlayer().setFoodLevel(20);
        // An unknown Gamemode name makes valueOf throw IllegalArgumentException.
        e.getPlayer().setGameMode(GameMode.valueOf(plugin.getConfig().getString("Gamemode").toUpperCase()));
        try {
            // A failed lookup is only printed, and the player is then treated like a registered
            // one.
            if(!plugin.isRegisterred(e.getPlayer().getName())){
                e.getPlayer().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Must Register").replace("%player%", e.getPlayer().getName())));
                return;
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // When a Login section is saved, the player is sent there and the rest of the method is
        // skipped.
        if(plugin.getLocation().getConfig().contains("Login")){
            Player player = e.getPlayer();
            World w = Bukkit.getServer().getWorld(plugin.getLocation().getConfig().getString("Login.world"));
            double x = plugin.getLocation().getConfig().getDouble("Login.x");
            double y = plugin.getLocation().getConfig().getDouble("Login.y");
            double z = plugin.getLocation().getConfig().getDouble("Login.z");
            double yaw = plugin.getLocation().getConfig().getDouble("Login.yaw");
            double pitch = plugin.getLocation().getConfig().getDouble("Login.pitch");
            player.teleport(new Location(w, x, y, z, (float) yaw, (float) pitch));
            return;
        }
        // Reached only when no login point is saved: a player still reported as logged in goes to
        // Util.deltoLogged and is not moved, and any other player is sent to the world spawn.
        if(Util.isLogged(e.getPlayer().getName())){
            Util.deltoLogged(e.getPlayer().getName(),plugin);
        }  else {
            e.getPlayer().teleport(e.getPlayer().getWorld().getSpawnLocation());
        }

    }
    @EventHandler
    public void onGive(PlayerJoinEvent e){
        // Material.getMaterial returns null for a type name it does not know.
        ItemStack item = new ItemStack(Material.getMaterial(plugin.getConfig().getString("AuthPin.Item.type").toUpperCase()));
        ItemMeta imeta = item.getItemMeta();
        imeta.setDisplayName(Util.colorize(plugin.getConfig().getString("AuthPin.Item.name")));
        imeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        imeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        if(plugin.getConfig().getBoolean("AuthPin.Item.enchantments")){
            imeta.addEnchant(Enchantment.DURABILITY, 1, true);
        }

        imeta.setLore(plugin.getConfig().getStringList("AuthPin.Item.lore"));
        item.setItemMeta(imeta);
        // When AuthPin Item Give is false, nothing is given and the method returns before the chat
        // clearing. When it is true, slots 0 and 1 both give index 0, and any other slot n goes to
        // index n - 1.
        if(plugin.getConfig().getInt("AuthPin.Item.slot") == 0 && plugin.getConfig().getBoolean("AuthPin Item Give")){
            e.getPlayer().getInventory().setItem(0, item);
        } else if (!plugin.getConfig().getBoolean("AuthPin Item Give")){
            return;
        } else {
            e.getPlayer().getInventory().setItem(plugin.getConfig().getInt("AuthPin.Item.slot") - 1, item);
        }
        for (int i = 0; i < 200; i++) {
            e.getPlayer().sendMessage(" ");

        }
        // Players not logged in get the red &c tab-list prefix, which the logout button in Click2
        // also sets.
        if(!Util.isLogged(e.getPlayer().getName())) {
            e.getPlayer().setPlayerListName(Util.colorize("&c" + e.getPlayer().getName()));
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        // Only names that Util.isLogged reports are passed to Util.deltoLogged.
        if(Util.isLogged(e.getPlayer().getName())){
            Util.deltoLogged(e.getPlayer().getName(),plugin);
        } else {
            return;
        }
    }
}
