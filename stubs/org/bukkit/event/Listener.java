// Stand-in for the Minecraft server (stubs/, not the real API): a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
