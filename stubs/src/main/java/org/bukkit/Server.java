// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.standin.StandInEconomy;

/**
 * The stand-in server: online players, the console, plugins, services, scheduler and recipes;
 * everything it says goes to one stream
 */
public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager;
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler;
    private final Map<String, Player> players = new LinkedHashMap<>();// lower-case name -> player
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /**
     * Makes this the running server, with an economy registered for Vault
     */
    public Server(PrintStream out) {
        this.out = out;
        this.pluginManager = new PluginManager(this);
        this.scheduler = new BukkitScheduler(this);
        servicesManager.register(Economy.class, new StandInEconomy());
        Bukkit.setServer(this);
    }

    public PrintStream getOut() {
        return out;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * A player comes online
     * @param permissions the nodes it holds; "*" holds all
     */
    public Player join(String name, Collection<String> permissions) {
        Player player = new Player(name, permissions, out);
        players.put(name.toLowerCase(), player);
        out.println("[server] " + name + " joined");
        return player;
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public void addRecipe(ShapedRecipe recipe) {
        recipes.add(recipe);
        out.println("[server] recipe for " + recipe.getResult() + ":");
        Map<Character, Material> ingredients = recipe.getIngredientMap();
        for (String row : recipe.getShape()) {
            StringBuilder line = new StringBuilder("[server]  ");
            for (char key : row.toCharArray()) {
                line.append(' ').append(ingredients.get(key));
            }
            out.println(line);
        }
    }

    public Iterator<ShapedRecipe> recipeIterator() {
        return recipes.iterator();
    }

    /**
     * Runs a command line (without its slash): a plugin's command goes to the plugin; any other is
     * only printed as run
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase();
        Command command = pluginManager.getCommand(label);
        if (command == null) {
            out.println("[server] " + sender.getName() + " ran: " + commandLine);
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        try {
            return command.execute(sender, label, args);
        } catch (Throwable e) {
            printError("command /" + commandLine, e);
            return false;
        }
    }

    /**
     * Prints what a plugin threw; the server goes on
     */
    public void printError(String where, Throwable error) {
        out.println("[server] error in " + where + ":");
        error.printStackTrace(out);
    }
}
