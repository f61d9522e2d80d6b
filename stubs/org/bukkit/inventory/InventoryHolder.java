// Stand-in for the Minecraft server (stubs/, not the real API): what owns a menu; the plugin's menus
// have none.
package org.bukkit.inventory;

public interface InventoryHolder {
}
