// Part of the stand-in Bukkit server: its start, which loads one plugin jar and reads lines from standard input.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

/**
 * java -jar stubs-1.0-server.jar PLUGIN.jar, then one line a step:
 * join, a player's or the console's /command, use, click, drag, inv, view, money, wait, stop
 */
public class Main {
    private static final PrintStream OUT = System.out;

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs-1.0-server.jar <plugin jar>");
            System.exit(2);
        }
        Server server = new Server(OUT);
        URLClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Main.class.getClassLoader());
        // Only the one jar named on the command line is loaded, unlike a Bukkit server, which
        // loads every plugin jar it finds in its plugins folder.
        server.getPluginManager().loadPlugin(loader, new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;// show the lines read from a file or a pipe
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (echo) {
                OUT.println("> " + line);
            }
            try {
                run(server, line);
            } catch (RuntimeException e) {
                OUT.println("[server] cannot run '" + line + "': " + e);
            }
        }
        server.getPluginManager().disablePlugins();
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join":
                server.join(words[1], words.length > 2 ? Arrays.asList(words[2].split(",")) : Collections.emptyList());
                return;
            case "wait":
                // Time passes only through this step, unlike a real server, which ticks on its own
                // about twenty times a second; "wait 20" runs every task due within the next
                // twenty ticks before the next line is read.
                server.getScheduler().tick(Integer.parseInt(words[1]));
                return;
            case "money":
                StandInEconomy economy = (StandInEconomy) server.getServicesManager().getRegistration(Economy.class).getProvider();
                if (words.length > 2) {
                    economy.setBalance(words[1], Double.parseDouble(words[2]));
                }
                OUT.println("[server] " + words[1] + " has " + economy.getBalance(words[1]));
                return;
            case "console":
                server.dispatchCommand(server.getConsoleSender(), command(line));
                return;
            default:
        }
        Player player = server.getPlayerExact(words[0]);
        if (player == null) {
            OUT.println("[server] no player online named " + words[0]);
            return;
        }
        Inventory top = player.getOpenInventory().getTopInventory();
        switch (words[1].startsWith("/") ? "/" : words[1]) {
            case "/":
                server.dispatchCommand(player, command(line));
                break;
            case "use":
                call(server, player, "use", new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                        player.getInventory().getItem(Integer.parseInt(words[2]))));
                break;
            case "click":
            case "drag":
                if (top == null) {
                    OUT.println("[server] " + player.getName() + " has no window open");
                } else if (words[1].equals("click")) {
                    call(server, player, "click", new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2])));
                } else {
                    call(server, player, "drag", new InventoryDragEvent(player.getOpenInventory()));
                }
                break;
            case "inv":
                print(player.getName() + " inventory", player.getInventory());
                break;
            case "view":
                if (top == null) {
                    OUT.println("[server] " + player.getName() + " has no window open");
                } else {
                    print(player.getName() + " sees \"" + top.getTitle() + "\"", top);
                }
                break;
            default:
                OUT.println("[server] unknown step: " + line);
        }
    }

    /**
     * @return the command line after the first slash, without it
     */
    private static String command(String line) {
        return line.substring(line.indexOf('/') + 1);
    }

    private static void call(Server server, Player player, String what, Event event) {
        server.getPluginManager().callEvent(event);
        OUT.println("[server] " + player.getName() + " " + what + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
    }

    private static void print(String heading, Inventory inventory) {
        OUT.println("[server] " + heading + ":");
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                OUT.println("[server]   " + i + ": " + inventory.getItem(i));
            }
        }
    }
}
