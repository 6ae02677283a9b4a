// Part of the stand-in for the MMOItems plug-in: items built from plugins/MMOItems/items.yml,
// <TYPE>: <ID>: {material, name, lore, tags}.
package net.Indyuce.mmoitems;

import java.io.File;
import java.util.List;

import net.Indyuce.mmoitems.api.Type;
import net.Indyuce.mmoitems.manager.TypeManager;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MMOItems {
    public static MMOItems plugin;

    private final YamlConfiguration items;
    private final TypeManager types;

    public MMOItems(File itemsFile) {
        items = YamlConfiguration.loadConfiguration(itemsFile);
        types = new TypeManager(items.getKeys(false));
    }

    public TypeManager getTypes() {
        return types;
    }

    /** A fresh stack of the item, or null when items.yml has no such item. */
    public ItemStack getItem(String type, String id) {
        ConfigurationSection c = items.getConfigurationSection(type + "." + id);
        if (c == null) return null;
        ItemStack item = new ItemStack(Material.valueOf(c.getString("material")));
        ItemMeta meta = item.getItemMeta();
        if (c.contains("name")) meta.setDisplayName(c.getString("name"));
        if (c.contains("lore")) meta.setLore(c.getStringList("lore"));
        item.setItemMeta(meta);
        ConfigurationSection tags = c.getConfigurationSection("tags");
        if (tags != null)
            for (String key : tags.getKeys(false)) item.tag().put(key, tags.get(key) instanceof List ? String.join(",", tags.getStringList(key)) : tags.get(key));
        item.tag().put("MMOITEMS_ITEM_TYPE", type);
        item.tag().put("MMOITEMS_ITEM_ID", id);
        return item;
    }

    public ItemStack getItem(Type type, String id) {
        return getItem(type.getId(), id);
    }

}
