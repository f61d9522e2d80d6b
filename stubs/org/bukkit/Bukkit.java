// Stand-in for the Minecraft server (stubs/, not the real API): the static door to the running server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        // Unlike Bukkit, which refuses a second server, this replaces the first.
        Bukkit.server = server;
    }

    /** The online player of that name, or null. */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }
}
