/*
 * Default settings kept as constants: chat messages, GUI timing and decorative items, and the
 * name, lore, material and crafting grid of the case and key items. Colored strings are translated
 * once, when the class loads, by turning each '&' code into Bukkit's color character. Material
 * names are plain strings rather than Material values. The %PLAYER% and %NAME% placeholders stay
 * as literal text in the messages.
 */
package ua.bravobex.bukkit_project.random_case;

import java.util.ArrayList;

import org.bukkit.ChatColor;

/**
 * Declared abstract and holding only static members, so it is read through the class and never
 * instantiated.
 */
public abstract class StandardConfigValue {

    // Language
    public static final String LANGUAGE__HAVE_NOT_KEY = ChatColor.translateAlternateColorCodes('&', "&cYou have not key to open this case&0!");
    public static final String LANGUAGE__SUCCESSFULLY_OPENED_CASE = ChatColor.translateAlternateColorCodes('&', "&aYou successfully opened case&0!");
    /**
     * The %PLAYER% token is left in the translated text; nothing here fills it in.
     */
    public static final String LANGUAGE__SUCCESSFULLY_OPENED_CASE_FOR_PLAYER = ChatColor.translateAlternateColorCodes('&', "&aYou successfully opened case for player&0: &b%PLAYER%&0!");
    public static final String LANGUAGE__HAVE_NOT_PERMISSION = ChatColor.translateAlternateColorCodes('&', "&cYou have not permissions to do that&0!");
    public static final String LANGUAGE__COMMAND_USABLE_ONLY_BY_PLAYER = ChatColor.translateAlternateColorCodes('&', "&cThis command usable only by player&0!");
    public static final String LANGUAGE__UNKNOWN_CASE = ChatColor.translateAlternateColorCodes('&', "&cUnknown case&0: &b%NAME%&0!");
    public static final String LANGUAGE__SUCCESSFULLY_GET_CASE = ChatColor.translateAlternateColorCodes('&', "&aEnjoy your case&0: &b%NAME%&0!");
    public static final String LANGUAGE__SUCCESSFULLY_GET_KEY = ChatColor.translateAlternateColorCodes('&', "&aEnjoy your key&0: &b%NAME%&0!");
    /**
     * Carries two placeholders, %NAME% and %PLAYER%, and both stay literal.
     */
    public static final String LANGUAGE__SUCCESSFULLY_GIVE_CASE = ChatColor.translateAlternateColorCodes('&', "&aYou successfully give case&0: &b%NAME% &afor player&0: %PLAYER%&0!");
    public static final String LANGUAGE__SUCCESSFULLY_GIVE_KEY = ChatColor.translateAlternateColorCodes('&', "&aYou successfully give key&0: &b%NAME% &afor player&0: %PLAYER%&0!");
    public static final String LANGUAGE__PLAYER_NOT_ONLINE = ChatColor.translateAlternateColorCodes('&', "&cPlayer &b%NAME% &cnot online&0!");


    // GUI
    public static final Long GUI__CLOSING_GUI_TIME = 30L;
    /**
     * Filled through an anonymous ArrayList subclass. It has 39 entries that never decrease: ten
     * 1s, seven 2s, six 3s, five 4s, four 5s, three 7s, two 10s, then 12 and 13, adding up to 148.
     */
    public static final ArrayList<Integer> GUI__CHANGING_ITEMS_DELAY = new ArrayList<Integer>() {{
        add(1); add(1); add(1); add(1); add(1); add(1);
        add(1); add(1); add(1); add(1); add(2); add(2);
        add(2); add(2); add(2); add(2); add(2); add(3);
        add(3); add(3); add(3); add(3); add(3); add(4);
        add(4); add(4); add(4); add(4); add(5); add(5);
        add(5); add(5); add(7); add(7); add(7); add(10);
        add(10); add(12); add(13);
    }};
    /**
     * Holds 20 names written as Material enum constant names. A name missing from the server's
     * Material enum would throw if passed to Material.valueOf.
     */
    public static final ArrayList<String> GUI__DECORATIVE_ITEMS = new ArrayList<String>() {{
        add("DIAMOND"); add("WOOD"); add("WOOD"); add("WOOD");add("IRON_BLOCK");

        add("WOOD"); add("WOOD"); add("WOOD"); add("DIAMOND");

        add("WOOD"); add("WOOD"); add("DIAMOND");

        add("WOOD"); add("WOOD"); add("WOOD"); add("IRON_BLOCK");

        add("WOOD"); add("WOOD"); add("WOOD"); add("DIAMOND");
    }};


    // Case
    public static final String CASE__MATERIAL = "CHEST";
    public static final String CASE__NAME = ChatColor.translateAlternateColorCodes('&', "&aCase");
    /**
     * Each lore line is color-translated on its own, so every line carries its own color code.
     */
    public static final ArrayList<String> CASE__LORE = new ArrayList<String>() {{
        add(ChatColor.translateAlternateColorCodes('&', "&aReally"));
        add(ChatColor.translateAlternateColorCodes('&', "&cThe BEST"));
        add(ChatColor.translateAlternateColorCodes('&', "&bCase"));
    }};
    /**
     * Nine entries laid out as three rows of three: wood around an ender pearl at index 4.
     */
    public static final ArrayList<String> CASE__CRAFT = new ArrayList<String>() {{
        add("WOOD"); add("WOOD"); add("WOOD");
        add("WOOD"); add("ENDER_PEARL"); add("WOOD");
        add("WOOD"); add("WOOD"); add("WOOD");
    }};


    // Key
    public static final String KEY__MATERIAL = "TRIPWIRE_HOOK";
    public static final String KEY__NAME = ChatColor.translateAlternateColorCodes('&', "&cKey");
    /**
     * Four lines, where the last three repeat CASE__LORE word for word.
     */
    public static final ArrayList<String> KEY__LORE = new ArrayList<String>() {{
        add(ChatColor.translateAlternateColorCodes('&', "&1Key for"));
        add(ChatColor.translateAlternateColorCodes('&', "&aReally"));
        add(ChatColor.translateAlternateColorCodes('&', "&cThe BEST"));
        add(ChatColor.translateAlternateColorCodes('&', "&bCase"));
    }};
    /**
     * Nine entries: sticks with an iron block at index 1 and a diamond in the centre at index 4.
     */
    public static final ArrayList<String> KEY__CRAFT = new ArrayList<String>() {{
        add("STICK"); add("IRON_BLOCK"); add("STICK");
        add("STICK"); add("DIAMOND"); add("STICK");
        add("STICK"); add("STICK"); add("STICK");
    }};
}
