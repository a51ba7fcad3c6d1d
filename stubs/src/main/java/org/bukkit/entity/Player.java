// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * An online player; the chat lines and sounds it receives are kept and printed
 */
public class Player implements CommandSender {
    private final String name;
    private String displayName;// the name shown in chat, which a nickname or colour may change
    private final Set<String> permissions;// the nodes it holds; "*" holds all
    private final PrintStream out;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Inventory openInventory;// the window on top, or null
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();

    public Player(String name, Collection<String> permissions, PrintStream out) {
        this.name = name;
        this.displayName = name;
        this.permissions = new HashSet<>(permissions);
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean hasPermission(String node) {
        return permissions.contains("*") || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        out.println("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        out.println("[" + name + "] sound " + sound);
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return new InventoryView(this, openInventory);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public void closeInventory() {
        openInventory = null;
    }
}
