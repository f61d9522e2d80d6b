// Stand-in for the Minecraft server (stubs/, not the real API): a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {
}
