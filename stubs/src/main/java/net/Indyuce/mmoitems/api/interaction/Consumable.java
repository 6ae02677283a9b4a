// Part of the stand-in for the MMOItems plug-in: the consumable being used.
package net.Indyuce.mmoitems.api.interaction;

import org.bukkit.inventory.ItemStack;

public class Consumable {
    private final ItemStack item;

    public Consumable(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
