// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.event;

/**
 * Something that happened on the server; a handler may cancel it
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
