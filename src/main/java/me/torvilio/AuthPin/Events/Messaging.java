/*
 * Cancels chat from any player whom Util.isLogged does not report as logged in, then sends them
 * the Messages.Must Login text and plays an anvil sound at their location.
 */
package me.torvilio.AuthPin.Events;

import me.torvilio.AuthPin.AuthPin;
import me.torvilio.AuthPin.Utils.Util;

import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Messaging implements Listener {
    private AuthPin plugin;

    public Messaging(AuthPin plugin) {
        this.plugin = plugin;
    }
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        // AsyncPlayerChatEvent can fire off the main server thread, so this check may run on
        // another thread.
        if(!Util.isLogged(e.getPlayer().getName())){
            e.setCancelled(true);
            World world = e.getPlayer().getWorld();
            e.getPlayer().sendMessage(Util.colorize(plugin.getConfig().getString("Messages.Must Login")));
            world.playSound(e.getPlayer().getLocation(), Sound.BLOCK_ANVIL_FALL, 10, 10);
            return;
        }
    }
}
