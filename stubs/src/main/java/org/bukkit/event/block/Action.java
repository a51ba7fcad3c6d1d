// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.event.block;

/**
 * How a player interacted
 */
public enum Action {
    LEFT_CLICK_AIR,
    RIGHT_CLICK_AIR,
    RIGHT_CLICK_BLOCK
}
