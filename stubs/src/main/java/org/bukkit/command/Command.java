// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command that a plugin declares in its plugin.yml
 */
public class Command {
    private final String name;
    private final String usage;
    private final JavaPlugin owner;

    public Command(String name, String usage, JavaPlugin owner) {
        this.name = name;
        this.usage = usage;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    /**
     * Hands the command to its plugin; when the plugin answers false the sender gets the usage
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.onCommand(sender, this, label, args) && usage != null) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return true;
    }
}
