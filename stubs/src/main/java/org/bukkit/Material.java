// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit;

/**
 * The materials that the plugin, its defaults and config.yml name, and a few common drops, with their 1.12 numeric ids
 */
public enum Material {
    AIR(0),
    STONE(1),
    DIRT(3),
    COBBLESTONE(4),
    WOOD(5),
    GOLD_BLOCK(41),
    IRON_BLOCK(42),
    CHEST(54),
    DIAMOND_BLOCK(57),
    ENDER_CHEST(130),
    TRIPWIRE_HOOK(131),
    EMERALD_BLOCK(133),
    STAINED_GLASS_PANE(160),
    APPLE(260),
    COAL(263),
    DIAMOND(264),
    IRON_INGOT(265),
    GOLD_INGOT(266),
    IRON_SWORD(267),
    DIAMOND_SWORD(276),
    DIAMOND_PICKAXE(278),
    STICK(280),
    BREAD(297),
    GOLDEN_APPLE(322),
    ENDER_PEARL(368),
    EXP_BOTTLE(384),
    EMERALD(388);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * @return the material with this numeric id, or null
     */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }

    /**
     * @return the material with exactly this name, or null
     */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
