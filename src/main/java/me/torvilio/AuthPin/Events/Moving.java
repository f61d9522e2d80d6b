/*
 * Cancels every move of a player whose name Util.isLogged does not report as logged in, so a
 * locked player cannot walk away from where they stand.
 */
package me.torvilio.AuthPin.Events;

import me.torvilio.AuthPin.AuthPin;
import me.torvilio.AuthPin.Utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class Moving implements Listener {
    private AuthPin plugin;

    public Moving(AuthPin plugin) {
        this.plugin = plugin;
    }
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        if(!Util.isLogged(e.getPlayer().getName())){
            e.setCancelled(true);
            return;
        }
    }
}
