/*
 * Builds the case item, the key item, their optional crafting recipes and the drop list for one
 * named entry under "Cases." in the config of the shared RandomCase.plugin. The constructor only
 * looks up the config section, and load() then fills every other field, so the getters return null
 * until load() has run. load() handles the case first and then the key in the same way: it reads
 * the material, the colour-translated name and the lore, writes them onto an ItemStack, and
 * registers a 3x3 shaped recipe when a craft list is set. It finishes by taking the "drop" list as
 * ItemStacks.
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

public class CaseManager {

    public String name;
    /**
     * Null when "Cases.<name>" is missing from the config, in which case load() fails on its first
     * read.
     */
    public ConfigurationSection section;

    private Material caseMaterial;
    private ItemStack caseItemStack;
    private String caseDisplayName;
    private List<String> caseLore;
    private ShapedRecipe caseRecipe;
    /**
     * Stays null, like caseRecipe, when "case.craft" is not set.
     */
    private List<String> caseCraft;

    private Material keyMaterial;
    private ItemStack keyItemStack;
    private String keyDisplayName;
    private List<String> keyLore;
    private ShapedRecipe keyRecipe;
    private List<String> keyCraft;

    private List<ItemStack> dropList;


    public Material getCaseMaterial() {
        return caseMaterial;
    }

    public ItemStack getCaseItemStack() {
        return caseItemStack;
    }

    public String getCaseDisplayName() {
        return caseDisplayName;
    }

    public List<String> getCaseLore() {
        return caseLore;
    }

    public ShapedRecipe getCaseRecipe() {
        return caseRecipe;
    }

    public List<String> getCaseCraft() {
        return caseCraft;
    }

    public ItemStack getKeyItemStack() {
        return keyItemStack;
    }

    public Material getKeyMaterial() {
        return keyMaterial;
    }

    public String getKeyDisplayName() {
        return keyDisplayName;
    }

    public List<String> getKeyLore() {
        return keyLore;
    }

    public ShapedRecipe getKeyRecipe() {
        return keyRecipe;
    }

    public List<String> getKeyCraft() {
        return keyCraft;
    }

    public List<ItemStack> getDropList() {
        return dropList;
    }


    /**
     * Reads nothing but the section, so the config must be loaded before this runs and load() must
     * be called afterwards.
     */
    public CaseManager(String name) {
        this.name = name;
        section = RandomCase.plugin.getConfig().getConfigurationSection("Cases." + name);
    }

    public void load() {
        // valueOf needs the exact enum constant name, so "CHEST" works while "chest" throws
        // IllegalArgumentException.
        caseMaterial = Material.valueOf(section.getString("case.material"));
        caseItemStack = new ItemStack(caseMaterial);
        ItemMeta caseItemMeta = caseItemStack.getItemMeta();
        // Turns '&' colour codes into Minecraft's section-sign codes, so "&aGold" shows as green
        // "Gold".
        caseDisplayName = ChatColor.translateAlternateColorCodes('&', section.getString("case.name"));
        caseItemMeta.setDisplayName(caseDisplayName);
        List<String> caseLoreList = section.getStringList("case.lore");
        caseLore = new ArrayList<>();
        for (String str : caseLoreList)
            caseLore.add(ChatColor.translateAlternateColorCodes('&', str));
        caseItemMeta.setLore(caseLore);
        // getItemMeta hands back a copy, so the edited name and lore only reach the stack once
        // they are written back here.
        caseItemStack.setItemMeta(caseItemMeta);
        if (section.isSet("case.craft")) {
            // The recipe is built after the meta is set, so crafted cases carry the same name and
            // lore.
            caseRecipe = new ShapedRecipe(caseItemStack);
            // Each letter is one grid cell, and the craft list fills the cells row by row: entries
            // 0-2 are the top row and 6-8 the bottom. A list with fewer than nine entries throws
            // IndexOutOfBoundsException.
            caseRecipe.shape("ABC", "DEF", "GHI");
            caseCraft = section.getStringList("case.craft");
            caseRecipe.setIngredient('A', Material.valueOf(caseCraft.get(0)));
            caseRecipe.setIngredient('B', Material.valueOf(caseCraft.get(1)));
            caseRecipe.setIngredient('C', Material.valueOf(caseCraft.get(2)));
            caseRecipe.setIngredient('D', Material.valueOf(caseCraft.get(3)));
            caseRecipe.setIngredient('E', Material.valueOf(caseCraft.get(4)));
            caseRecipe.setIngredient('F', Material.valueOf(caseCraft.get(5)));
            caseRecipe.setIngredient('G', Material.valueOf(caseCraft.get(6)));
            caseRecipe.setIngredient('H', Material.valueOf(caseCraft.get(7)));
            caseRecipe.setIngredient('I', Material.valueOf(caseCraft.get(8)));
            // A recipe is added to the server on every call to load().
            RandomCase.plugin.getServer().addRecipe(caseRecipe);
        }

        // Repeats the case steps for the key, reading the "key." paths instead.
        keyMaterial = Material.valueOf(section.getString("key.material"));
        keyItemStack = new ItemStack(keyMaterial);
        ItemMeta keyItemMeta = keyItemStack.getItemMeta();
        keyDisplayName = ChatColor.translateAlternateColorCodes('&', section.getString("key.name"));
        keyItemMeta.setDisplayName(keyDisplayName);
        List<String> keyLoreList = section.getStringList("key.lore");
        keyLore = new ArrayList<>();
        for (String str : keyLoreList)
            keyLore.add(ChatColor.translateAlternateColorCodes('&', str));
        keyItemMeta.setLore(keyLore);
        keyItemStack.setItemMeta(keyItemMeta);
        if (section.isSet("key.craft")) {
            keyRecipe = new ShapedRecipe(keyItemStack);
            keyRecipe.shape("ABC", "DEF", "GHI");
            keyCraft = section.getStringList("key.craft");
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

        // Null if "drop" is absent, which would make the stream below throw.
        List<?> list = section.getList("drop");
        dropList = new ArrayList<>();
        // Every entry must be an ItemStack stored in the config, because any other type throws
        // ClassCastException in this cast.
        dropList.addAll(list.stream().map(item -> (ItemStack) item).collect(Collectors.toList()));
    }
}
