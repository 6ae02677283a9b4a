// Part of the stand-in for the Minecraft server: item meta as a copy of the item's tag compound.
package org.bukkit.craftbukkit.v1_18_R2.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataContainer;

public class CraftMetaItem implements Damageable {
    private final NBTTagCompound tag;

    public CraftMetaItem(NBTTagCompound tag) {
        this.tag = tag;
    }

    public NBTTagCompound tag() {
        return tag;
    }

    @Override
    public String getDisplayName() {
        Object name = tag.e("display") ? tag.compound("display").get("Name") : null;
        return name == null ? "" : (String) name;
    }

    @Override
    public void setDisplayName(String name) {
        tag.compound("display").put("Name", name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getLore() {
        Object lore = tag.e("display") ? tag.compound("display").get("Lore") : null;
        return lore == null ? null : new ArrayList<>((List<String>) lore);
    }

    @Override
    public void setLore(List<String> lore) {
        tag.compound("display").put("Lore", lore == null ? null : new ArrayList<>(lore));
    }

    @Override
    public void setCustomModelData(Integer data) {
        tag.put("CustomModelData", data);
    }

    @Override
    public boolean removeAttributeModifier(Attribute attribute) {
        // Bukkit removes the attribute's modifiers and reports whether any went; this stub ignores
        // the attribute and always returns false.
        return false;
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        int hide = tag.h("HideFlags");
        for (ItemFlag f : flags) hide |= 1 << f.ordinal();
        tag.a("HideFlags", hide);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer(tag);
    }

    @Override
    public boolean hasDamage() {
        return getDamage() > 0;
    }

    @Override
    public int getDamage() {
        return tag.h("Damage");
    }

    @Override
    public void setDamage(int damage) {
        tag.a("Damage", damage);
    }
}
