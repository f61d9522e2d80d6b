/*
 * Builds the chest menus for PIN entry and the small main menus, picking one layout per
 * Util.AuthType. createInv fills every slot with the placeholder button. It then overwrites chosen
 * slots with buttons made by createItem, at slots computed by position. Both helpers read the
 * buttons file through the plugin's getLocation(), and titles come from the main config. The
 * plugin reference sits in a static field that only the constructor sets, so an Inventories
 * instance must exist before any menu is built. Each call builds a new inventory and new items;
 * nothing is cached between calls.
 */
package me.torvilio.AuthPin.Utils;

import me.torvilio.AuthPin.AuthPin;
import me.torvilio.AuthPin.Utils.Util.AuthType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the chest menus used to enter and manage a PIN. Button looks and slots come from the
 * buttons file, while menu titles come from the main plugin config.
 */
public class Inventories {
	
	/**
	 * Shared by every static method here; it stays null until the constructor runs, and a later
	 * construction replaces it for all callers.
	 */
	private static AuthPin plugin;

	/**
	 * The instance exists only to store the plugin statically and carries no state of its own.
	 */
	public Inventories(AuthPin plugin) {
		Inventories.plugin = plugin;
	}
	
	/**
	 * Builds one button from the buttons-file section at path; for example, path "5" reads 5.type,
	 * 5.data, 5.enchantment, 5.name and 5.lore. The suppressed warning covers the ItemStack
	 * constructor that takes a damage value.
	 */
	@SuppressWarnings("deprecation")
	private static ItemStack createItem(String path) {
		ItemStack item = null;
		// A present .data key selects the constructor with a damage value cast to short, and
		// otherwise the plain constructor is used. In both cases .type is required, and
		// upper-casing it lets lowercase names in the file match Material names.
		if(plugin.getLocation().getButtons().getString(path + ".data") != null) {
			item = new ItemStack(Material.getMaterial(plugin.getLocation().getButtons().getString(path + ".type").toUpperCase()), 1, (short) plugin.getLocation().getButtons().getInt(path + ".data"));
		}else {
			item = new ItemStack(Material.getMaterial(plugin.getLocation().getButtons().getString(path + ".type").toUpperCase()));
		}
		ItemMeta imeta = item.getItemMeta();
		// A missing key reads as false. When true, a level-1 durability enchantment is added with
		// the level check bypassed, and HIDE_ENCHANTS keeps it out of the tooltip.
		if(plugin.getLocation().getButtons().getBoolean(path + ".enchantment")) {
			imeta.addEnchant(Enchantment.DURABILITY, 1, true);
			imeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		}
		// Attribute lines are hidden on every button, whatever the file says.
		imeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		// Without a name key the display name becomes a single space, which replaces the default
		// item name in the tooltip.
		if(plugin.getLocation().getButtons().getString(path + ".name") != null) {
			imeta.setDisplayName(Util.colorize(plugin.getLocation().getButtons().getString(path + ".name")));
		}else {
			imeta.setDisplayName(" ");
		}
		// The lore is checked with contains, because getStringList gives a list even for a missing
		// key. Lore lines are set as stored, without the & translation applied to the name.
		if(plugin.getLocation().getButtons().contains(path + ".lore")) {
			imeta.setLore(plugin.getLocation().getButtons().getStringList(path + ".lore"));
		}
		item.setItemMeta(imeta);
		return item;
	}
	
	/**
	 * Returns a new menu for the given type, and calling equals on a null type throws. The keypad
	 * branches differ only in their title key and their action button.
	 */
	public static Inventory createInv(Util.AuthType type) {
		if(type.equals(AuthType.REGISTER)) {
			// Keypad menus are six rows of nine slots. The title comes from the main config, while
			// every button comes from the buttons file.
			Inventory inv = Bukkit.getServer().createInventory(null, 54, Util.colorize(plugin.getConfig().getString("Names.Register")));
			// Every slot first gets the placeholder, so slots no button claims are not left empty.
			// The button writes below then overwrite their own slots. A new placeholder is built
			// for each slot, re-reading the file each time.
			for(int i=0; i<54; i++) {
			    ItemStack passcodeplace = createItem("placeholder");
			    inv.setItem(i, passcodeplace);
			}
			// Buttons are written in this order, so if two share a position the later one wins.
			// For example, if 9 and 0 both give position 50, slot 49 ends up holding the 0 button.
			ItemStack passcode1 = createItem("1");
			inv.setItem(position("1"), passcode1);
			ItemStack passcode2 = createItem("2");
			inv.setItem(position("2"), passcode2);
			ItemStack passcode3 = createItem("3");
			inv.setItem(position("3"), passcode3);
			ItemStack passcode4 = createItem("4");
			inv.setItem(position("4"), passcode4);
			ItemStack passcode5 = createItem("5");
			inv.setItem(position("5"), passcode5);
			ItemStack passcode6 = createItem("6");
			inv.setItem(position("6"), passcode6);
			ItemStack passcode7 = createItem("7");
			inv.setItem(position("7"), passcode7);
			ItemStack passcode8 = createItem("8");
			inv.setItem(position("8"), passcode8);
			ItemStack passcode9 = createItem("9");
			inv.setItem(position("9"), passcode9);
			// The action button's key sets which submit button appears: register here, login in
			// the LOGIN branch, and confirm in the rest.
			ItemStack passcodereg = createItem("register");
			inv.setItem(position("register"), passcodereg);
			ItemStack passcode0 = createItem("0");
			inv.setItem(position("0"), passcode0);
			return inv;
		}else if(type.equals(AuthType.LOGIN)) {
			Inventory inv = Bukkit.getServer().createInventory(null, 54, Util.colorize(plugin.getConfig().getString("Names.Login")));
			for(int i=0; i<54; i++) {
			    ItemStack passcodeplace = createItem("placeholder");
			    inv.setItem(i, passcodeplace);
			}
			ItemStack passcode1 = createItem("1");
			inv.setItem(position("1"), passcode1);
			ItemStack passcode2 = createItem("2");
			inv.setItem(position("2"), passcode2);
			ItemStack passcode3 = createItem("3");
			inv.setItem(position("3"), passcode3);
			ItemStack passcode4 = createItem("4");
			inv.setItem(position("4"), passcode4);
			ItemStack passcode5 = createItem("5");
			inv.setItem(position("5"), passcode5);
			ItemStack passcode6 = createItem("6");
			inv.setItem(position("6"), passcode6);
			ItemStack passcode7 = createItem("7");
			inv.setItem(position("7"), passcode7);
			ItemStack passcode8 = createItem("8");
			inv.setItem(position("8"), passcode8);
			ItemStack passcode9 = createItem("9");
			inv.setItem(position("9"), passcode9);
			ItemStack passcodelog = createItem("login");
			inv.setItem(position("login"), passcodelog);
			ItemStack passcode0 = createItem("0");
			inv.setItem(position("0"), passcode0);
			return inv;
		}else if(type.equals(AuthType.CONFIRM)) {
			// CONFIRM, CONFIRM2, OLD and NEW all use the confirm button and the same keypad. Only
			// the title key differs, here Names.Confirm.
			Inventory inv = Bukkit.getServer().createInventory(null, 54, Util.colorize(plugin.getConfig().getString("Names.Confirm")));
			for(int i=0; i<54; i++) {
			    ItemStack passcodeplace = createItem("placeholder");
			    inv.setItem(i, passcodeplace);
			}
			ItemStack passcode1 = createItem("1");
			inv.setItem(position("1"), passcode1);
			ItemStack passcode2 = createItem("2");
			inv.setItem(position("2"), passcode2);
			ItemStack passcode3 = createItem("3");
			inv.setItem(position("3"), passcode3);
			ItemStack passcode4 = createItem("4");
			inv.setItem(position("4"), passcode4);
			ItemStack passcode5 = createItem("5");
			inv.setItem(position("5"), passcode5);
			ItemStack passcode6 = createItem("6");
			inv.setItem(position("6"), passcode6);
			ItemStack passcode7 = createItem("7");
			inv.setItem(position("7"), passcode7);
			ItemStack passcode8 = createItem("8");
			inv.setItem(position("8"), passcode8);
			ItemStack passcode9 = createItem("9");
			inv.setItem(position("9"), passcode9);
			ItemStack passcodeconf = createItem("confirm");
			inv.setItem(position("confirm"), passcodeconf);
			ItemStack passcode0 = createItem("0");
			inv.setItem(position("0"), passcode0);
			return inv;
		}else if(type.equals(AuthType.CONFIRM2)) {
			// CONFIRM2 takes its title from Names.ConfirmReg rather than Names.Confirm.
			Inventory inv = Bukkit.getServer().createInventory(null, 54, Util.colorize(plugin.getConfig().getString("Names.ConfirmReg")));
			for(int i=0; i<54; i++) {
			    ItemStack passcodeplace = createItem("placeholder");
			    inv.setItem(i, passcodeplace);
			}
			ItemStack passcode1 = createItem("1");
			inv.setItem(position("1"), passcode1);
			ItemStack passcode2 = createItem("2");
			inv.setItem(position("2"), passcode2);
			ItemStack passcode3 = createItem("3");
			inv.setItem(position("3"), passcode3);
			ItemStack passcode4 = createItem("4");
			inv.setItem(position("4"), passcode4);
			ItemStack passcode5 = createItem("5");
			inv.setItem(position("5"), passcode5);
			ItemStack passcode6 = createItem("6");
			inv.setItem(position("6"), passcode6);
			ItemStack passcode7 = createItem("7");
			inv.setItem(position("7"), passcode7);
			ItemStack passcode8 = createItem("8");
			inv.setItem(position("8"), passcode8);
			ItemStack passcode9 = createItem("9");
			inv.setItem(position("9"), passcode9);
			ItemStack passcodeconf = createItem("confirm");
			inv.setItem(position("confirm"), passcodeconf);
			ItemStack passcode0 = createItem("0");
			inv.setItem(position("0"), passcode0);
			return inv;
		}else if(type.equals(AuthType.OLD)) {
			// OLD and NEW differ only by the Changepass_old and Changepass_new titles.
			Inventory inv = Bukkit.getServer().createInventory(null, 54, Util.colorize(plugin.getConfig().getString("Names.Changepass_old")));
			for(int i=0; i<54; i++) {
			    ItemStack passcodeplace = createItem("placeholder");
			    inv.setItem(i, passcodeplace);
			}
			ItemStack passcode1 = createItem("1");
			inv.setItem(position("1"), passcode1);
			ItemStack passcode2 = createItem("2");
			inv.setItem(position("2"), passcode2);
			ItemStack passcode3 = createItem("3");
			inv.setItem(position("3"), passcode3);
			ItemStack passcode4 = createItem("4");
			inv.setItem(position("4"), passcode4);
			ItemStack passcode5 = createItem("5");
			inv.setItem(position("5"), passcode5);
			ItemStack passcode6 = createItem("6");
			inv.setItem(position("6"), passcode6);
			ItemStack passcode7 = createItem("7");
			inv.setItem(position("7"), passcode7);
			ItemStack passcode8 = createItem("8");
			inv.setItem(position("8"), passcode8);
			ItemStack passcode9 = createItem("9");
			inv.setItem(position("9"), passcode9);
			ItemStack passcodeconf = createItem("confirm");
			inv.setItem(position("confirm"), passcodeconf);
			ItemStack passcode0 = createItem("0");
			inv.setItem(position("0"), passcode0);
			return inv;
		}else if(type.equals(AuthType.NEW)) {
			Inventory inv = Bukkit.getServer().createInventory(null, 54, Util.colorize(plugin.getConfig().getString("Names.Changepass_new")));
			for(int i=0; i<54; i++) {
			    ItemStack passcodeplace = createItem("placeholder");
			    inv.setItem(i, passcodeplace);
			}
			ItemStack passcode1 = createItem("1");
			inv.setItem(position("1"), passcode1);
			ItemStack passcode2 = createItem("2");
			inv.setItem(position("2"), passcode2);
			ItemStack passcode3 = createItem("3");
			inv.setItem(position("3"), passcode3);
			ItemStack passcode4 = createItem("4");
			inv.setItem(position("4"), passcode4);
			ItemStack passcode5 = createItem("5");
			inv.setItem(position("5"), passcode5);
			ItemStack passcode6 = createItem("6");
			inv.setItem(position("6"), passcode6);
			ItemStack passcode7 = createItem("7");
			inv.setItem(position("7"), passcode7);
			ItemStack passcode8 = createItem("8");
			inv.setItem(position("8"), passcode8);
			ItemStack passcode9 = createItem("9");
			inv.setItem(position("9"), passcode9);
			ItemStack passcodeconf = createItem("confirm");
			inv.setItem(position("confirm"), passcodeconf);
			ItemStack passcode0 = createItem("0");
			inv.setItem(position("0"), passcode0);
			return inv;
		}else if(type.equals(AuthType.MAIN_LOGGED)) {
			// The nine-slot main menu uses fixed slots and fixed pane colors instead of the
			// buttons file. Only the titles are configurable. Slots 2, 5 and 6 are overwritten
			// after the placeholder fill.
			Inventory inv = Bukkit.getServer().createInventory(null, 9, Util.colorize(plugin.getConfig().getString("Names.Main")));
			for(int i=0; i<9; i++) {
			    ItemStack passcodeplace = createItem("placeholder");
			    inv.setItem(i, passcodeplace);
			}
			// Each main-menu button takes only a name from the main config and hides attributes.
			// Unlike createItem, it adds no lore or enchantment.
			ItemStack currentpin = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 4);
			ItemMeta currentm = currentpin.getItemMeta();
			currentm.setDisplayName(Util.colorize(plugin.getConfig().getString("Names.MainPin")));
			currentm.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			currentpin.setItemMeta(currentm);
			inv.setItem(2, currentpin);
			ItemStack change = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
			ItemMeta changem = change.getItemMeta();
			changem.setDisplayName(Util.colorize(plugin.getConfig().getString("Names.Changepass")));
			changem.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			change.setItemMeta(changem);
			inv.setItem(5, change);
			ItemStack out = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 6);
			ItemMeta outm = out.getItemMeta();
			outm.setDisplayName(Util.colorize(plugin.getConfig().getString("Names.Logout")));
			outm.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			out.setItemMeta(outm);
			inv.setItem(6, out);
			return inv;
		}else if(type.equals(AuthType.MAIN_OFF)) {
			// The logged-out main menu puts register and login buttons at slots 2 and 6, reusing
			// the Register and Login menu titles as their names. Every other slot, including 5,
			// keeps the placeholder.
			Inventory inv = Bukkit.getServer().createInventory(null, 9, Util.colorize(plugin.getConfig().getString("Names.Main")));
			for(int i=0; i<9; i++) {
			    ItemStack passcodeplace = createItem("placeholder");
			    inv.setItem(i, passcodeplace);
			}
			ItemStack register = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 4);
			ItemMeta registerm = register.getItemMeta();
			registerm.setDisplayName(Util.colorize(plugin.getConfig().getString("Names.Register")));
			registerm.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			register.setItemMeta(registerm);
			inv.setItem(2, register);
			ItemStack login = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 6);
			ItemMeta loginm = login.getItemMeta();
			loginm.setDisplayName(Util.colorize(plugin.getConfig().getString("Names.Login")));
			loginm.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			login.setItemMeta(loginm);
			inv.setItem(6, login);
			return inv;
		}
		// Reached only for CHANGEPASS, the one AuthType without a branch, so callers get null for
		// it.
		return null;
	}
	
	/**
	 * Turns the 1-based position in the buttons file into a 0-based slot: position 1 gives slot 0,
	 * and 54 gives slot 53. A missing key reads as 0 and gives -1, so each keypad button needs a
	 * position from 1 to 54.
	 */
	private static int position(String path) {
		return plugin.getLocation().getButtons().getInt(path + ".position") - 1;
	}

}
