// Stand-in for the Minecraft server (stubs/, not the real API): a player uses another entity at a point on it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    public PlayerInteractAtEntityEvent(Player player) {
        super(player);
    }
}
