/*
 * Drives the plugin's randomcase command through the test server and checks what each subcommand
 * prints, gives and charges. Each test calls start to load the plugin from a fresh data folder,
 * then joins players, dispatches command lines and reads back their messages, inventories and
 * economy balances. A player joined with "*" holds every permission, while one joined with no
 * nodes is refused. Expected texts come from StandardConfigValue, with placeholders such as %NAME%
 * and %PLAYER% filled in the same way the reply is.
 */
package ua.bravobex.bukkit_project.random_case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.Test;

public class CommandsTest extends PluginTest {

    @Test
    public void startWritesConfigAndLoadsDefaultCaseWithItsRecipes() throws Exception {
        start(null);
        assertTrue(new File(dataFolder, "config.yml").isFile());
        CaseManager caseManager = plugin.cases.get("default");
        assertNotNull(caseManager);
        // Recipes are registered in order, the case's first and then the key's, and there must be
        // exactly these two.
        Iterator<ShapedRecipe> recipes = server.recipeIterator();
        assertTrue(caseManager.getCaseItemStack().isSimilar(recipes.next().getResult()));
        assertTrue(caseManager.getKeyItemStack().isSimilar(recipes.next().getResult()));
        assertFalse(recipes.hasNext());
    }

    @Test
    public void noArgumentsGivesTheInfoLine() throws Exception {
        start(null);
        Player steve = join("Steve");
        server.dispatchCommand(steve, "randomcase");
        // With no arguments the command answers with a fixed credit line and nothing else, so the
        // whole message list is compared.
        assertEquals(Arrays.asList(color("&aRandomCase created by &c&lGWM&0!")), steve.getMessages());
    }

    @Test
    public void openForOneselfAndForAnotherPlayer() throws Exception {
        // Mode 0 with a single drop of three diamonds means each successful open adds exactly 3
        // diamonds to the target's inventory.
        start(withDrops(0, "      1: {MATERIAL: DIAMOND, AMOUNT: 3}\n"));
        Player alex = join("Alex", "*");
        Player steve = join("Steve");
        ItemStack diamonds = new ItemStack(Material.DIAMOND);

        server.dispatchCommand(alex, "randomcase open default");
        assertEquals(3, count(alex.getInventory(), diamonds));
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE, lastMessage(alex));

        // Opening for Steve pays Steve, leaves Alex's 3 diamonds untouched, and sends each of them
        // a different message.
        server.dispatchCommand(alex, "randomcase open default Steve");
        assertEquals(3, count(steve.getInventory(), diamonds));
        assertEquals(3, count(alex.getInventory(), diamonds));
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE, lastMessage(steve));
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE_FOR_PLAYER.replace("%PLAYER%", "Steve"), lastMessage(alex));

        // Steve holds no permission nodes, so his own open is refused and his diamond count stays
        // at 3.
        server.dispatchCommand(steve, "randomcase open default");
        assertEquals(StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION, lastMessage(steve));
        assertEquals(3, count(steve.getInventory(), diamonds));

        server.dispatchCommand(alex, "randomcase open nothing");
        assertEquals(StandardConfigValue.LANGUAGE__UNKNOWN_CASE.replace("%NAME%", "nothing"), lastMessage(alex));
        server.dispatchCommand(alex, "randomcase open default Herobrine");
        assertEquals(StandardConfigValue.LANGUAGE__PLAYER_NOT_ONLINE.replace("%NAME%", "Herobrine"), lastMessage(alex));
        // The console cannot open a case, and its reply reaches the output only through the
        // console sender's "[console] " prefix.
        server.dispatchCommand(server.getConsoleSender(), "randomcase open default");
        assertTrue(printed().contains("[console] " + StandardConfigValue.LANGUAGE__COMMAND_USABLE_ONLY_BY_PLAYER));
    }

    @Test
    public void caseGoesToTheSenderOrAnotherPlayer() throws Exception {
        start(null);
        // The same give-to-self and give-to-other checks serve both the case and the key, each
        // with its own display name and messages.
        assertGives("case", plugin.cases.get("default").getCaseItemStack(), color("&aCase"),
                StandardConfigValue.LANGUAGE__SUCCESSFULLY_GET_CASE, StandardConfigValue.LANGUAGE__SUCCESSFULLY_GIVE_CASE);
        assertEquals(StandardConfigValue.CASE__LORE, plugin.cases.get("default").getCaseItemStack().getItemMeta().getLore());
    }

    @Test
    public void keyGoesToTheSenderOrAnotherPlayer() throws Exception {
        start(null);
        assertGives("key", plugin.cases.get("default").getKeyItemStack(), color("&cKey"),
                StandardConfigValue.LANGUAGE__SUCCESSFULLY_GET_KEY, StandardConfigValue.LANGUAGE__SUCCESSFULLY_GIVE_KEY);
        assertEquals(StandardConfigValue.KEY__LORE, plugin.cases.get("default").getKeyItemStack().getItemMeta().getLore());
    }

    /**
     * Joins a permitted Alex and an unpermitted Steve, gives one item to Alex and then one to
     * Steve on Alex's command, and checks that each gets exactly one and that the get and give
     * messages carry the case name and Steve's name.
     */
    private void assertGives(String what, ItemStack item, String name, String getMessage, String giveMessage) {
        Player alex = join("Alex", "*");
        Player steve = join("Steve");
        assertEquals(name, item.getItemMeta().getDisplayName());

        server.dispatchCommand(alex, "randomcase " + what + " default");
        assertEquals(1, count(alex.getInventory(), item));
        assertEquals(getMessage.replace("%NAME%", "default"), lastMessage(alex));

        server.dispatchCommand(alex, "randomcase " + what + " default Steve");
        assertEquals(1, count(steve.getInventory(), item));
        assertEquals(1, count(alex.getInventory(), item));
        assertEquals(getMessage.replace("%NAME%", "default"), lastMessage(steve));
        assertEquals(giveMessage.replace("%NAME%", "default").replace("%PLAYER%", "Steve"), lastMessage(alex));
    }

    @Test
    public void buySetCaseOrKey() throws Exception {
        start(null);
        Player steve = join("Steve", "*");
        CaseManager caseManager = plugin.cases.get("default");
        // The balances trace the prices: 2900 minus the set leaves 200, so a set costs 2700; the
        // case alone then takes the last 200; the key with 0 left fails, and from 2500 it leaves
        // 0, so a key costs 2500.
        economy().setBalance("Steve", 2900);

        server.dispatchCommand(steve, "randomcase buy default");
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_BOUGHT_SET, lastMessage(steve));
        assertEquals(200, economy().getBalance("Steve"), 0);
        assertEquals(1, count(steve.getInventory(), caseManager.getCaseItemStack()));
        assertEquals(1, count(steve.getInventory(), caseManager.getKeyItemStack()));

        server.dispatchCommand(steve, "randomcase buy default case");
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_BOUGHT_CASE, lastMessage(steve));
        assertEquals(0, economy().getBalance("Steve"), 0);
        assertEquals(2, count(steve.getInventory(), caseManager.getCaseItemStack()));

        // A refused purchase must leave the balance unchanged at 0.
        server.dispatchCommand(steve, "randomcase buy default key");
        assertEquals(StandardConfigValue.LANGUAGE__NOT_ENOUGH_MONEY, lastMessage(steve));
        assertEquals(0, economy().getBalance("Steve"), 0);
        economy().setBalance("Steve", 2500);
        // The item type is matched without regard to case, so "KEY" buys a key just as "key"
        // would.
        server.dispatchCommand(steve, "randomcase buy default KEY");
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_BOUGHT_KEY, lastMessage(steve));
        assertEquals(0, economy().getBalance("Steve"), 0);
        assertEquals(2, count(steve.getInventory(), caseManager.getKeyItemStack()));

        server.dispatchCommand(steve, "randomcase buy default chest");
        // Any type other than case or key gets the usage line back in place of a purchase.
        assertTrue(lastMessage(steve).contains("/randomcase buy <case> [case|key]"));
    }

    @Test
    public void buyRefusedWhenNotOnSaleOrWithoutVault() throws Exception {
        // Removing the PRICE line leaves the default case without a price, so both the set and the
        // single case are refused and neither money nor items move.
        start(bundled().replace("      PRICE: 200\n", ""));
        Player steve = join("Steve", "*");
        economy().setBalance("Steve", 10000);
        server.dispatchCommand(steve, "randomcase buy default");
        assertEquals(StandardConfigValue.LANGUAGE__CASE_DO_NOT_SELLING, lastMessage(steve));
        server.dispatchCommand(steve, "randomcase buy default case");
        assertEquals(StandardConfigValue.LANGUAGE__CASE_DO_NOT_SELLING, lastMessage(steve));
        assertEquals(10000, economy().getBalance("Steve"), 0);
        assertNull(steve.getInventory().getItem(0));

        // Vault is turned off both by leaving the USE_VAULT line out and by setting it to false,
        // and each must disable buying.
        for (String vaultOff : new String[]{"", "  USE_VAULT: false\n"}) {
            // Each start builds a new server and plugin, so Steve has to join again and his
            // balance has to be set afresh.
            start(bundled().replace("  USE_VAULT: true\n", vaultOff));
            steve = join("Steve", "*");
            economy().setBalance("Steve", 10000);
            server.dispatchCommand(steve, "randomcase buy default");
            assertEquals(StandardConfigValue.LANGUAGE__BUY_DISABLED, lastMessage(steve));
            assertEquals(10000, economy().getBalance("Steve"), 0);
            assertNull(steve.getInventory().getItem(0));
        }
    }

    @Test
    public void reloadAppliesTheEditedConfig() throws Exception {
        start(null);
        Player steve = join("Steve", "*");
        // The edited config changes the reload message and puts a new gold case at the top of
        // CASES, ahead of default.
        String edited = bundled().replace("RELOADED: '&aSuccessfully reloaded&0!'", "RELOADED: '&aRead again'")
                .replace("CASES:\n", "CASES:\n  gold:\n    CASE: {MATERIAL: GOLD_BLOCK}\n    KEY: {MATERIAL: STICK}\n"
                        + "    DROP: {1: {MATERIAL: GOLD_INGOT}}\n");
        Files.write(new File(dataFolder, "config.yml").toPath(), edited.getBytes(StandardCharsets.UTF_8));

        server.dispatchCommand(steve, "randomcase reload");
        // The reply already uses the edited text, so the new config has been read before the
        // message is sent.
        assertEquals(color("&aRead again"), lastMessage(steve));
        // The cases are checked only after one scheduler tick, and both the new gold case and the
        // existing default case must be present.
        server.getScheduler().tick(1);
        assertTrue(plugin.cases.containsKey("gold"));
        assertTrue(plugin.cases.containsKey("default"));
    }
}
