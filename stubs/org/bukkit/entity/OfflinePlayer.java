// Stand-in for the Minecraft server (stubs/, not the real API): a player known by name, online or not;
// the plugin only asks whether there is one.
package org.bukkit.entity;

public class OfflinePlayer {
}
