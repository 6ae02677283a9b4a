// Part of the stand-in for the Minecraft server.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {
    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    void setCustomModelData(Integer data);

    boolean removeAttributeModifier(Attribute attribute);

    void addItemFlags(ItemFlag... flags);

    PersistentDataContainer getPersistentDataContainer();
}
