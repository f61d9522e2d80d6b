// Stand-in for the Minecraft server (stubs/, not the real API): the sounds that the plugin and its
// shipped config.yml name.
package org.bukkit;

public enum Sound {
    ENTITY_CHICKEN_EGG, BLOCK_ANVIL_FALL, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO
}
