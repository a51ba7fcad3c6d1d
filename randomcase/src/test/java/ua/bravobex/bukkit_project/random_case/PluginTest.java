package ua.bravobex.bukkit_project.random_case;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.StandInEconomy;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server in a temporary folder and loads the plugin through its plugin.yml,
 * as the stand-in server's start does
 */
public abstract class PluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected ByteArrayOutputStream output;// all that the server printed
    protected Server server;
    protected RandomCase plugin;
    protected File dataFolder;

    /**
     * @param config the config.yml to write into the data folder first, or null for the bundled one
     */
    protected void start(String config) throws Exception {
        File pluginsFolder = folder.newFolder();
        dataFolder = new File(pluginsFolder, "RandomCase");
        if (config != null) {
            dataFolder.mkdirs();
            Files.write(new File(dataFolder, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        output = new ByteArrayOutputStream();
        server = new Server(new PrintStream(output, true, "UTF-8"));
        plugin = (RandomCase) server.getPluginManager().loadPlugin(getClass().getClassLoader(), pluginsFolder);
    }

    /**
     * The server goes on after a plugin throws, so each test checks that nothing was thrown
     */
    @After
    public void nothingThrown() {
        if (output != null) {
            assertFalse(printed(), printed().contains("[server] error"));
        }
    }

    /**
     * @return the bundled config.yml as text
     */
    protected static String bundled() {
        try (InputStream in = PluginTest.class.getClassLoader().getResourceAsStream("config.yml")) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the bundled config.yml with case default in this mode and with these DROP entries
     */
    protected static String withDrops(int mode, String drops) {
        String config = bundled();
        return config.substring(0, config.indexOf("    DROP:")).replace("MODE: 1", "MODE: " + mode)
                + "    DROP:\n" + drops;
    }

    /**
     * @return DROP entries 1 to 20: DIAMOND stacks of 1 to 20, so each drop can be told apart
     */
    protected static String numberedDrops() {
        StringBuilder drops = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            drops.append("      ").append(i).append(": {MATERIAL: DIAMOND, AMOUNT: ").append(i).append("}\n");
        }
        return drops.toString();
    }

    protected Player join(String name, String... permissions) {
        return server.join(name, Arrays.asList(permissions));
    }

    protected StandInEconomy economy() {
        return (StandInEconomy) server.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    protected String lastMessage(Player player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    protected String printed() {
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    protected static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    protected <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    protected PlayerInteractEvent use(Player player, Action action, int slot) {
        return call(new PlayerInteractEvent(player, action, player.getInventory().getItem(slot)));
    }

    /**
     * @return how many items similar to this one the inventory holds
     */
    protected static int count(Inventory inventory, ItemStack item) {
        int amount = 0;
        for (ItemStack stack : inventory.getContents()) {
            if (item.isSimilar(stack)) {
                amount += stack.getAmount();
            }
        }
        return amount;
    }

    /**
     * @return the slot of the first stack similar to this one, or -1
     */
    protected static int slotOf(Inventory inventory, ItemStack item) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (item.isSimilar(inventory.getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
