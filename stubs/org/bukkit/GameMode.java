// Stand-in for the Minecraft server (stubs/, not the real API): the game modes.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
