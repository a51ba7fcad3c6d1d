/*
 * An ItemStack that also carries a drop flag and a list of command strings, and moves to and from
 * a Bukkit ConfigurationSection. parse reads MATERIAL and AMOUNT, then optional DROPABLE, COMMANDS
 * and ITEM_META (NAME, LORE and ENCHANTMENTS as "NAME|LEVEL"). set writes those same keys back, so
 * its output can be read again by parse.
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
     * Defaults to true, and parse keeps that when the DROPABLE key is absent.
     */
    public boolean dropable = true;
    public ArrayList<String> commands = new ArrayList<>();

    public TextItemStack(Material material) {
        super(material);
    }

    /**
     * Copies only ItemStack state, so dropable goes back to true and commands starts empty even
     * when a TextItemStack is passed in.
     */
    public TextItemStack(ItemStack item) {
        super(item);
    }

    public static TextItemStack parse(ConfigurationSection section) {
        // A missing MATERIAL key gives a null name, and Enum.valueOf throws NullPointerException
        // on null. An unknown name throws IllegalArgumentException.
        TextItemStack itemStack = new TextItemStack(Material.valueOf(section.getString("MATERIAL")));
        // A missing AMOUNT reads as 0.
        itemStack.setAmount(section.getInt("AMOUNT"));

        if (section.isSet("DROPABLE")) itemStack.dropable = section.getBoolean("DROPABLE");

        if (section.isSet("COMMANDS")) itemStack.commands.addAll(section.getStringList("COMMANDS"));

        if (section.isSet("ITEM_META")) {
            ConfigurationSection itemMetaSection = section.getConfigurationSection("ITEM_META");
            // Bukkit returns a copy of the meta, so the edits below only take effect through
            // setItemMeta at the end.
            ItemMeta itemMeta = itemStack.getItemMeta();

            if (itemMetaSection.isSet("NAME"))
                itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
                        itemMetaSection.getString("NAME")));

            if (itemMetaSection.isSet("LORE")) {
                List<String> list = itemMetaSection.getStringList("LORE");
                ArrayList<String> lore = list.stream().map(
                        string -> ChatColor.translateAlternateColorCodes('&', string))
                        .collect(Collectors.toCollection(ArrayList::new));
                itemMeta.setLore(lore);
            }

            if (itemMetaSection.isSet("ENCHANTMENTS")) {
                // Entries are written as "NAME|LEVEL"
                List<String> enchantments = itemMetaSection.getStringList("ENCHANTMENTS");
                for (String sEnchantment : enchantments) {
                    // split takes a regex, so the pipe is escaped. For "DAMAGE_ALL|3", the name is
                    // DAMAGE_ALL and the level is 3. An entry with no pipe throws at index [1],
                    // and getByName gives null for an unknown name.
                    Enchantment enchantment = Enchantment.getByName(sEnchantment.split("\\|")[0]);
                    int power = Integer.valueOf(sEnchantment.split("\\|")[1]);
                    // Passing true lets levels go above the normal maximum.
                    itemMeta.addEnchant(enchantment, power, true);
                }
            }

            itemStack.setItemMeta(itemMeta);
        }
        return itemStack;
    }

    public void set(ConfigurationSection section) {
        section.set("MATERIAL", getType().name());
        section.set("AMOUNT", getAmount());
        // Always written, even when it holds the default of true.
        section.set("DROPABLE", dropable);
        // Skipped when empty; parse then leaves the list empty.
        if (commands.size() > 0) section.set("COMMANDS", commands);

        if (this.hasItemMeta()) {
            if (this.getItemMeta().hasDisplayName())
                section.set("ITEM_META.NAME", this.getItemMeta().getDisplayName());
            if (this.getItemMeta().hasLore())
                section.set("ITEM_META.LORE", this.getItemMeta().getLore());
            if (this.getItemMeta().hasEnchants())
                section.set("ITEM_META.ENCHANTMENTS", this.getItemMeta().getEnchants().entrySet().stream()
                        .map(entry -> entry.getKey().getName() + "|" + entry.getValue())
                        .collect(Collectors.toCollection(ArrayList::new)));
        }
    }
}
