/*
 * Drives a chest-menu PIN keypad for registering, logging in and changing a PIN. Five click
 * handlers each act only on the inventory whose title matches a configured name, and all of them
 * share one per-player digit buffer that Util.putObjects fills from digit buttons identified by
 * their configured display names. An action button joins the buffered digits into a string and
 * acts on it. Registering and changing a PIN each take two screens: the first writes a pending PIN
 * into the plugin's location config under the player's name, and a confirm screen checks a
 * re-entry against it, clears it and stores the PIN through plugin.setpassword. Login and old-PIN
 * checks compare against plugin.password, and failed logins are counted per name until a kick,
 * while closing any inventory empties the player's buffer.
 */
package me.torvilio.AuthPin.Events;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvilio.AuthPin.AuthPin;
import me.torvilio.AuthPin.Utils.Inventories;
import me.torvilio.AuthPin.Utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * As a Listener, this class has Bukkit hand each inventory click to all five click handlers, so
 * the title check at the top of each handler is what keeps the screens apart.
 */
public class Click implements Listener {
    /**
     * Gives access to the main config (titles, messages, toggles), the location config that holds
     * button names, pending PINs and the Loginafter spot, and the password lookup and store
     * methods.
     */
    private AuthPin plugin;

    public Click(AuthPin plugin) {
        this.plugin = plugin;
    }

    /**
     * Per-player digit buffer keyed by player name and shared by every keypad screen. It is
     * removed on success, on a wrong PIN and whenever the player closes any inventory, so digits
     * never carry from one screen into the next.
     */
    Map<String, List<String>> data = new HashMap<>();
    /**
     * Looks up the configured display name for a keypad button; path "5" reads key "5.name" from
     * the buttons config, and the handlers colorize the result and match it against the clicked
     * item's name with contains.
     */
    public String getName(String path) {
        return plugin.getLocation().getButtons().getString(path + ".name");
    }

    /**
     * Failed login attempts per player name, used only by onClickLogin: set to 1 on the first
     * miss, incremented on later misses, and removed when the player is kicked.
     */
    HashMap<String, Integer> wrongcount = new HashMap<String, Integer>();

    /**
     * Register screen: collects digits, and the register button saves the joined PIN as the
     * pending value under the player's name, then opens the CONFIRM2 screen, where
     * onClickChangeconfirm2 checks a re-entry against it.
     */
    @EventHandler
    public void onClickRegister(InventoryClickEvent e) {
        // Clicks in any other inventory return at once without cancelling, so the other handlers
        // and normal inventory use are unaffected.
        if (!e.getInventory().getName().equals(Util.colorize(plugin.getConfig().getString("Names.Register")))) return;
        // Empty slots and items without meta or a display name are ignored and not cancelled; only
        // named items count as keypad buttons.
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;
        if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
        World world = e.getWhoClicked().getLocation().getWorld();
        // The click sound plays for any named item on this screen, filler and unmatched items
        // included, before the button is identified.
        world.playSound(e.getWhoClicked().getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        // Buttons are tested in order 1 to 9, then 0, then the action, and the first configured
        // name contained in the clicked display name wins. If the name for "1" were "1" and the
        // name for "0" were "10", clicking 0 would record "1", so configured names must not
        // contain one another.
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("1")))) {
            Util.putObjects(data, e.getWhoClicked().getName(), "1");
            // Cancelling keeps the button item in the menu instead of letting the player pick it
            // up.
            e.setCancelled(true);
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("2")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "2");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("3")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "3");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("4")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "4");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("5")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "5");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("6")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "6");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("7")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "7");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("8")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "8");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("9")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "9");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("0")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "0");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("register")))) {
            e.setCancelled(true);
            // With no digits entered, the register press is cancelled and the screen stays open.
            Collection<String> pass = data.get(e.getWhoClicked().getName());
            if (pass == null) return;
            // Joins the buffered digits through the list's toString: ["1","2","3"] prints as "[1,
            // 2, 3]", and stripping the brackets and every ", " leaves "123".
            String finalpass = pass.toString().replace("[", "").replace("]", "").replace(", ", "");
            // Closing fires onClose, which drops this player's buffer; the PIN string was already
            // built above, so it is not lost.
            e.getWhoClicked().closeInventory();
            // The pending PIN is written under the player's name, and the confirm handler compares
            // the re-entry with it before setting it to null.
            plugin.getLocation().getConfig().set(e.getWhoClicked().getName(), finalpass);
            plugin.getLocation().save();
            data.remove(e.getWhoClicked().getName());
            // The buffer was cleared just before, so the confirm screen starts with no digits and
            // the player types the PIN again from scratch.
            Inventory inventory = Inventories.createInv(Util.AuthType.CONFIRM2);
            e.getWhoClicked().openInventory(inventory);
            return;
        }
        // Filler items named with a single space are locked in place; other named items that match
        // no button are left uncancelled.
        if (e.getCurrentItem().getItemMeta().getDisplayName().equals(" ")) {
            e.setCancelled(true);
            return;
        }
    }

    /**
     * Login screen: collects digits, and the login button checks them against the stored password.
     * A match marks the player logged in and runs the post-login effects, while a miss counts
     * toward a kick.
     */
    @EventHandler
    public void onClickLogin(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        if (!e.getInventory().getName().equals(Util.colorize(plugin.getConfig().getString("Names.Login")))) return;
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;
        if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
        World world = e.getWhoClicked().getLocation().getWorld();
        world.playSound(e.getWhoClicked().getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("1")))) {
            Util.putObjects(data, e.getWhoClicked().getName(), "1");
            e.setCancelled(true);
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("2")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "2");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("3")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "3");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("4")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "4");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("5")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "5");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("6")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "6");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("7")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "7");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("8")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "8");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("9")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "9");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("0")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "0");
            return;
        }
        // Unlike the digit branches, this action does not cancel at the start; each outcome below
        // cancels on its own path.
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("login")))) {
            // A login press with no digits only cancels the click and keeps the keypad open.
            Collection<String> pass = data.get(e.getWhoClicked().getName());
            if (pass == null) {
                e.setCancelled(true);
                return;
            }
            String finalpass = pass.toString().replace("[", "").replace("]", "").replace(", ", "");
            try {
                // plugin.password fetches the stored PIN for the name and may throw SQLException,
                // caught below. The check is exact String equality, so leading zeros matter:
                // "0123" does not match "123".
                if (finalpass.equals(plugin.password(player.getName()))) {
                    e.setCancelled(true);
                    e.getWhoClicked().closeInventory();
                    data.remove(e.getWhoClicked().getName());
                    // Adds the player to Util's logged-in tracking; onClickChangenew checks
                    // Util.isLogged before it accepts a new PIN.
                    Util.addtoLogged(player.getName(), plugin);
                    // The teleport runs only when a Loginafter section exists; its world is looked
                    // up by name, the coordinates and angles are read as doubles, and yaw and
                    // pitch are narrowed to float for Location.
                    if (plugin.getLocation().getConfig().contains("Loginafter")) {
                        World w = Bukkit.getServer().getWorld(plugin.getLocation().getConfig().getString("Loginafter.world"));
                        double x = plugin.getLocation().getConfig().getDouble("Loginafter.x");
                        double y = plugin.getLocation().getConfig().getDouble("Loginafter.y");
                        double z = plugin.getLocation().getConfig().getDouble("Loginafter.z");
                        double yaw = plugin.getLocation().getConfig().getDouble("Loginafter.yaw");
                        double pitch = plugin.getLocation().getConfig().getDouble("Loginafter.pitch");
                        player.teleport(new Location(w, x, y, z, (float) yaw, (float) pitch));
                    }
                    // Resets the tab-list name to the plain player name.
                    player.setPlayerListName(player.getName());
                    launchFirework(player);
                    // Two hundred blank lines scroll earlier chat out of view before the login
                    // message is shown.
                    for (int i = 0; i < 200; i++) {
                        e.getWhoClicked().sendMessage(" ");
                    }
                    e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Login")));
                    // The configured slot is 1-based; subtracting one gives the inventory index,
                    // and Math.max keeps it from going negative. For example, slot 1 clears index
                    // 0, and slot 0 also clears index 0.
                    if (plugin.getConfig().getBoolean("Remove AuthPin Item")) {
                        player.getInventory().clear(Math.max(plugin.getConfig().getInt("AuthPin.Item.slot") - 1, 0));
                    }
                    return;
                } else {
                    // A miss clears the buffer and closes the keypad, so the next try starts from
                    // an empty entry.
                    data.remove(e.getWhoClicked().getName());
                    e.setCancelled(true);
                    e.getWhoClicked().closeInventory();
                    // Misses store 1, 2, 3 and 4 in turn; the fifth miss finds 4, kicks the player
                    // and removes the count, so counting starts again from nothing afterwards.
                    if (wrongcount.containsKey(e.getWhoClicked().getName())) {
                        int num = wrongcount.get(e.getWhoClicked().getName());
                        if (num == 4) {
                            e.setCancelled(true);
                            e.getWhoClicked().closeInventory();
                            player.kickPlayer(Util.colorize(plugin.getConfig().getString("Messages.Kick")));
                            wrongcount.remove(player.getName());
                        } else {
                            wrongcount.put(e.getWhoClicked().getName(), num + 1);
                        }
                    } else {
                        wrongcount.put(e.getWhoClicked().getName(), 1);
                    }
                    // The error message is sent on every miss, including the one that kicks.
                    e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.PassError")));
                    return;
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
                e.setCancelled(true);
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
                return;
            }
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().equals(" ")) {
            e.setCancelled(true);
            return;
        }
    }

    /**
     * First step of changing the PIN: checks the current PIN against the stored password and, on a
     * match, opens the NEW screen handled by onClickChangenew. Unlike login, misses here are not
     * counted.
     */
    @EventHandler
    public void onClickChangeold(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        if (!e.getInventory().getName().equals(Util.colorize(plugin.getConfig().getString("Names.Changepass_old")))) return;
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;
        if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
        World world = e.getWhoClicked().getLocation().getWorld();
        world.playSound(e.getWhoClicked().getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("1")))) {
            Util.putObjects(data, e.getWhoClicked().getName(), "1");
            e.setCancelled(true);
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("2")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "2");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("3")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "3");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("4")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "4");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("5")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "5");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("6")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "6");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("7")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "7");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("8")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "8");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("9")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "9");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("0")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "0");
            return;
        }
        // The "confirm" button name is shared with the new-PIN and both confirm screens; only the
        // title check decides which handler acts.
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("confirm")))) {
            Collection<String> pass = data.get(e.getWhoClicked().getName());
            if (pass == null) {
                e.setCancelled(true);
                return;
            }
            String finalpass = pass.toString().replace("[", "").replace("]", "").replace(", ", "");
            try {
                if (finalpass.equals(plugin.password(player.getName()))) {
                    e.setCancelled(true);
                    e.getWhoClicked().closeInventory();
                    data.remove(e.getWhoClicked().getName());
                    // The buffer was removed first so the new-PIN screen starts empty.
                    Inventory inventory = Inventories.createInv(Util.AuthType.NEW);
                    e.getWhoClicked().openInventory(inventory);
                } else {
                    data.remove(e.getWhoClicked().getName());
                    e.setCancelled(true);
                    e.getWhoClicked().closeInventory();
                    e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.PassError")));
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
                e.setCancelled(true);
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
            }
            // Every outcome of the confirm press returns here, so the filler check below is
            // reached only by items that are not buttons.
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().equals(" ")) {
            e.setCancelled(true);
            return;
        }
    }

    /**
     * Third step of changing the PIN: the re-entered digits must equal the pending PIN saved by
     * onClickChangenew. A match clears the pending value and stores the PIN through
     * plugin.setpassword; a mismatch clears only the buffer and leaves the pending value in place.
     */
    @EventHandler
    public void onClickChangeconfirm(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        if (!e.getInventory().getName().equals(Util.colorize(plugin.getConfig().getString("Names.Confirm")))) return;
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;
        if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
        World world = e.getWhoClicked().getLocation().getWorld();
        world.playSound(e.getWhoClicked().getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("1")))) {
            Util.putObjects(data, e.getWhoClicked().getName(), "1");
            e.setCancelled(true);
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("2")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "2");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("3")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "3");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("4")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "4");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("5")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "5");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("6")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "6");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("7")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "7");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("8")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "8");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("9")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "9");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("0")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "0");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("confirm")))) {
            Collection<String> pass = data.get(e.getWhoClicked().getName());
            if (pass == null) {
                e.setCancelled(true);
                return;
            }
            String finalpass = pass.toString().replace("[", "").replace("]", "").replace(", ", "");
            // getString gives null when no pending PIN exists for this player, and a non-null
            // String never equals null, so that case takes the mismatch path.
            if (!finalpass.equals(plugin.getLocation().getConfig().getString(player.getName()))) {
                data.remove(e.getWhoClicked().getName());
                e.setCancelled(true);
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.PassError")));
                return;
            }
            // The pending value is cleared and saved before the database write, so if setpassword
            // throws, the pending PIN is already gone and the change must be started again.
            plugin.getLocation().getConfig().set(e.getWhoClicked().getName(), null);
            plugin.getLocation().save();
            try {
                plugin.setpassword(player.getName(), finalpass);
            } catch (SQLException e1) {
                e1.printStackTrace();
                e.setCancelled(true);
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
                return;
            }
            e.setCancelled(true);
            e.getWhoClicked().closeInventory();
            // Blank lines push earlier chat out of view before the confirmation, whose %pass%
            // placeholder is filled with the new PIN.
            for (int i = 0; i < 200; i++) {
                e.getWhoClicked().sendMessage(" ");
            }
            launchFirework(player);
            e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.ChangeRegistry").replace("%pass%", finalpass)));
            e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Changepass")));
            data.remove(e.getWhoClicked().getName());
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().equals(" ")) {
            e.setCancelled(true);
            return;
        }
    }

    /**
     * Registration confirm: it checks and stores the PIN as onClickChangeconfirm does, but the
     * pending PIN comes from onClickRegister and the messages fill both %pass% and %player%.
     * Afterwards the player is either sent to the login screen or marked logged in.
     */
    @EventHandler
    public void onClickChangeconfirm2(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        if (!e.getInventory().getName().equals(Util.colorize(plugin.getConfig().getString("Names.ConfirmReg")))) return;
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;
        if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
        World world = e.getWhoClicked().getLocation().getWorld();
        world.playSound(e.getWhoClicked().getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("1")))) {
            Util.putObjects(data, e.getWhoClicked().getName(), "1");
            e.setCancelled(true);
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("2")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "2");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("3")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "3");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("4")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "4");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("5")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "5");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("6")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "6");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("7")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "7");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("8")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "8");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("9")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "9");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("0")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "0");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("confirm")))) {
            Collection<String> pass = data.get(e.getWhoClicked().getName());
            if (pass == null) {
                e.setCancelled(true);
                return;
            }
            String finalpass = pass.toString().replace("[", "").replace("]", "").replace(", ", "");
            if (!finalpass.equals(plugin.getLocation().getConfig().getString(player.getName()))) {
                data.remove(e.getWhoClicked().getName());
                e.setCancelled(true);
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.PassError")));
                return;
            }
            // As in onClickChangeconfirm, the pending value is removed before setpassword runs.
            plugin.getLocation().getConfig().set(e.getWhoClicked().getName(), null);
            plugin.getLocation().save();
            try {
                plugin.setpassword(player.getName(), finalpass);
            } catch (SQLException e1) {
                e1.printStackTrace();
                e.setCancelled(true);
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Database Error")));
                return;
            }
            e.setCancelled(true);
            e.getWhoClicked().closeInventory();
            for (int i = 0; i < 200; i++) {
                e.getWhoClicked().sendMessage(" ");
            }
            launchFirework(player);
            e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Registry").replace("%pass%", finalpass).replace("%player%", e.getWhoClicked().getName())));
            e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Register")));
            // With "Login After Register" enabled, the player must log in with the new PIN on a
            // fresh LOGIN screen; otherwise they are marked logged in directly.
            if (plugin.getConfig().getBoolean("Login After Register")) {
                data.remove(e.getWhoClicked().getName());
                // The buffer was removed just before, so the login screen opens with no digits.
                player.openInventory(Inventories.createInv(Util.AuthType.LOGIN));
                return;
            }
            Util.addtoLogged(player.getName(), plugin);
            data.remove(e.getWhoClicked().getName());
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().equals(" ")) {
            e.setCancelled(true);
            return;
        }
    }

    /**
     * Second step of changing the PIN: collects the new PIN and, for logged-in players only,
     * stores it as the pending value in the location config, then opens the CONFIRM screen handled
     * by onClickChangeconfirm.
     */
    @EventHandler
    public void onClickChangenew(InventoryClickEvent e) {
        if (!e.getInventory().getName().equals(Util.colorize(plugin.getConfig().getString("Names.Changepass_new")))) return;
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;
        if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
        World world = e.getWhoClicked().getLocation().getWorld();
        world.playSound(e.getWhoClicked().getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("1")))) {
            Util.putObjects(data, e.getWhoClicked().getName(), "1");
            e.setCancelled(true);
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("2")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "2");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("3")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "3");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("4")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "4");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("5")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "5");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("6")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "6");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("7")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "7");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("8")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "8");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("9")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "9");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("0")))) {
            e.setCancelled(true);
            Util.putObjects(data, e.getWhoClicked().getName(), "0");
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().contains(Util.colorize(getName("confirm")))) {
            // The login check comes before the buffer is read, so a player who is not logged in
            // gets the keypad closed and the Must Login message however many digits were entered.
            if (!Util.isLogged(e.getWhoClicked().getName())) {
                e.setCancelled(true);
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Must Login")));
                return;
            }
            Collection<String> pass = data.get(e.getWhoClicked().getName());
            if (pass == null) {
                e.setCancelled(true);
                return;
            }
            String finalpass = pass.toString().replace("[", "").replace("]", "").replace(", ", "");
            // Overwrites any earlier pending value for this name, so only the latest candidate is
            // compared on confirm.
            plugin.getLocation().getConfig().set(e.getWhoClicked().getName(), finalpass);
            plugin.getLocation().save();
            e.setCancelled(true);
            e.getWhoClicked().closeInventory();
            data.remove(e.getWhoClicked().getName());
            Inventory inventory = Inventories.createInv(Util.AuthType.CONFIRM);
            e.getWhoClicked().openInventory(inventory);
            return;
        }
        if (e.getCurrentItem().getItemMeta().getDisplayName().equals(" ")) {
            e.setCancelled(true);
            return;
        }
    }

    /**
     * Spawns a firework at the player's eye position with a red star burst that fades to blue,
     * with flicker and trail. It detonates one tick later, so it bursts on the spot instead of
     * flying up.
     */
    public void launchFirework(Player p) {
        Firework fw = p.getWorld().spawn(p.getEyeLocation(), Firework.class);
        FireworkMeta meta = fw.getFireworkMeta();
        meta.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.STAR).withColor(Color.RED).withFade(Color.BLUE).withFlicker().withTrail().build());
        fw.setFireworkMeta(meta);
        // The anonymous runnable captures fw, and runTaskLater with a delay of 1 runs it on the
        // main server thread on the next tick.
        new BukkitRunnable() {
            @Override
            public void run() {
                fw.detonate();
            }
        }.runTaskLater(plugin, 1);
    }

    /**
     * Any inventory close, including those caused by closeInventory in the handlers above,
     * discards the player's partly entered digits.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (data.containsKey(e.getPlayer().getName())) {
            data.remove(e.getPlayer().getName());
        }
    }
}
