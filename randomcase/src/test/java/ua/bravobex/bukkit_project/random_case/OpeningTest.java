/*
 * Covers opening a case by right-clicking it and the three opening modes set by the MODE value in
 * the config. Each test starts the plugin with the default case's drops replaced through
 * withDrops, then fires interact, click and drag events through call and use. The timed GUI modes
 * are driven forward with scheduler ticks that are added up from the configured delays. Each test
 * then checks inventory counts, window contents, messages and the commands printed by the console.
 */
package ua.bravobex.bukkit_project.random_case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class OpeningTest extends PluginTest {

    @Test
    public void rightClickOnTheCaseTakesOneCaseAndOneKey() throws Exception {
        start(withDrops(0, "      1: {MATERIAL: DIAMOND}\n"));
        Player steve = join("Steve", "randomcase.open.default");
        Inventory inventory = steve.getInventory();
        ItemStack caseItem = plugin.cases.get("default").getCaseItemStack();
        ItemStack keyItem = plugin.cases.get("default").getKeyItemStack();
        // Steve starts with two cases and one key, so exactly one open can succeed.
        inventory.addItem(caseItem, caseItem, keyItem);

        // A successful right-click cancels the event and takes one case and one key, leaving 1
        // case, 0 keys and 1 diamond.
        assertTrue(use(steve, Action.RIGHT_CLICK_AIR, slotOf(inventory, caseItem)).isCancelled());
        assertEquals(1, count(inventory, caseItem));
        assertEquals(0, count(inventory, keyItem));
        assertEquals(1, count(inventory, new ItemStack(Material.DIAMOND)));
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE, lastMessage(steve));

        // Without a key the event is still cancelled, but the case is kept and a missing-key
        // message is sent.
        assertTrue(use(steve, Action.RIGHT_CLICK_BLOCK, slotOf(inventory, caseItem)).isCancelled());
        assertEquals(StandardConfigValue.LANGUAGE__HAVE_NOT_KEY, lastMessage(steve));
        assertEquals(1, count(inventory, caseItem));

        inventory.addItem(keyItem, keyItem);
        // Right-clicking the key itself is cancelled and consumes nothing, so the two keys remain.
        assertTrue(use(steve, Action.RIGHT_CLICK_AIR, slotOf(inventory, keyItem)).isCancelled());
        assertEquals(2, count(inventory, keyItem));
        // A left click is not cancelled and opens nothing.
        assertFalse(use(steve, Action.LEFT_CLICK_AIR, slotOf(inventory, caseItem)).isCancelled());
        assertEquals(1, count(inventory, caseItem));
        assertTrue(use(steve, Action.RIGHT_CLICK_AIR, slotOf(inventory, caseItem)).isCancelled());
        assertEquals(0, count(inventory, caseItem));
        assertEquals(1, count(inventory, keyItem));
        assertEquals(2, count(inventory, new ItemStack(Material.DIAMOND)));

        Player notch = join("Notch", "randomcase.open.default");
        // Notch holds cases in slots 0 and 1 and keys in slots 2 and 3, so opening from slot 1
        // must take one case and one key from separate stacks.
        for (int slot = 0; slot < 4; slot++) {
            notch.getInventory().setItem(slot, slot < 2 ? caseItem : keyItem);
        }
        assertTrue(use(notch, Action.RIGHT_CLICK_AIR, 1).isCancelled());
        assertEquals(1, count(notch.getInventory(), caseItem));
        assertEquals(1, count(notch.getInventory(), keyItem));

        Player alex = join("Alex");
        alex.getInventory().addItem(caseItem, keyItem);
        // Without the open permission the event is cancelled, the only message Alex gets is the
        // refusal, and both items are kept.
        assertTrue(use(alex, Action.RIGHT_CLICK_AIR, 0).isCancelled());
        assertEquals(Collections.singletonList(StandardConfigValue.LANGUAGE__HAVE_NOT_PERMISSION), alex.getMessages());
        assertEquals(1, count(alex.getInventory(), caseItem));
        assertEquals(1, count(alex.getInventory(), keyItem));
    }

    @Test
    public void modeZeroGivesTheDropAtOnceOrRunsItsCommands() throws Exception {
        start(withDrops(0, "      1: {MATERIAL: DIAMOND, AMOUNT: 3}\n"));
        Player steve = join("Steve", "*");
        server.dispatchCommand(steve, "randomcase open default");
        assertEquals(new ItemStack(Material.DIAMOND, 3, (short) 0, (byte) 0), steve.getInventory().getItem(0));
        // Mode 0 puts the three diamonds into slot 0 at once and plays the chest-open sound
        // exactly once.
        assertEquals(Collections.singletonList(Sound.BLOCK_CHEST_OPEN), steve.getSounds());

        start(withDrops(0, "      1: {MATERIAL: EMERALD, DROPABLE: false, COMMANDS: ['give %PLAYER% diamond 1', 'say %PLAYER% won']}\n"));
        steve = join("Steve", "*");
        // The display name differs from the login name, which shows that %PLAYER% in drop commands
        // is replaced by "Steve".
        steve.setDisplayName(color("&cSir Steve"));
        server.dispatchCommand(steve, "randomcase open default");
        // A drop marked DROPABLE false gives no item; its commands run from the console in the
        // order they are listed.
        assertNull(steve.getInventory().getItem(0));
        assertTrue(printed().contains("[server] CONSOLE ran: give Steve diamond 1\n"));
        assertTrue(printed().contains("[server] CONSOLE ran: say Steve won\n"));
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE, lastMessage(steve));
    }

    @Test
    public void modeOneRollsAndPaysTheDropInTheMiddle() throws Exception {
        start(withDrops(1, numberedDrops()));
        Player steve = join("Steve", "*");
        server.dispatchCommand(steve, "randomcase open default");
        Inventory window = steve.getOpenInventory().getTopInventory();
        assertEquals(color("&aRandomCase"), window.getTitle());
        for (int i = 0; i < 20; i++) {
            // Decorative items fill slots 0 to 9 and 17 to 26 (i = 10 maps to 17, i = 19 to 26),
            // leaving 10 to 16 for the rolling row with 13 in the middle.
            int slot = i < 10 ? i : i + 7;
            assertEquals(Material.valueOf(StandardConfigValue.GUI__DECORATIVE_ITEMS.get(i)), window.getItem(slot).getType());
        }
        // Clicks and drags in the rolling window are cancelled, so nothing can be taken out of it.
        assertTrue(call(new InventoryClickEvent(steve.getOpenInventory(), 13)).isCancelled());
        assertTrue(call(new InventoryDragEvent(steve.getOpenInventory())).isCancelled());

        int rolling = 0;
        // The rolling phase lasts the sum of all the configured change delays.
        for (int delay : StandardConfigValue.GUI__CHANGING_ITEMS_DELAY) {
            rolling += delay;
        }
        server.getScheduler().tick(rolling);
        ItemStack middle = window.getItem(13).clone();
        // One tick before the closing time, slot 12 is empty, the middle item is unchanged,
        // nothing has been paid yet and the window is still open.
        server.getScheduler().tick((int) (long) StandardConfigValue.GUI__CLOSING_GUI_TIME - 1);
        assertNull(window.getItem(12));
        assertEquals(middle, window.getItem(13));
        assertNull(steve.getInventory().getItem(0));
        assertSame(window, steve.getOpenInventory().getTopInventory());

        // On the last tick the middle item is paid into slot 0 and the window closes.
        server.getScheduler().tick(1);
        assertEquals(middle, steve.getInventory().getItem(0));
        assertNull(steve.getOpenInventory().getTopInventory());
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE, lastMessage(steve));

        start(withDrops(1, "      1: {MATERIAL: EMERALD, DROPABLE: false, COMMANDS: ['say %PLAYER% won']}\n"));
        steve = join("Steve", "*");
        steve.setDisplayName(color("&cSir Steve"));
        server.dispatchCommand(steve, "randomcase open default");
        // Ticking through the rolling and closing time together is enough to run a command-only
        // drop.
        server.getScheduler().tick(rolling + (int) (long) StandardConfigValue.GUI__CLOSING_GUI_TIME);
        assertTrue(printed().contains("[server] CONSOLE ran: say Steve won\n"));
    }

    @Test
    public void modeTwoPaysTheClickedChestOnce() throws Exception {
        start(withDrops(2, numberedDrops()));
        Player steve = join("Steve", "*");
        server.dispatchCommand(steve, "randomcase open default");
        Inventory window = steve.getOpenInventory().getTopInventory();
        // Each of the 27 chests has a stack size from 1 to 27, which tells the slots apart.
        for (int i = 0; i < 27; i++) {
            assertEquals(new ItemStack(Material.CHEST, i + 1, (short) 0, (byte) 0), window.getItem(i));
        }

        // Slots 27 and 40 lie outside the 27-slot window; clicks there are cancelled and pay
        // nothing, and slot 5 still holds a chest.
        assertTrue(call(new InventoryClickEvent(steve.getOpenInventory(), 27)).isCancelled());
        assertTrue(call(new InventoryClickEvent(steve.getOpenInventory(), 40)).isCancelled());
        assertTrue(call(new InventoryDragEvent(steve.getOpenInventory())).isCancelled());
        assertNull(steve.getInventory().getItem(0));
        assertEquals(Material.CHEST, window.getItem(5).getType());

        // Clicking slot 5 pays one drop, shows it in that slot, and turns every slot into a
        // diamond drop, since every numbered drop is diamonds.
        assertTrue(call(new InventoryClickEvent(steve.getOpenInventory(), 5)).isCancelled());
        ItemStack paid = steve.getInventory().getItem(0);
        assertNotNull(paid);
        assertEquals(paid, window.getItem(5));
        for (int i = 0; i < 27; i++) {
            assertEquals(Material.DIAMOND, window.getItem(i).getType());
        }
        assertEquals(StandardConfigValue.LANGUAGE__SUCCESSFULLY_OPENED_CASE, lastMessage(steve));

        // A second click, on slot 6, pays nothing more, so the diamond total still equals the
        // first stack's amount.
        assertTrue(call(new InventoryClickEvent(steve.getOpenInventory(), 6)).isCancelled());
        assertEquals(paid.getAmount(), count(steve.getInventory(), paid));

        // The window stays open until the closing time has fully passed, then closes and clears
        // slot 5.
        server.getScheduler().tick((int) (long) StandardConfigValue.GUI__CLOSING_GUI_TIME - 1);
        assertSame(window, steve.getOpenInventory().getTopInventory());
        server.getScheduler().tick(1);
        assertNull(steve.getOpenInventory().getTopInventory());
        assertNull(window.getItem(5));
    }
}
