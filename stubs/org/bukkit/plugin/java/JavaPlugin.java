// Stand-in for the Minecraft server (stubs/, not the real API): a plugin loaded from the plugin.yml on
// the classpath, with its data folder plugins/<name> and its config ready before its constructor runs.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private static Map<String, Object> nextDescription;
    private static File nextDataFolder;

    private final File dataFolder = nextDataFolder;
    private final Logger logger = Logger.getLogger((String) nextDescription.get("name"));
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    @SuppressWarnings("unchecked")
    protected JavaPlugin() {
        for (String name : ((Map<String, Object>) nextDescription.get("commands")).keySet()) {
            commands.put(name, new PluginCommand(name));
        }
    }

    /** Reads plugin.yml, registers its permissions and makes its main class, which it hands back. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(File pluginsFolder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(resource("plugin.yml"));
        for (Map.Entry<String, Object> permission : ((Map<String, Object>) description.get("permissions")).entrySet()) {
            Bukkit.getServer().getPluginManager().addPermission(permission.getKey(), ((Map<String, Object>) permission.getValue()).get("default"));
        }
        nextDescription = description;
        nextDataFolder = new File(pluginsFolder, (String) description.get("name"));
        return (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** config.yml in the data folder, over the one in the jar. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        // With no config.yml in the jar this throws, unlike Bukkit, which then just sets no
        // defaults.
        config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(resource("config.yml"), StandardCharsets.UTF_8)));
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Copies a file of the jar into the data folder; one that is there stays unless replace is set. */
    public void saveResource(String name, boolean replace) {
        File file = new File(dataFolder, name);
        if (file.exists() && !replace) {
            return;
        }
        dataFolder.mkdirs();
        // A name not in the jar fails here with NullPointerException, unlike Bukkit's
        // IllegalArgumentException.
        try (InputStream in = resource(name)) {
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static InputStream resource(String name) {
        return JavaPlugin.class.getClassLoader().getResourceAsStream(name);
    }
}
