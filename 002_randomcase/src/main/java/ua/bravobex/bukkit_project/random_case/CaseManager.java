/*
 * Turns one named case section of the plugin config into a case item, a key item and a drop list.
 * Each item gets its material, a colored display name and lore, and, when a CRAFT entry exists, a
 * 3x3 shaped recipe registered with the server. The constructor only looks up the section. The
 * getters return values only after load has run, which reads the case, then the key, then the
 * drops.
 */
package ua.bravobex.bukkit_project.random_case;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds the parsed items, recipes and drops for one case. The name and section fields are public
 * and can be changed from outside.
 */
public class CaseManager {

    public String name;
    public ConfigurationSection section;

    private Material caseMaterial;
    private ItemStack caseItemStack;
    private String caseDisplayName;
    private List<String> caseLore;
    private ShapedRecipe caseRecipe;
    private List<String> caseCraft;
    public Material getCaseMaterial() {return caseMaterial;}
    public ItemStack getCaseItemStack() {return caseItemStack;}
    public String getCaseDisplayName() {return caseDisplayName;}
    public List<String> getCaseLore() {return caseLore;}
    public ShapedRecipe getCaseRecipe() {return caseRecipe;}
    public List<String> getCaseCraft() {return caseCraft;}

    private Material keyMaterial;
    private ItemStack keyItemStack;
    private String keyDisplayName;
    private List<String> keyLore;
    private ShapedRecipe keyRecipe;
    private List<String> keyCraft;
    public ItemStack getKeyItemStack() {return keyItemStack;}
    public Material getKeyMaterial() {return keyMaterial;}
    public String getKeyDisplayName() {return keyDisplayName;}
    public List<String> getKeyLore() {return keyLore;}
    public ShapedRecipe getKeyRecipe() {return keyRecipe;}
    public List<String> getKeyCraft() {return keyCraft;}

    private List<TextItemStack> dropList;
    public List<TextItemStack> getDropList() { return dropList;}

    /**
     * Looks up the section at the path "CASES." plus the name, so a name of "gold" reads
     * "CASES.gold". No other work happens until load is called.
     */
    public CaseManager(String name) {
        this.name = name;
        section = RandomCase.plugin.getConfig().getConfigurationSection("CASES." + name);
    }

    /**
     * Fills every field from the section. An unknown material name makes Material.valueOf throw
     * IllegalArgumentException, which ends load partway through.
     */
    public void load() {
        // CASE
        caseMaterial = Material.valueOf(section.getString("CASE.MATERIAL", "CHEST"));
        caseItemStack = new ItemStack(caseMaterial);
        ItemMeta caseItemMeta = caseItemStack.getItemMeta();
        // Turns '&' color codes into Minecraft color codes, so "&6Case" shows as gold text. The
        // default name is used when NAME is absent.
        caseDisplayName = ChatColor.translateAlternateColorCodes('&', section.getString("CASE.NAME", StandardConfigValue.CASE__NAME));
        caseItemMeta.setDisplayName(caseDisplayName);
        List<?> caseLoreList = section.getList("CASE.LORE", StandardConfigValue.CASE__LORE);
        // Each lore entry goes through String.valueOf before color translation, so numbers or
        // booleans in the YAML list become plain text lines.
        caseLore = caseLoreList.stream().map(lore ->  ChatColor.translateAlternateColorCodes('&', String.valueOf(lore))).collect(Collectors.toList());
        caseItemMeta.setLore(caseLore);
        caseItemStack.setItemMeta(caseItemMeta);
        // A recipe is only built when CRAFT is set. Otherwise caseRecipe and caseCraft keep their
        // previous values, which are null on a first load.
        if(section.isSet("CASE.CRAFT")) {
            caseRecipe = new ShapedRecipe(caseItemStack);
            caseRecipe.shape("ABC", "DEF", "GHI");
            List<?> caseCraftList = section.getList("CASE.CRAFT", StandardConfigValue.CASE__CRAFT);
            caseCraft = caseCraftList.stream().map(String::valueOf).collect(Collectors.toList());
            caseRecipe.setIngredient('A', Material.valueOf(caseCraft.get(0)));
            caseRecipe.setIngredient('B', Material.valueOf(caseCraft.get(1)));
            caseRecipe.setIngredient('C', Material.valueOf(caseCraft.get(2)));
            caseRecipe.setIngredient('D', Material.valueOf(caseCraft.get(3)));
            caseRecipe.setIngredient('E', Material.valueOf(caseCraft.get(4)));
            caseRecipe.setIngredient('F', Material.valueOf(caseCraft.get(5)));
            caseRecipe.setIngredient('G', Material.valueOf(caseCraft.get(6)));
            caseRecipe.setIngredient('H', Material.valueOf(caseCraft.get(7)));
            caseRecipe.setIngredient('I', Material.valueOf(caseCraft.get(8)));
            // Registers the recipe so players can craft the case item built above, with its name
            // and lore.
            RandomCase.plugin.getServer().addRecipe(caseRecipe);
        }

        // KEY
        keyMaterial = Material.valueOf(section.getString("KEY.MATERIAL", "TRIPWIRE_HOOK"));
        keyItemStack = new ItemStack(keyMaterial);
        ItemMeta keyItemMeta = keyItemStack.getItemMeta();
        keyDisplayName = ChatColor.translateAlternateColorCodes('&', section.getString("KEY.NAME", StandardConfigValue.KEY__NAME));
        keyItemMeta.setDisplayName(keyDisplayName);
        List<?> keyLoreList = section.getList("KEY.LORE", StandardConfigValue.KEY__LORE);
        keyLore = keyLoreList.stream().map(lore -> ChatColor.translateAlternateColorCodes('&', String.valueOf(lore))).collect(Collectors.toList());
        keyItemMeta.setLore(keyLore);
        keyItemStack.setItemMeta(keyItemMeta);
        // Same nine-entry rule as the case recipe: KEY.CRAFT index 0 fills the top-left slot and
        // index 8 fills the bottom-right.
        if(section.isSet("KEY.CRAFT")) {
            keyRecipe = new ShapedRecipe(keyItemStack);
            keyRecipe.shape("ABC", "DEF", "GHI");
            List<?> keyCraftList = section.getList("KEY.CRAFT", StandardConfigValue.KEY__CRAFT);
            keyCraft = keyCraftList.stream().map(String::valueOf).collect(Collectors.toList());
            keyRecipe.setIngredient('A', Material.valueOf(keyCraft.get(0)));
            keyRecipe.setIngredient('B', Material.valueOf(keyCraft.get(1)));
            keyRecipe.setIngredient('C', Material.valueOf(keyCraft.get(2)));
            keyRecipe.setIngredient('D', Material.valueOf(keyCraft.get(3)));
            keyRecipe.setIngredient('E', Material.valueOf(keyCraft.get(4)));
            keyRecipe.setIngredient('F', Material.valueOf(keyCraft.get(5)));
            keyRecipe.setIngredient('G', Material.valueOf(keyCraft.get(6)));
            keyRecipe.setIngredient('H', Material.valueOf(keyCraft.get(7)));
            keyRecipe.setIngredient('I', Material.valueOf(keyCraft.get(8)));
            RandomCase.plugin.getServer().addRecipe(keyRecipe);
        }
        // DROP
        ConfigurationSection drops = section.getConfigurationSection("DROP");
        // Starts a new list, so a repeated load replaces the earlier drops instead of appending to
        // them. The drops keep the order in which their keys are returned.
        dropList = new ArrayList<>();
        dropList.addAll(drops.getKeys(false).stream().map(key -> TextItemStack.parse(drops.getConfigurationSection(key))).collect(Collectors.toList()));

    }

}
