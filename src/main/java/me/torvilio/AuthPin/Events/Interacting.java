/*
 * Blocks world interaction for any player whom Util.isLogged does not report as logged in:
 * breaking and placing blocks, clicking blocks, air or entities, and dealing or taking entity
 * damage. Each blocking handler cancels the event. The block and interaction handlers also play an
 * anvil sound so the refusal is heard, while the damage handler cancels silently. Players who are
 * reported as logged in pass through untouched.
 */
package me.torvilio.AuthPin.Events;

import me.torvilio.AuthPin.AuthPin;
import me.torvilio.AuthPin.Utils.Util;

import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Interacting implements Listener {

    private AuthPin plugin;

    public Interacting(AuthPin plugin) {
        this.plugin = plugin;
    }
    @EventHandler
    public void onBreak(BlockBreakEvent e){
        if(!Util.isLogged(e.getPlayer().getName())){
            e.setCancelled(true);
            World world = e.getPlayer().getWorld();
            // Plays in the world at the player's location, so nearby players hear it too; volume
            // and pitch are both 10.
            world.playSound(e.getPlayer().getLocation(), Sound.BLOCK_ANVIL_FALL, 10, 10);
            return;
        }
    }
    @EventHandler
    public void onInteractAtEntity(PlayerInteractAtEntityEvent e){
        if(!Util.isLogged(e.getPlayer().getName())){
            e.setCancelled(true);
            World world = e.getPlayer().getWorld();
            world.playSound(e.getPlayer().getLocation(), Sound.BLOCK_ANVIL_FALL, 10, 10);
            return;
        }
    }
    @EventHandler
    public void onInteractEntity(PlayerInteractEntityEvent e){
        if(!Util.isLogged(e.getPlayer().getName())){
            e.setCancelled(true);
            World world = e.getPlayer().getWorld();
            world.playSound(e.getPlayer().getLocation(), Sound.BLOCK_ANVIL_FALL, 10, 10);
                        return;
        }
    }
    @EventHandler
    public void onInteract(PlayerInteractEvent e){
        // This event covers left and right clicks on blocks and in the air, including item use.
        if(!Util.isLogged(e.getPlayer().getName())){
            e.setCancelled(true);
            World world = e.getPlayer().getWorld();
            world.playSound(e.getPlayer().getLocation(), Sound.BLOCK_ANVIL_FALL, 10, 10);
            return;
        }
    }
    @EventHandler
    public void onPlace(BlockPlaceEvent e){
        if(!Util.isLogged(e.getPlayer().getName())){
            e.setCancelled(true);
            World world = e.getPlayer().getWorld();
            world.playSound(e.getPlayer().getLocation(), Sound.BLOCK_ANVIL_FALL, 10, 10);
                        return;
        }
    }

    //disabling damage if not logged
    @EventHandler
    public void onPlayerAttack(EntityDamageByEntityEvent e){

        //Check if both are players
        Player damager;
        Player victim;
        Entity victimEntity = e.getEntity();
        Entity damagerEntity = e.getDamager();
        // Player-on-player hits are cancelled when the attacker is not logged in; a damager that
        // is not a player, such as a mob, skips this check.
        if(victimEntity instanceof Player && damagerEntity instanceof Player){
            damager = (Player)damagerEntity;
            if(!Util.isLogged(damager.getName())){
                e.setCancelled(true);
                return;
            }
        }

        //Check if victim is player
        if(victimEntity instanceof Player){
            // Reached for any damager that hits a player, including a logged-in player: the hit is
            // cancelled if the victim is not logged in, so such players cannot be hurt by
            // entities.
            victim = (Player)victimEntity;
            if(!Util.isLogged(victim.getName())){
                e.setCancelled(true);
                return;
            }
            return;
        }
    }
}
