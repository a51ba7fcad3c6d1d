/*
 * Holds the plugin's built-in default values: colour-coded chat messages, GUI timing and
 * decoration lists, and the name, lore, price and crafting grid of the case and its key. Every
 * member is a public static final constant, built once when the class is initialised, and item
 * types are stored as plain name strings. The %PLAYER% and %NAME% markers in messages are left in
 * as literal text.
 */
package ua.bravobex.bukkit_project.random_case;

import java.util.ArrayList;

import org.bukkit.ChatColor;

/**
 * Declared abstract so it cannot be instantiated; all members are static and need no instance.
 */
public abstract class StandardConfigValue {
    /**
     * translateAlternateColorCodes turns each '&' followed by a colour code into the section-sign
     * form Minecraft renders, so "&c" shows red, "&a" green, "&b" aqua and "&0" black, which is
     * why the closing "!" in each message appears black.
     */
    public static final String LANGUAGE__HAVE_NOT_KEY = ChatColor.translateAlternateColorCodes('&', "&cYou have not key to open this case&0!"),
        LANGUAGE__SUCCESSFULLY_OPENED_CASE = ChatColor.translateAlternateColorCodes('&', "&aYou successfully opened case&0!"),
        LANGUAGE__SUCCESSFULLY_OPENED_CASE_FOR_PLAYER = ChatColor.translateAlternateColorCodes('&', "&aYou successfully opened case for player&0: &b%PLAYER%&0!"),
        LANGUAGE__HAVE_NOT_PERMISSION = ChatColor.translateAlternateColorCodes('&', "&cYou have not permissions to do that&0!"),
        LANGUAGE__COMMAND_USABLE_ONLY_BY_PLAYER = ChatColor.translateAlternateColorCodes('&', "&cThis command usable only by player&0!"),
        LANGUAGE__UNKNOWN_CASE = ChatColor.translateAlternateColorCodes('&', "&cUnknown case&0: &b%NAME%&0!"),
        LANGUAGE__SUCCESSFULLY_GET_CASE = ChatColor.translateAlternateColorCodes('&', "&aEnjoy your case&0: &b%NAME%&0!"),
        LANGUAGE__SUCCESSFULLY_GET_KEY = ChatColor.translateAlternateColorCodes('&', "&aEnjoy your key&0: &b%NAME%&0!"),
        LANGUAGE__SUCCESSFULLY_GIVE_CASE = ChatColor.translateAlternateColorCodes('&', "&aYou successfully give case&0: &b%NAME% &afor player&0: %PLAYER%&0!"),
        LANGUAGE__SUCCESSFULLY_GIVE_KEY = ChatColor.translateAlternateColorCodes('&', "&aYou successfully give key&0: &b%NAME% &afor player&0: %PLAYER%&0!"),
        LANGUAGE__PLAYER_NOT_ONLINE = ChatColor.translateAlternateColorCodes('&', "&cPlayer &b%NAME% &cnot online&0!"),
        LANGUAGE__BUY_DISABLED = ChatColor.translateAlternateColorCodes('&', "&cBuy disabled on this server&0!"),
        LANGUAGE__CASE_DO_NOT_SELLING = ChatColor.translateAlternateColorCodes('&', "&cThis case do not selling&0!"),
        LANGUAGE__KEY_DO_NOT_SELLING = ChatColor.translateAlternateColorCodes('&', "&cThis key do not selling&0!"),
        LANGUAGE__NOT_ENOUGH_MONEY = ChatColor.translateAlternateColorCodes('&', "&cYou have not enough money&0!"),
        LANGUAGE__SUCCESSFULLY_BOUGHT_SET = ChatColor.translateAlternateColorCodes('&', "&cYou have successfully bought a set&0!"),
        LANGUAGE__SUCCESSFULLY_BOUGHT_CASE = ChatColor.translateAlternateColorCodes('&', "&cYou have successfully bought a case&0!"),
        LANGUAGE__SUCCESSFULLY_BOUGHT_KEY = ChatColor.translateAlternateColorCodes('&', "&cYou have successfully bought a key&0!"),
        LANGUAGE__RELOADED = ChatColor.translateAlternateColorCodes('&', "&aSuccessfully reloaded&0!");

    public static final Long
        GUI__CLOSING_GUI_TIME = 30L;

    /**
     * Thirty-nine delays, one per item change, rising from 1 to 13 so each change waits longer
     * than the one before; they add up to 10·1 + 7·2 + 6·3 + 5·4 + 4·5 + 3·7 + 2·10 + 12 + 13 =
     * 148. The double-brace initialiser makes an anonymous ArrayList subclass, and final fixes
     * only the reference, so the contents can still be changed.
     */
    public static final ArrayList<Integer>
        GUI__CHANGING_ITEMS_DELAY = new ArrayList<Integer>() {{
            add(1); add(1); add(1); add(1); add(1); add(1); add(1); add(1); add(1); add(1); // 0-9
            add(2); add(2); add(2); add(2); add(2); add(2); add(2); // 10-16
            add(3); add(3); add(3); add(3); add(3); add(3); // 17-22
            add(4); add(4); add(4); add(4); add(4); // 23-27
            add(5); add(5); add(5); add(5); // 28-31
            add(7); add(7); add(7); // 32-34
            add(10); add(10); // 35-36
            add(12); // 37
            add(13); //38
        }}; // real 39 items to change

    /**
     * Twenty names at indices 0-19, laid out symmetrically: DIAMOND at 0, 8, 11 and 19, IRON_BLOCK
     * at 4 and 15, and WOOD everywhere else, so index i and index 19 - i always hold the same
     * name.
     */
    public static final ArrayList<String>
        GUI__DECORATIVE_ITEMS = new ArrayList<String>() {{
            add("DIAMOND"); add("WOOD"); add("WOOD"); add("WOOD"); add("IRON_BLOCK"); // 0-4
            add("WOOD"); add("WOOD"); add("WOOD"); add("DIAMOND"); add("WOOD"); // 5-9
            add("WOOD"); add("DIAMOND"); add("WOOD"); add("WOOD"); add("WOOD"); // 10-14
            add("IRON_BLOCK"); add("WOOD"); add("WOOD"); add("WOOD"); add("DIAMOND"); // 15-19
        }};

    public static final String
            CASE__MATERIAL = "CHEST", CASE__NAME = ChatColor.translateAlternateColorCodes('&', "&aCase");
    /**
     * The case price is 200, against 2500 for a key.
     */
    public static final int
            CASE__MODE = 1,
            CASE__PRICE = 200;
    public static final ArrayList<String>
        CASE__LORE = new ArrayList<String>() {{
            add(ChatColor.translateAlternateColorCodes('&', "&aReally"));
            add(ChatColor.translateAlternateColorCodes('&', "&cThe BEST"));
            add(ChatColor.translateAlternateColorCodes('&', "&bCase"));
        }},
        CASE__CRAFT = new ArrayList<String>() {{
            // Nine entries read row by row as a 3x3 grid, with index = row * 3 + column;
            // ENDER_PEARL at index 4 is the centre cell, surrounded by WOOD.
            add("WOOD"); add("WOOD"); add("WOOD");  // case craft, 0-2
            add("WOOD"); add("ENDER_PEARL"); add("WOOD"); // 3-5
            add("WOOD"); add("WOOD"); add("WOOD"); // 6-8
        }};

    public static final String
            KEY__MATERIAL = "TRIPWIRE_HOOK", KEY__NAME = ChatColor.translateAlternateColorCodes('&', "&cKey");
    public static final int
            KEY__PRICE = 2500;
    public static final ArrayList<String>
        KEY__LORE = new ArrayList<String>() {{
            // The key lore repeats the three case lore lines, with a dark blue ("&1") "Key for"
            // line placed first.
            add(ChatColor.translateAlternateColorCodes('&', "&1Key for"));
            add(ChatColor.translateAlternateColorCodes('&', "&aReally"));
            add(ChatColor.translateAlternateColorCodes('&', "&cThe BEST"));
            add(ChatColor.translateAlternateColorCodes('&', "&bCase"));
        }},
        KEY__CRAFT = new ArrayList<String>() {{
            // Same row-by-row 3x3 layout as the case grid: DIAMOND in the centre at index 4,
            // IRON_BLOCK at index 1 in the top middle, and STICK in the seven other cells.
            add("STICK"); add("IRON_BLOCK"); add("STICK");  // key craft, 0-2
            add("STICK"); add("DIAMOND"); add("STICK"); // 3-5
            add("STICK"); add("STICK"); add("STICK"); // 6-8
        }};
}
