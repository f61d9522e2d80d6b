/*
 * Holds shared helpers: the AuthType menu kinds, & color translation, feedback sounds and titles,
 * and a static list of logged-in player names. addtoLogged and deltoLogged change that list and
 * give the player the configured success sound and title, while isLogged reads it. Because the
 * list is static, every caller sees the same set.
 */
package me.torvilio.AuthPin.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.torvilio.AuthPin.AuthPin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Util {
	
	/**
	 * These are the menu kinds that Inventories.createInv switches on.
	 */
	public static enum AuthType {
	    REGISTER, CHANGEPASS, LOGIN, CONFIRM, CONFIRM2, MAIN_LOGGED, MAIN_OFF, OLD, NEW
	}
	
	/**
	 * Turns & color codes into the server's section-sign codes; for example, "&6&lAuthPin" becomes
	 * gold bold text.
	 */
	public static String colorize(String word) {
		return ChatColor.translateAlternateColorCodes('&', word);
	}
	
	/**
	 * Names are stored as given, so isLogged matches them case-sensitively with a linear scan.
	 */
	public static ArrayList<String> list = new ArrayList<String>();
	
	public static boolean isLogged(String name) {
		if(list.contains(name)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The named player must be online, since the Bukkit.getPlayer result is used unchecked.
	 * Sound.valueOf throws on an unknown sound name, and volume and pitch are read as integers.
	 * Names are added without a duplicate check.
	 */
	public static void addtoLogged(String name, AuthPin plugin) {
		Player player = Bukkit.getPlayer(name);
		World world = player.getWorld();
		world.playSound(player.getLocation(), Sound.valueOf(plugin.getConfig().getString("Sounds.Success.sound").toUpperCase()), plugin.getConfig().getInt("Sounds.Success.volume"), plugin.getConfig().getInt("Sounds.Success.pitch"));
		list.add(name);
		player.sendTitle(colorize("&6&lAuthPin"), colorize("&a&lSuccess"));
	}
	
	public static void deltoLogged(String name, AuthPin plugin) {
		Player player = Bukkit.getPlayer(name);
		World world = player.getWorld();
		world.playSound(player.getLocation(), Sound.valueOf(plugin.getConfig().getString("Sounds.Success.sound").toUpperCase()), plugin.getConfig().getInt("Sounds.Success.volume"), plugin.getConfig().getInt("Sounds.Success.pitch"));
		// remove drops only the first match, so a name added twice stays logged after one call.
		list.remove(name);
		player.sendTitle(colorize("&6&lAuthPin"), colorize("&a&lSuccess"));
	}
	
	public static void sendNoPermMessage(Player player, AuthPin plugin) {
        player.sendMessage(colorize(plugin.getConfig().getString("Messages.Permission")));
        World world = player.getWorld();
		world.playSound(player.getLocation(), Sound.valueOf(plugin.getConfig().getString("Sounds.Error.sound").toUpperCase()), plugin.getConfig().getInt("Sounds.Error.volume"), plugin.getConfig().getInt("Sounds.Error.pitch"));
    }
	
	/**
	 * Appends value to the list for key, first creating and storing an empty ArrayList when the
	 * key has none. For example, putting b then c under a gives a → [b, c], and duplicates are
	 * kept.
	 */
	public static void putObjects(Map<String,List<String>> map, String key, String value){
		List<String> values = map.get(key);
        if(values == null){
            values = new ArrayList<String>();
            map.put(key, values);
        }
        values.add(value);
	}
	
	/**
	 * Plays a fixed sound at the player's location, independent of the Sounds section of the
	 * config.
	 */
	public static void playSound(Player player) {
		World world = player.getWorld();
		world.playSound(player.getLocation(), Sound.ENTITY_CHICKEN_EGG, 10, 10);
	}
}
