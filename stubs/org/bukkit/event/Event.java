// Stand-in for the Minecraft server (stubs/, not the real API): something that happened, which a
// listener may cancel.
package org.bukkit.event;

public abstract class Event {
    /**
     * Every event is cancellable here; in Bukkit only those implementing Cancellable are.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
