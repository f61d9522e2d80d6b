package me.torvilio.AuthPin.Utils;

import java.io.File;
import java.io.IOException;

import me.torvilio.AuthPin.AuthPin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's two files in its data folder: the location file (spawn.yml: the Login and
 * Loginafter spawns, and a player's half-entered PIN under their name) and the buttons file
 * (buttons.yml: the keypad buttons' looks and positions).
 */
public class Spawnyml {

    private static final Spawnyml instance = new Spawnyml();

    private File file;
    private File buttonsFile;
    private FileConfiguration config;
    private FileConfiguration buttons;

    private Spawnyml() {
    }

    public static Spawnyml getInstance() {
        return instance;
    }

    /**
     * Creates spawn.yml empty and copies the shipped buttons.yml when they are missing, then reads both.
     */
    public void setup(AuthPin plugin) {
        file = new File(plugin.getDataFolder(), "spawn.yml");
        buttonsFile = new File(plugin.getDataFolder(), "buttons.yml");
        // spawn.yml starts as an empty file. A failed create is only printed, and setup carries
        // on.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With replace false, an existing buttons.yml is left as it is, so an admin's edits
        // survive a restart.
        plugin.saveResource("buttons.yml", false);
        reload();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public FileConfiguration getButtons() {
        return buttons;
    }

    public void save() {
        try {
            // Only spawn.yml is written; buttons.yml is only ever read.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        // Rereads both files from disk and replaces the held configurations, so unsaved changes
        // are lost.
        config = YamlConfiguration.loadConfiguration(file);
        buttons = YamlConfiguration.loadConfiguration(buttonsFile);
    }
}
