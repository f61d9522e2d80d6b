// Stand-in for the Minecraft server (stubs/, not the real API): a player's own 36 slots; each change
// is printed with the player's name.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    private final HumanEntity owner;

    public PlayerInventory(HumanEntity owner) {
        super(36, "Inventory");
        this.owner = owner;
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        super.setItem(slot, item);
        Bukkit.getServer().print(owner.getName() + " slot " + slot + ": " + item);
    }

    public void clear(int slot) {
        super.setItem(slot, null);
        Bukkit.getServer().print(owner.getName() + " slot " + slot + ": cleared");
    }
}
