// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.event;

/**
 * A class whose @EventHandler methods are registered with the server
 */
public interface Listener {
}
