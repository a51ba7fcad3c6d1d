/*
 * An item stack that also carries a drop level, a dropable flag and a list of command strings,
 * built from one config section by parse. parse reads the material, count, damage and data for the
 * base stack, then the extra fields, and finally an optional name, lore and enchantments into the
 * item meta.
 */
package ua.bravobex.bukkit_project.random_case;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TextItemStack extends ItemStack {
    /**
     * These defaults apply to stacks built with the constructors directly, such as the AIR
     * fallback in getRandomDrop.
     */
    public boolean dropable = true;
    public ArrayList<String> commands = new ArrayList<>();
    public int level = 1;

    @SuppressWarnings("ConstantConditions")
    public TextItemStack(Material material) {
        super(material);
    }

    @SuppressWarnings("WeakerAccess")
    public TextItemStack(Material material, int amount, short damage, byte data) {
        super(material, amount, damage, data);
    }

    public static TextItemStack parse(ConfigurationSection section) {
        String sMaterial = section.getString("MATERIAL");
        Material material;
        try {
            // MATERIAL is required; a number is read as a legacy id, and any other text must be an
            // exact enum name or valueOf throws.
            material = Material.getMaterial(Integer.valueOf(sMaterial));
        }catch (NumberFormatException e) {
            material = Material.valueOf(sMaterial);
        }
        int amount = 1;
        if(section.isSet("AMOUNT"))
            amount = section.getInt("AMOUNT");
        short damage = 0;
        if(section.isSet("DAMAGE"))
            damage = (short) section.getInt("DAMAGE");
        byte data = 0;
        if(section.isSet("DATA"))
            data = (byte) section.getInt("DATA");
        TextItemStack itemStack = new TextItemStack(material, amount, damage, data);
        if(section.isSet("LEVEL"))
            itemStack.level = section.getInt("LEVEL");
        else
            itemStack.level = 1;
        if(section.isSet("DROPABLE"))
            itemStack.dropable = section.getBoolean("DROPABLE");
        else
            itemStack.dropable = true;
        // Commands are only stored here; this class never runs them.
        if(section.isSet("COMMANDS"))
            itemStack.commands.addAll(section.getStringList("COMMANDS"));
        if(section.isSet("ITEM_META")) {
            ConfigurationSection itemMetaSection = section.getConfigurationSection("ITEM_META");
            ItemMeta itemMeta = itemStack.getItemMeta();
            if(itemMetaSection.isSet("NAME"))
                itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', itemMetaSection.getString("NAME")));
            if(itemMetaSection.isSet("LORE"))
                itemMeta.setLore(itemMetaSection.getStringList("LORE").stream()
                        .map(s -> ChatColor.translateAlternateColorCodes('&', s))
                        .collect(Collectors.toCollection(ArrayList::new)));
            if(itemMetaSection.isSet("ENCHANTMENTS")) {
                List<String> enchantments = itemMetaSection.getStringList("ENCHANTMENTS");
                // Each entry is id|power or name|power, split on a literal pipe; the first part is
                // tried as a numeric id, then as a name, and an entry without a pipe or with a
                // non-numeric power throws.
                for(String sEnchantment : enchantments) {
                    Enchantment enchantment;
                    try {
                        enchantment = Enchantment.getById(Integer.valueOf(sEnchantment.split("\\|")[0]));
                    }catch (NumberFormatException e) {
                        enchantment = Enchantment.getByName(sEnchantment.split("\\|")[0]);
                    }
                    // This power is applied with the level restriction ignored, so values above
                    // the enchantment's normal maximum are kept.
                    int power = Integer.valueOf(sEnchantment.split("\\|")[1]);
                    //noinspection ConstantConditions
                    itemMeta.addEnchant(enchantment, power, true);
                }
            }
            // Meta is written back only when ITEM_META exists; otherwise the stack keeps its
            // default meta.
            itemStack.setItemMeta(itemMeta);
        }
        return itemStack;
    }
}
