/*
 * Each test starts a fresh StandInServer on a JUnit temporary folder, which loads and enables
 * AuthPin, and first deletes the stored PINs of Steve, Alex and Admin. Tests then drive players
 * with action lines (join, cmd, click, move, chat and so on) through act, which returns what the
 * server printed for those actions. The assertions check substrings of that output, the value
 * plugin.password reads back, and spawn.yml read from disk. Expected chat lines are built by said
 * from the plugin's own config.yml, so they follow the shipped wording and colour codes. Menus and
 * the keypad are worked only by slot number, and after each test every online player quits so the
 * plugin's quit handling runs.
 */
package me.torvilio.AuthPin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.torvilio.AuthPin.Utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the plugin does for players and admins, driven as they drive it, on the stand-in server that
 * loads the plugin from plugin.yml, against the MariaDB that .ci/run starts.
 */
class AuthPinTest {
    /** Menu slots (0-based) of the shipped buttons.yml keypad: digits 0 to 9, then its buttons. */
    private static final int[] DIGIT = {40, 12, 13, 14, 21, 22, 23, 30, 31, 32};
    /**
     * Register stores the first entry of a new PIN, Login checks the typed PIN, and Confirm ends a
     * registration or one step of a PIN change, as the tests below use them.
     */
    private static final int REGISTER = 48, LOGIN = 49, CONFIRM = 50;
    /** Main menu slots: Register or PIN, Change PIN, Login or Logout. */
    private static final int FIRST = 2, CHANGE = 5, LAST = 6;

    /**
     * JUnit gives each test a new empty folder, so config.yml, buttons.yml and spawn.yml are
     * copied anew every time; database rows are not reset by this, hence the deletes in start.
     */
    @TempDir
    File folder;
    StandInServer server;
    AuthPin plugin;

    @BeforeEach
    void start() throws Exception {
        // The constructor also installs this server through Bukkit.setServer, so static Bukkit
        // calls made by the plugin and by leave reach this instance.
        server = new StandInServer(folder);
        plugin = (AuthPin) server.getPlugin();
        // The database outlives a single test, so every name a test may register is removed before
        // it runs, not after.
        for (String name : new String[] {"Steve", "Alex", "Admin"}) {
            plugin.delpassword(name);
        }
    }

    @AfterEach
    void leave() {
        // getOnlinePlayers hands back a new list, so quitting players inside this loop does not
        // change the collection being iterated.
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            // Quitting through an action line fires the quit event, so the plugin can log the
            // player out before the next test's server starts.
            server.act("quit " + player.getName());
        }
    }

    private String act(String... lines) {
        // Each server.act lets one tick pass and returns only that action's lines; appending keeps
        // them in the order the actions ran.
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(server.act(line));
        }
        return out.toString();
    }

    /** Types the digits on the open keypad, then clicks the button. */
    private String keys(String name, String digits, int button) {
        StringBuilder out = new StringBuilder();
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns the character into its index: for "7" it gives 7, and DIGIT[7] is
            // slot 30; any non-digit character would index outside the array and throw.
            out.append(act("click " + name + " " + DIGIT[digit - '0']));
        }
        // out is a StringBuilder; string concatenation uses its toString, so the button's lines
        // come after the digits' lines.
        return out + act("click " + name + " " + button);
    }

    private String said(String name, String message) {
        // The config text is colorized so its codes match what players receive; placeholders such
        // as %player% and %pass% stay in and callers replace them.
        return name + " message: " + Util.colorize(plugin.getConfig().getString("Messages." + message));
    }

    /** An op who logged himself in with /auth login, standing at the place given. */
    private void admin(String place) {
        // Admin logs himself in with /auth login, so nothing of his is cancelled, then moves to
        // place ("WORLD X Y Z YAW PITCH") so that a later setspawn stores exactly that spot.
        act("join Admin", "op Admin", "cmd Admin /auth login Admin", "move Admin " + place);
    }

    /** A registered player who joins and logs in on the keypad. */
    private void loggedIn(String name, String pin) throws Exception {
        // The PIN is stored before joining, so the last menu slot offers Login, not Register.
        plugin.setpassword(name, pin);
        // Opening the main menu and clicking LAST opens the keypad; the digits are then typed by
        // keys.
        act("join " + name, "cmd " + name + " /authpin", "click " + name + " " + LAST);
        keys(name, pin, LOGIN);
    }

    private YamlConfiguration spawnFile() {
        // Read from disk on each call, so it shows what the plugin has saved, not what it only
        // holds in memory.
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/AuthPin/spawn.yml"));
    }

    @Test
    void startCopiesTheFilesAndOpensTheTable() throws Exception {
        for (String file : new String[] {"config.yml", "buttons.yml", "spawn.yml"}) {
            assertTrue(new File(folder, "plugins/AuthPin/" + file).isFile(), file);
        }
        assertFalse(plugin.isRegisterred("Steve"));
        plugin.setpassword("Steve", "1234");
        // Setting twice leaves only the latest PIN, so setpassword replaces the stored one rather
        // than failing or adding a second.
        plugin.setpassword("Steve", "4321");
        assertEquals("4321", plugin.password("Steve"));
        plugin.delpassword("Steve");
        assertNull(plugin.password("Steve"));
    }

    @Test
    void joinSetsThePlayerUpAndSendsTheRegisteredOneToTheLoginSpawn() throws Exception {
        String out = act("join Alex");
        // Joining resets health, food and game mode whether or not the player is registered.
        assertTrue(out.contains("Alex health: 20.0\nAlex food: 20\nAlex game mode: SURVIVAL\n"), out);
        assertTrue(out.contains(said("Alex", "Must Register").replace("%player%", "Alex")), out);
        // A locked player gets the AuthPin tripwire hook in slot 0 and a red name in the player
        // list.
        assertTrue(out.contains("Alex slot 0: 1 TRIPWIRE_HOOK:0 §6§lAuthPin"), out);
        assertTrue(out.contains("Alex list name: §cAlex"), out);
        // Alex is not registered, so joining sends him nowhere.
        assertFalse(out.contains("teleport"), out);

        plugin.setpassword("Steve", "1");
        // With no Login spawn saved, a registered player's join teleports to world at 0.5 64.0
        // 0.5.
        assertTrue(act("join Steve").contains("Steve teleport: world 0.5 64.0 0.5 0.0 0.0"));
        act("quit Steve");
        admin("world 10 70 -3 90 10");
        act("cmd Admin /auth setspawn login");
        // After setspawn login at Admin's spot, the join teleport uses that exact place, facing
        // included (yaw 90, pitch 10).
        assertTrue(act("join Steve").contains("Steve teleport: world 10.0 70.0 -3.0 90.0 10.0"));
    }

    @Test
    void menuShowsWhatTheLoginStateAllows() {
        String out = act("join Steve", "cmd Steve /authpin");
        assertTrue(out.contains("Steve menu: §8AuthPin\nSteve menu slot 2: §b§lRegister\nSteve menu slot 6: §a§lLogin\n"), out);
        // A click outside the menu carries no item; the equality shows the plugin prints nothing
        // else, no error and no failed-listener line.
        assertEquals("Steve click: done\n", act("click Steve -999"));
        admin("world 0 64 0 0 0");
        out = act("cmd Admin /authpin");
        // For a logged-in player the same three slots become Your PIN, Change PIN and Logout.
        assertTrue(out.contains("Admin menu: §8AuthPin\nAdmin menu slot 2: §e§lYour PIN\nAdmin menu slot 5: §a§lChange PIN\nAdmin menu slot 6: §c§lLogout\n"), out);
        assertEquals("console: " + Util.colorize(plugin.getConfig().getString("Messages.Console")) + "\n", act("console /auth"));
    }

    @Test
    void registerStoresTheConfirmedPin() throws Exception {
        act("join Steve", "cmd Steve /authpin", "click Steve " + FIRST);
        assertEquals("Steve click: done\n", act("click Steve -999"));
        keys("Steve", "12", REGISTER);
        // First entry "12" and confirmation "21" differ, so the PIN is refused and nothing is
        // stored.
        assertTrue(keys("Steve", "21", CONFIRM).contains(said("Steve", "PassError")));
        assertFalse(plugin.isRegisterred("Steve"));

        act("cmd Steve /authpin", "click Steve " + FIRST);
        String out = keys("Steve", "1907", REGISTER);
        assertTrue(out.contains("Steve menu: §8Confirm PIN"), out);
        // The unconfirmed first entry waits in spawn.yml under the player's name and is removed
        // once the confirmation matches.
        assertEquals("1907", spawnFile().getString("Steve"));
        out = keys("Steve", "1907", CONFIRM);
        assertEquals("1907", plugin.password("Steve"));
        assertNull(spawnFile().getString("Steve"));
        assertTrue(out.contains(said("Steve", "Registry").replace("%pass%", "1907").replace("%player%", "Steve")), out);
        // The Register message is followed by a menu update showing Login, so the next click on
        // FIRST no longer offers registration.
        assertTrue(out.contains(said("Steve", "Register") + "\nSteve menu: §a§lLogin\n"), out);
        assertTrue(out.contains("Steve firework: [STAR [#FF0000] fading [#0000FF] flicker trail]"), out);

        out = act("close Steve", "cmd Steve /authpin", "click Steve " + FIRST);
        // A registered player who clicks the first slot is told to log in instead.
        assertTrue(out.contains(said("Steve", "Login Now").replace("%player%", "Steve")), out);

        act("join Alex", "cmd Alex /authpin", "click Alex " + FIRST);
        keys("Alex", "5", REGISTER);
        // Closing the plugin's connection field c makes the next database write fail, so
        // confirming shows Database Error and no Register success message.
        plugin.c.close();
        out = keys("Alex", "5", CONFIRM);
        assertTrue(out.contains(said("Alex", "Database Error")), out);
        assertFalse(out.contains(said("Alex", "Register")), out);
    }

    @Test
    void loginWithTheRightPinAndKickAfterFiveWrongOnes() throws Exception {
        String out = act("join Alex", "cmd Alex /authpin", "click Alex " + LAST);
        assertTrue(out.contains(said("Alex", "Must Register").replace("%player%", "Alex")), out);

        plugin.setpassword("Steve", "42");
        plugin.setpassword("Alex", "6");
        // Alex types 6 but does not press Login; the keypad stays open until it is used again
        // below.
        act("cmd Alex /authpin", "click Alex " + LAST, "click Alex " + DIGIT[6]);
        out = act("join Steve", "cmd Steve /authpin", "click Steve " + LAST, "click Steve " + LOGIN);
        // Pressing Login with nothing typed cancels the click, and the listener throws nothing (no
        // "could not pass" line).
        assertTrue(out.endsWith("Steve click: cancelled\n") && !out.contains("could not pass"), out);
        // Steve types 4 and closes the menu; with the empty Login above, this is not counted as a
        // wrong try, since the loop proves the kick comes only with the fifth wrong PIN.
        act("click Steve " + DIGIT[4], "close Steve");
        for (int wrong = 1; wrong <= 5; wrong++) {
            act("cmd Steve /authpin", "click Steve " + LAST);
            out = keys("Steve", "24", LOGIN);
            assertTrue(out.contains(said("Steve", "PassError")), out);
            assertEquals(wrong == 5, out.contains("Steve kicked: " + Util.colorize(plugin.getConfig().getString("Messages.Kick"))), out);
        }
        // The kicked player is no longer online.
        assertNull(Bukkit.getPlayer("Steve"));
        // Alex's pending "6" survived Steve's tries and kick, so typed digits are kept per player.
        assertTrue(act("click Alex " + LOGIN, "quit Alex").contains(said("Alex", "Login")));

        act("join Steve", "cmd Steve /authpin", "click Steve " + LAST);
        // After the kick Steve can join again and log in with the right PIN, then chat freely.
        out = keys("Steve", "42", LOGIN) + act("chat Steve hi");
        // A successful login plays the level-up sound, shows the title and resets the list name,
        // in that order.
        assertTrue(out.contains("Steve sound: ENTITY_PLAYER_LEVELUP 1.0 1.0\nSteve title: §6§lAuthPin / §a§lSuccess\nSteve list name: Steve\n"), out);
        assertTrue(out.contains(said("Steve", "Login") + "\nSteve slot 0: cleared\n"), out);
        assertTrue(out.contains("Steve firework:"), out);
        // No Loginafter spawn is saved, so logging in does not teleport.
        assertFalse(out.contains("teleport"), out);
        assertTrue(out.contains("Steve chat: done"), out);
    }

    @Test
    void pinButtonShowsTheStoredPin() throws Exception {
        loggedIn("Steve", "5150");
        String out = act("cmd Steve /authpin", "click Steve " + FIRST);
        // On a logged-in menu the first slot repeats the stored PIN through the Registry message.
        assertTrue(out.contains(said("Steve", "Registry").replace("%pass%", "5150").replace("%player%", "Steve")), out);
    }

    @Test
    void changeAsksTheOldPinThenTheNewOneTwice() throws Exception {
        loggedIn("Steve", "11");
        act("cmd Steve /authpin", "click Steve " + CHANGE);
        // A change starts by checking the old PIN; a wrong one ends it with PassError.
        assertTrue(keys("Steve", "22", CONFIRM).contains(said("Steve", "PassError")));

        act("cmd Steve /authpin", "click Steve " + CHANGE);
        assertTrue(keys("Steve", "11", CONFIRM).contains("Steve menu: §8New PIN"));
        assertTrue(keys("Steve", "33", CONFIRM).contains("Steve menu: §8Confirm new PIN"));
        // The new PIN and its confirmation differ, so the change is dropped and the old PIN stays.
        assertTrue(keys("Steve", "34", CONFIRM).contains(said("Steve", "PassError")));
        assertEquals("11", plugin.password("Steve"));

        act("cmd Steve /authpin", "click Steve " + CHANGE);
        keys("Steve", "11", CONFIRM);
        keys("Steve", "33", CONFIRM);
        String out = keys("Steve", "33", CONFIRM);
        assertEquals("33", plugin.password("Steve"));
        // A completed change prints ChangeRegistry with the new PIN, then Changepass.
        assertTrue(out.contains(said("Steve", "ChangeRegistry").replace("%pass%", "33") + "\n" + said("Steve", "Changepass")), out);

        act("cmd Steve /authpin", "click Steve " + CHANGE);
        keys("Steve", "33", CONFIRM);
        keys("Steve", "44", CONFIRM);
        plugin.c.close();
        out = keys("Steve", "44", CONFIRM);
        assertTrue(out.contains(said("Steve", "Database Error")), out);
        assertFalse(out.contains(said("Steve", "Changepass")), out);
    }

    @Test
    void logoutLocksThePlayerAgain() throws Exception {
        loggedIn("Steve", "7");
        String out = act("cmd Steve /authpin", "click Steve " + LAST, "chat Steve hi");
        // Logout gives back the hook in slot 0 and survival mode, just as joining does.
        assertTrue(out.contains("Steve game mode: SURVIVAL\nSteve slot 0: 1 TRIPWIRE_HOOK:0 §6§lAuthPin"), out);
        assertTrue(out.contains("Steve list name: §cSteve\n" + said("Steve", "Logout Success")), out);
        assertTrue(out.contains(said("Steve", "Must Login")), out);
        // With no Login spawn saved, logging out does not move the player.
        assertFalse(out.contains("teleport"), out);

        admin("world_nether 1 2 3 45 -20");
        act("cmd Admin /auth setspawn login");
        loggedIn("Alex", "8");
        out = act("cmd Alex /authpin", "click Alex " + LAST);
        // Once a Login spawn exists, logout teleports there, here in world_nether.
        assertTrue(out.contains("Alex teleport: world_nether 1.0 2.0 3.0 45.0 -20.0"), out);
    }

    @Test
    void aLockedPlayerCanDoNothingUntilLoggedIn() throws Exception {
        // "hit Alex Steve" is Alex hitting the locked Steve; it is cancelled too, so a locked
        // player can neither hit nor be hit.
        String[] actions = {"chat Steve hi", "break Steve", "place Steve", "use Steve", "useplayer Steve Alex",
            "hit Steve Alex", "hit Alex Steve", "move Steve world 3 64 3 0 0"};
        loggedIn("Alex", "9");
        act("join Steve");
        String locked = act(actions);
        assertTrue(locked.contains(said("Steve", "Must Login")), locked);
        // useplayer prints two lines, "use at player" and "use player", one for each interact
        // event it fires.
        for (String what : new String[] {"chat", "break", "place", "use", "use at player", "use player", "hit"}) {
            assertTrue(locked.contains("Steve " + what + ": cancelled"), what);
        }
        assertTrue(locked.contains("Alex hit: cancelled"), locked);
        // A locked player's move sends them back to the default login spot.
        assertTrue(locked.contains("Steve teleport: world 0.5 64.0 0.5"), locked);

        act("quit Steve");
        loggedIn("Steve", "9");
        String free = act(actions);
        assertFalse(free.contains("cancelled") || free.contains("teleport"), free);
        assertTrue(free.contains("Alex message: <Steve> hi"), free);
        // Each hit costs one health point, so both players drop from 20.0 to 19.0.
        assertTrue(free.contains("Alex health: 19.0") && free.contains("Steve health: 19.0"), free);
    }

    @Test
    void theVoidSendsBackToTheLoginSpawnOnlyInTheNoFallWorld() {
        admin("world_nether 5 -10 5 0 0");
        // Falling to y -20 in world_nether does not teleport, while the same fall in world does.
        assertFalse(act("move Admin world_nether 5 -20 5 0 0").contains("teleport"));
        act("move Admin world 5 -10 5 0 0");
        assertTrue(act("move Admin world 5 -20 5 0 0").contains("Admin teleport: world 0.5 64.0 0.5 0.0 0.0"));

        act("move Admin world 7 65 7 180 30", "cmd Admin /auth setspawn login", "move Admin world 5 -10 5 0 0");
        // After setspawn login, the void sends the player to the saved spot instead of the world
        // spawn.
        assertTrue(act("move Admin world 5 -20 5 0 0").contains("Admin teleport: world 7.0 65.0 7.0 180.0 30.0"));
    }

    @Test
    void leavingLogsOut() throws Exception {
        loggedIn("Steve", "3");
        act("quit Steve");
        // Quitting logs the player out: after rejoining, chat is blocked again.
        assertTrue(act("join Steve", "chat Steve hi").contains(said("Steve", "Must Login")));
    }

    @Test
    void spawnsAreSavedUsedAndRemoved() {
        admin("world 1 70 2 30 40");
        // Before Loginafter is saved, spawn loginafter prints only Spawn Error.
        assertEquals(said("Admin", "Spawn Error") + "\n", act("cmd Admin /auth spawn loginafter"));
        assertTrue(act("cmd Admin /auth setspawn loginafter").contains(said("Admin", "Set Spawn")));
        // The spawn is stored under the Loginafter key, with y as a double.
        assertEquals(70.0, spawnFile().getDouble("Loginafter.y"));
        act("move Admin world 9 64 9 0 0");
        String out = act("cmd Admin /auth spawn loginafter");
        assertTrue(out.contains("Admin teleport: world 1.0 70.0 2.0 30.0 40.0\n" + said("Admin", "Spawn")), out);
        assertTrue(act("cmd Admin /auth delspawn loginafter").contains(said("Admin", "Delete Spawn")));
        // delspawn removes the whole Loginafter entry, so a second delspawn gives Spawn Error
        // again.
        assertFalse(spawnFile().contains("Loginafter"));
        assertEquals(said("Admin", "Spawn Error") + "\n", act("cmd Admin /auth delspawn loginafter"));
    }

    @Test
    void adminManagesAccounts() throws Exception {
        admin("world 0 64 0 0 0");
        assertTrue(act("cmd Admin /auth change Steve 1").contains("Steve §8is not registered"));
        assertTrue(act("cmd Admin /auth register Steve 1234").contains("Steve §aregistered with this password: §c1234"));
        // Registering an already registered name is refused and keeps the PIN 1234, which change
        // then replaces with 5678.
        assertTrue(act("cmd Admin /auth register Steve 1").contains("Steve §8is already registered"));
        act("cmd Admin /auth change Steve 5678");
        assertEquals("5678", plugin.password("Steve"));
        assertTrue(act("cmd Admin /auth pin Steve").contains("Steve password is §c5678"));

        act("join Steve");
        // /auth login for another player unlocks that player, so their chat goes through.
        assertTrue(act("cmd Admin /auth login Steve", "chat Steve hi").contains("Steve chat: done"));
        act("quit Steve");
        assertTrue(act("cmd Admin /auth remove Steve").endsWith("Admin message: §aSuccessfully removed Steve password\n"));
        assertFalse(plugin.isRegisterred("Steve"));
        assertTrue(act("cmd Admin /auth pin Steve").contains("Steve §8is not registered"));
    }

    @Test
    void adminFrameListsChecksAndReloads() throws Exception {
        act("join Steve");
        String out = act("cmd Steve /auth reload");
        // Without permission the sender gets the Permission message and the villager "no" sound.
        assertTrue(out.contains(said("Steve", "Permission") + "\nSteve sound: ENTITY_VILLAGER_NO 1.0 1.0"), out);

        admin("world 0 64 0 0 0");
        // /auth with no arguments prints nine lines of usage.
        assertEquals(9, act("cmd Admin /auth").split("\n").length);
        assertEquals("Admin message: §4Correct Usage: §6/auth setspawn <login or loginafter>\n", act("cmd Admin /auth setspawn"));
        assertEquals(said("Admin", "Unknown") + "\n", act("cmd Admin /auth nothing"));
        // With authpin.admin plus either the single auth.admin.reload or the wildcard
        // auth.admin.*, reload is allowed.
        act("join Mod", "perm Mod authpin.admin", "perm Mod auth.admin.reload", "join Wild", "perm Wild authpin.admin", "perm Wild auth.admin.*");
        assertEquals(said("Mod", "Reload") + "\n", act("cmd Mod /auth reload"));
        assertEquals(said("Wild", "Reload") + "\n", act("cmd Wild /auth reload"));

        Path config = new File(folder, "plugins/AuthPin/config.yml").toPath();
        // config.yml is rewritten on disk, so the changed reply proves that reload reads the file
        // again.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("AuthPin reloaded.", "Reread").getBytes(StandardCharsets.UTF_8));
        assertEquals("Admin message: §aReread\n", act("cmd Admin /auth reload"));
    }
}
