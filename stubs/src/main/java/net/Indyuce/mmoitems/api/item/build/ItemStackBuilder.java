// Part of the stand-in for the MMOItems plug-in.
package net.Indyuce.mmoitems.api.item.build;

import org.bukkit.inventory.ItemStack;

public class ItemStackBuilder {
    private final ItemStack item;

    public ItemStackBuilder(ItemStack item) {
        this.item = item;
    }

    public ItemStack build() {
        return new ItemStack(item);
    }
}
