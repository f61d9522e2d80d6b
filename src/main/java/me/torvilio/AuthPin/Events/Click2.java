/*
 * Handles clicks inside the main authentication menu, which it recognises by a title equal to the
 * colourised Names.Main config value. It identifies the clicked item by display name. A single
 * space marks filler and only blocks the click; other names are checked with contains against
 * configured labels in a fixed order, so the first matching label wins. The branches show the
 * stored PIN, open the old-PIN, login or register menu built by Inventories, or log the player out
 * and hand back the menu item. Every matched branch cancels the click, while items matching no
 * label are left uncancelled.
 */
package me.torvilio.AuthPin.Events;

import java.sql.SQLException;

import me.torvilio.AuthPin.AuthPin;
import me.torvilio.AuthPin.Utils.Inventories;
import me.torvilio.AuthPin.Utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Click2 implements Listener{
    private AuthPin plugin;
    
    public Click2(AuthPin plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onClickOff(InventoryClickEvent e) {
        // Menus are told apart only by title text, so any inventory with this colourised title is
        // handled here.
        if(!e.getInventory().getName().equals(Util.colorize(plugin.getConfig().getString("Names.Main")))) return;
        // Empty slots and items without meta are ignored.
        if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;
        if(!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
        if(e.getCurrentItem().getItemMeta().getDisplayName().equals(" ")) {
            e.setCancelled(true);
            return;
        }
        // Using contains rather than equals lets a button name carry extra text around the
        // configured label.
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(plugin.getConfig().getString("Names.MainPin")))) {
            e.setCancelled(true);
            World world = e.getWhoClicked().getWorld();
            world.playSound(e.getWhoClicked().getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
            e.getWhoClicked().closeInventory();
            try {
                // Fills %player% and %pass% with the stored value; when the player has no row,
                // password returns null and the resulting NullPointerException is caught below, so
                // no message is sent.
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Registry").replaceAll("%pass%", plugin.password(e.getWhoClicked().getName())).replace("%player%", e.getWhoClicked().getName())));
            } catch (SQLException e1) {
                e1.printStackTrace();
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
            } catch (NullPointerException e1){
            }
            return;
        }

        if(e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(plugin.getConfig().getString("Names.Changepass")))) {
            e.setCancelled(true);

            Player player = (Player) e.getWhoClicked();
            Util.playSound(player);
            // The current menu is closed before the next one is opened in its place.
            player.closeInventory();
            Inventory inv = Inventories.createInv(Util.AuthType.OLD);
            player.openInventory(inv);
            return;
        }


        if(e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(plugin.getConfig().getString("Names.Logout")))) {
            e.setCancelled(true);

            Player player = (Player) e.getWhoClicked();
            Util.playSound(player);
            player.closeInventory();
            // Makes the same Util.deltoLogged call that Join makes on quit for a player
            // Util.isLogged reports.
            Util.deltoLogged(player.getName(), plugin);
            // The teleport happens only when the location store has a Login section; the world is
            // looked up by its saved name, and yaw and pitch are narrowed to float for Location.
            if (plugin.getLocation().getConfig().contains("Login")) {
                World w = Bukkit.getServer().getWorld(plugin.getLocation().getConfig().getString("Login.world"));
                double x = plugin.getLocation().getConfig().getDouble("Login.x");
                double y = plugin.getLocation().getConfig().getDouble("Login.y");
                double z = plugin.getLocation().getConfig().getDouble("Login.z");
                double yaw = plugin.getLocation().getConfig().getDouble("Login.yaw");
                double pitch = plugin.getLocation().getConfig().getDouble("Login.pitch");
                player.teleport(new Location(w, x, y, z, (float) yaw, (float) pitch));
            }
            // The Gamemode value is upper-cased so that, for example, survival matches the
            // SURVIVAL constant; a name with no matching constant makes valueOf throw
            // IllegalArgumentException.
            player.setGameMode(GameMode.valueOf(plugin.getConfig().getString("Gamemode").toUpperCase()));
            // Builds the same item from the AuthPin.Item keys that Join.onGive hands out on join.
            ItemStack item = new ItemStack(Material.getMaterial(plugin.getConfig().getString("AuthPin.Item.type").toUpperCase()));
            ItemMeta imeta = item.getItemMeta();
            imeta.setDisplayName(Util.colorize(plugin.getConfig().getString("AuthPin.Item.name")));
            imeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            imeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            if (plugin.getConfig().getBoolean("AuthPin.Item.enchantments")) {
                imeta.addEnchant(Enchantment.DURABILITY, 1, true);
            }
            imeta.setLore(plugin.getConfig().getStringList("AuthPin.Item.lore"));
            item.setItemMeta(imeta);
            // Config slots count from 1, so slot 3 goes to index 2; slot 0 is also mapped to index
            // 0.
            if(plugin.getConfig().getInt("AuthPin.Item.slot") == 0){
                e.getWhoClicked().getInventory().setItem(0, item);
            } else {
                e.getWhoClicked().getInventory().setItem(plugin.getConfig().getInt("AuthPin.Item.slot") - 1, item);
            }
            // Two hundred blank lines push earlier chat out of view.
            for (int i = 0; i < 200; i++) {
                e.getWhoClicked().sendMessage(" ");
                
            }
            // The colourised &c prefix shows the tab-list name in red, the same marker Join sets
            // for players who are not logged in.
            player.setPlayerListName(Util.colorize("&c" + player.getName()));
            player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Logout Success")));

            return;
        }

        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(plugin.getConfig().getString("Names.Login")))) {
            final Player player = (Player) e.getWhoClicked();
            try {
                // The login menu opens only for a name that already has a row; the Register branch
                // below is the mirror case.
                if(!plugin.isRegisterred(player.getName())){
                    e.setCancelled(true);
                    player.closeInventory();
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Must Register").replace("%player%", e.getWhoClicked().getName())));
                    return;
                }
            } catch (SQLException e1) {
                // If the lookup fails, the error is printed and the login menu opens anyway.
                e1.printStackTrace();
            }
            e.setCancelled(true);
            Util.playSound(player);
            player.closeInventory();
            Inventory inv = Inventories.createInv(Util.AuthType.LOGIN);
            player.openInventory(inv);
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(plugin.getConfig().getString("Names.Register")))) {
            final Player player = (Player) e.getWhoClicked();
            try {
                // Players who already have a row are told to log in instead of getting the
                // register menu.
                if(plugin.isRegisterred(player.getName())){
                    e.setCancelled(true);
                    player.closeInventory();
                    player.sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Login Now").replace("%player%", player.getName())));
                    return;
                }
            } catch (SQLException e1) {
                // If the lookup fails, the error is printed and the register menu opens anyway.
                e1.printStackTrace();
            }

            e.setCancelled(true);
            Util.playSound(player);
            player.closeInventory();
            Inventory inv = Inventories.createInv(Util.AuthType.REGISTER);
            player.openInventory(inv);
            return;
        }
    }
}
