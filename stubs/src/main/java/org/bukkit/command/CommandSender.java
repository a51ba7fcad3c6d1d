// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.command;

/**
 * Who runs a command: a player or the console
 */
public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);
}
