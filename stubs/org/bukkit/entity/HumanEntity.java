// Stand-in for the Minecraft server (stubs/, not the real API): a named being with an inventory and,
// at most, one open menu.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity {
    private final String name;
    private final PlayerInventory inventory;
    private Inventory menu;

    public HumanEntity(String name, Location location) {
        super(location);
        this.name = name;
        this.inventory = new PlayerInventory(this);
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        print("message: " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The menu that is open, or null. */
    public Inventory getOpenMenu() {
        return menu;
    }

    /** Closes the open menu first, then shows this one: its title and each slot with a name. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        menu = inventory;
        print("menu: " + inventory.getName());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.hasItemMeta() && !item.getItemMeta().getDisplayName().trim().isEmpty()) {
                print("menu slot " + slot + ": " + item.getItemMeta().getDisplayName());
            }
        }
    }

    public void closeInventory() {
        if (menu == null) {
            return;
        }
        menu = null;
        print("menu closed");
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this));
    }

    protected void print(String what) {
        Bukkit.getServer().print(name + " " + what);
    }
}
