// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit;

public final class ChatColor {
    public static final char COLOR_CHAR = '\u00A7';// the section sign that starts a colour code in chat
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";// colours and formats

    private ChatColor() {
    }

    /**
     * Turns each altColorChar that stands before a colour code (such as &a) into the section sign
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
