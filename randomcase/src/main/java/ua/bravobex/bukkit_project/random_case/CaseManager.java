/*
 * Builds one configured case type from the plugin config. load reads the section CASES.<name> into
 * a case item, a key item, optional 3x3 crafting recipes registered with the server, and a list of
 * possible drops, and it records the highest drop level. getRandomDrop then picks a level by
 * repeated coin flips, capped at that highest level, and returns a random drop of exactly that
 * level. The constructor only looks up the section, so load must run before the getters or
 * getRandomDrop are used; until then they return null or fail.
 */
package ua.bravobex.bukkit_project.random_case;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class CaseManager {
    @SuppressWarnings("WeakerAccess")
    public String name;
    @SuppressWarnings("WeakerAccess")
    public ConfigurationSection section;

    /**
     * Set only when CASE.SOUND is present, so callers may get null.
     */
    private Sound sound;

    private ItemStack caseItemStack;
    private ShapedRecipe caseRecipe;
    /**
     * Materials for the nine recipe slots in row order; stays null when CASE.CRAFT is absent.
     */
    private List<Material> caseCraft = null;

    private ItemStack keyItemStack;
    private ShapedRecipe keyRecipe;
    private List<Material> keyCraft = null;

    private List<TextItemStack> dropList;

    /**
     * Highest LEVEL among the drops, raised during load; it starts at 1, so it never falls below 1
     * and always caps getLevel.
     */
    private int maxLevel = 1;

    public ItemStack getCaseItemStack() {
        return caseItemStack;
    }

    public ShapedRecipe getCaseRecipe() {
        return caseRecipe;
    }

    public List<Material> getCaseCraft() {
        return caseCraft;
    }

    public ItemStack getKeyItemStack() {
        return keyItemStack;
    }

    public ShapedRecipe getKeyRecipe() {
        return keyRecipe;
    }

    public List<Material> getKeyCraft() {
        return keyCraft;
    }

    public List<TextItemStack> getDropList() {
        return dropList;
    }

    public Sound getSound() {
        return sound;
    }

    public CaseManager(String name) {
        this.name = name;
        // Only resolves the section; a name with no section leaves it null, and load then fails on
        // its first read.
        this.section = RandomCase.plugin.config.getConfigurationSection("CASES." + name);
    }

    public void load() {
        String sCaseMaterial = section.getString("CASE.MATERIAL");
        Material caseMaterial;
        // A numeric value is taken as a legacy material id; any other text falls back to the enum
        // name, which must match exactly or valueOf throws.
        try {
            caseMaterial = Material.getMaterial(Integer.valueOf(sCaseMaterial));
        }catch (NumberFormatException e) {
            caseMaterial = Material.valueOf(sCaseMaterial);
        }
        caseItemStack = new ItemStack(caseMaterial);
        ItemMeta caseItemMeta = caseItemStack.getItemMeta();
        if(section.isSet("CASE.NAME"))
            caseItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', section.getString("CASE.NAME")));
        if(section.isSet("CASE.LORE"))
            caseItemMeta.setLore(section.getStringList("CASE.LORE").stream()
                    .map(s -> ChatColor.translateAlternateColorCodes('&', s))
                    .collect(Collectors.toList()));
        if(section.isSet("CASE.SOUND"))
            sound = Sound.valueOf(section.getString("CASE.SOUND"));
        // Meta is applied before the recipe is built so that the recipe's result carries the name
        // and lore.
        caseItemStack.setItemMeta(caseItemMeta);
        if(section.isSet("CASE.CRAFT")) {
            caseRecipe = new ShapedRecipe(caseItemStack);
            caseRecipe.shape("ABC", "DEF", "GHI");
            // Each entry is tried as a numeric id, then as a material name; the list needs at
            // least nine entries, with entry 0 filling top-left slot A and entry 8 bottom-right
            // slot I.
            caseCraft = section.getStringList("CASE.CRAFT").stream()
                    .map(s -> {
                        try {
                            return Material.getMaterial(Integer.valueOf(s));
                        } catch (NumberFormatException e) {
                            return Material.getMaterial(s);
                        }
                    })
                    .collect(Collectors.toList());
            caseRecipe.setIngredient('A', caseCraft.get(0));
            caseRecipe.setIngredient('B', caseCraft.get(1));
            caseRecipe.setIngredient('C', caseCraft.get(2));
            caseRecipe.setIngredient('D', caseCraft.get(3));
            caseRecipe.setIngredient('E', caseCraft.get(4));
            caseRecipe.setIngredient('F', caseCraft.get(5));
            caseRecipe.setIngredient('G', caseCraft.get(6));
            caseRecipe.setIngredient('H', caseCraft.get(7));
            caseRecipe.setIngredient('I', caseCraft.get(8));
            RandomCase.plugin.getServer().addRecipe(caseRecipe);
        }

        String sKeyMaterial = section.getString("KEY.MATERIAL");
        Material keyMaterial;
        try {
            keyMaterial = Material.getMaterial(Integer.valueOf(sKeyMaterial));
        }catch (NumberFormatException e) {
            keyMaterial = Material.valueOf(sKeyMaterial);
        }
        keyItemStack = new ItemStack(keyMaterial);
        ItemMeta keyItemMeta = keyItemStack.getItemMeta();
        if(section.isSet("KEY.NAME"))
            keyItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', section.getString("KEY.NAME")));
        if(section.isSet("KEY.LORE"))
            keyItemMeta.setLore(section.getStringList("KEY.LORE").stream()
                    .map(s -> ChatColor.translateAlternateColorCodes('&', s))
                    .collect(Collectors.toList()));
        keyItemStack.setItemMeta(keyItemMeta);
        if(section.isSet("KEY.CRAFT")) {
            keyRecipe = new ShapedRecipe(keyItemStack);
            keyRecipe.shape("ABC", "DEF", "GHI");
            // Same nine-slot mapping as the case recipe.
            keyCraft = section.getStringList("KEY.CRAFT").stream()
                    .map(s -> {
                        try {
                            return Material.getMaterial(Integer.valueOf(s));
                        } catch (NumberFormatException e) {
                            return Material.getMaterial(s);
                        }
                    })
                    .collect(Collectors.toList());
            keyRecipe.setIngredient('A', keyCraft.get(0));
            keyRecipe.setIngredient('B', keyCraft.get(1));
            keyRecipe.setIngredient('C', keyCraft.get(2));
            keyRecipe.setIngredient('D', keyCraft.get(3));
            keyRecipe.setIngredient('E', keyCraft.get(4));
            keyRecipe.setIngredient('F', keyCraft.get(5));
            keyRecipe.setIngredient('G', keyCraft.get(6));
            keyRecipe.setIngredient('H', keyCraft.get(7));
            keyRecipe.setIngredient('I', keyCraft.get(8));
            RandomCase.plugin.getServer().addRecipe(keyRecipe);
        }

        ConfigurationSection drops = section.getConfigurationSection("DROP");
        // Every child key of DROP is parsed as one drop, and a missing DROP section fails here.
        dropList = drops.getKeys(false).stream().map(s -> TextItemStack.parse(drops.getConfigurationSection(s)))
                .collect(Collectors.toList());
        // For drops with levels 1, 3 and 2, this leaves maxLevel at 3.
        dropList.stream().filter(textItemStack -> textItemStack.level > maxLevel)
                .forEach(textItemStack -> maxLevel = textItemStack.level);
    }

    /**
     * The level is drawn first and the item second, so a level's chance does not depend on how
     * many drops share it; with maxLevel 3, a single drop at level 3 still comes out a quarter of
     * the time.
     */
    public TextItemStack getRandomDrop() {
        final int level = getLevel(maxLevel);
        List<TextItemStack> newDropList = dropList.stream()
                .filter(textItemStack -> textItemStack.level == level)
                .collect(Collectors.toList());
        // No drop has the drawn level, for example levels 1 and 3 with level 2 drawn, so an AIR
        // item is returned instead of null.
        if(newDropList.isEmpty())
            return new TextItemStack(Material.AIR);
        if(newDropList.size() == 1) // if list consist only one item
            return newDropList.get(0);
        return newDropList.get(new Random().nextInt(newDropList.size()));
    }

    /**
     * Starts at 1 and adds one per consecutive true coin flip, then clamps to max; for max 3 this
     * gives level 1 half the time, level 2 a quarter and level 3 a quarter, since longer runs are
     * clamped.
     */
    private int getLevel(int max) {
        int toReturn = 1;
        while (new Random().nextBoolean())
            toReturn++;
        if(toReturn >= max)
            toReturn = max;
        return toReturn;
    }
}
