// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit;

/**
 * A place in a world; the stand-in server has no world, so it holds nothing
 */
public class Location {
}
