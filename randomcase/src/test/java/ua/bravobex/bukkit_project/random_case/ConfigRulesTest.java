/*
 * Checks how config.yml text becomes drops, cases and keys. One test parses drop sections straight
 * from YAML with TextItemStack.parse, and the others start the plugin with a small custom CASES
 * section and inspect the resulting CaseManager. Materials may be given by name or by numeric id,
 * and the tests pin how ids map to materials and how nine-cell craft lists become shaped recipes.
 */
package ua.bravobex.bukkit_project.random_case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ConfigRulesTest extends PluginTest {

    @Test
    public void dropsAreParsedWithDefaultsMetaAndEnchantments() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new StringReader(
                "plain: {MATERIAL: 264, AMOUNT: 5, DAMAGE: 3}\n"
                + "named:\n  MATERIAL: DIAMOND_SWORD\n  LEVEL: 2\n  DROPABLE: false\n"
                + "  ITEM_META: {NAME: '&bSword', LORE: ['&7one', '&cTwo'], ENCHANTMENTS: ['DAMAGE_ALL|3', '34|2']}\n"));

        // MATERIAL 264 resolves to DIAMOND by its numeric id, and AMOUNT and DAMAGE become the
        // stack size and damage value.
        TextItemStack plain = TextItemStack.parse(config.getConfigurationSection("plain"));
        assertEquals(new ItemStack(Material.DIAMOND, 5, (short) 3, (byte) 0), plain);
        // When a section leaves them out, LEVEL defaults to 1, DROPABLE to true, and the command
        // list is empty.
        assertEquals(1, plain.level);
        assertTrue(plain.dropable);
        assertTrue(plain.commands.isEmpty());

        TextItemStack named = TextItemStack.parse(config.getConfigurationSection("named"));
        assertEquals(Material.DIAMOND_SWORD, named.getType());
        assertEquals(2, named.level);
        assertEquals(false, named.dropable);
        assertEquals(color("&bSword"), named.getItemMeta().getDisplayName());
        assertEquals(Arrays.asList(color("&7one"), color("&cTwo")), named.getItemMeta().getLore());
        // Enchantments are written as name or id, a bar, and a level; the numeric 34 must resolve
        // to DURABILITY at level 2, next to DAMAGE_ALL given by name.
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        enchantments.put(Enchantment.DAMAGE_ALL, 3);
        enchantments.put(Enchantment.DURABILITY, 2);
        assertEquals(enchantments, named.getItemMeta().getEnchants());
    }

    @Test
    public void dropLevelsDecideWhatComesUp() throws Exception {
        start("CASES:\n"
                + "  common:\n    CASE: {MATERIAL: CHEST}\n    KEY: {MATERIAL: STICK}\n"
                + "    DROP: {1: {MATERIAL: DIAMOND}, 2: {MATERIAL: EMERALD}}\n"
                + "  rare:\n    CASE: {MATERIAL: ENDER_CHEST}\n    KEY: {MATERIAL: STICK}\n"
                + "    DROP: {1: {MATERIAL: DIAMOND}, 2: {MATERIAL: EMERALD, LEVEL: 3}}\n");
        // With both drops at the default level, every draw is one of the two real drops.
        assertEquals(EnumSet.of(Material.DIAMOND, Material.EMERALD), draw("common"));
        // Raising the emerald to LEVEL 3 makes AIR, an empty drop, appear among the draws as well.
        assertEquals(EnumSet.of(Material.DIAMOND, Material.EMERALD, Material.AIR), draw("rare"));
    }

    /**
     * Collects the materials of 400 random drops; the caller compares the sets exactly, so an
     * outcome that never comes up in 400 draws fails the test.
     */
    private Set<Material> draw(String name) {
        Set<Material> seen = EnumSet.noneOf(Material.class);
        for (int i = 0; i < 400; i++) {
            seen.add(plugin.cases.get(name).getRandomDrop().getType());
        }
        return seen;
    }

    @Test
    public void caseAndKeyItemsAndTheirCraftGrids() throws Exception {
        start("CASES:\n  numbered:\n"
                + "    CASE: {MATERIAL: 54, NAME: '&aBox', LORE: ['&1first', '&2second'], CRAFT: [1, 3, 4, 5, 41, 42, 54, 57, 130]}\n"
                + "    KEY: {MATERIAL: 131, NAME: '&cOpener', CRAFT: [STICK, 42, STICK, STICK, DIAMOND, STICK, STICK, 280, COAL]}\n"
                + "    DROP: {1: {MATERIAL: DIAMOND}}\n");
        CaseManager caseManager = plugin.cases.get("numbered");

        // Case material 54 resolves to CHEST and key material 131 to TRIPWIRE_HOOK.
        assertEquals(Material.CHEST, caseManager.getCaseItemStack().getType());
        assertEquals(color("&aBox"), caseManager.getCaseItemStack().getItemMeta().getDisplayName());
        assertEquals(Arrays.asList(color("&1first"), color("&2second")), caseManager.getCaseItemStack().getItemMeta().getLore());
        assertEquals(Arrays.asList("ABC", "DEF", "GHI"), Arrays.asList(caseManager.getCaseRecipe().getShape()));
        assertEquals(Arrays.asList(Material.STONE, Material.DIRT, Material.COBBLESTONE, Material.WOOD, Material.GOLD_BLOCK,
                Material.IRON_BLOCK, Material.CHEST, Material.DIAMOND_BLOCK, Material.ENDER_CHEST),
                Arrays.asList(caseManager.getCaseRecipe().getIngredientMap().values().toArray()));
        assertTrue(caseManager.getCaseItemStack().isSimilar(caseManager.getCaseRecipe().getResult()));

        assertEquals(Material.TRIPWIRE_HOOK, caseManager.getKeyItemStack().getType());
        assertEquals(color("&cOpener"), caseManager.getKeyItemStack().getItemMeta().getDisplayName());
        // The key's craft list mixes names and ids: 42 becomes IRON_BLOCK and 280 becomes STICK.
        assertEquals(Arrays.asList(Material.STICK, Material.IRON_BLOCK, Material.STICK, Material.STICK, Material.DIAMOND,
                Material.STICK, Material.STICK, Material.STICK, Material.COAL), caseManager.getKeyCraft());
        // The ninth entry, COAL, sits under letter I, and the second, 42, under B.
        assertEquals(Material.COAL, caseManager.getKeyRecipe().getIngredientMap().get('I'));
        assertEquals(Material.IRON_BLOCK, caseManager.getKeyRecipe().getIngredientMap().get('B'));
    }
}
