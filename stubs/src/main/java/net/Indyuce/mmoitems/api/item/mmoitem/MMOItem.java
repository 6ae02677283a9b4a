// Part of the stand-in for the MMOItems plug-in: an item stack read through its MMOItems tags.
package net.Indyuce.mmoitems.api.item.mmoitem;

import net.Indyuce.mmoitems.api.Type;
import net.Indyuce.mmoitems.api.item.build.ItemStackBuilder;

import org.bukkit.inventory.ItemStack;

public class MMOItem {
    protected final ItemStack item;

    public MMOItem(ItemStack item) {
        this.item = item;
    }

    public Type getType() {
        return new Type(String.valueOf(item.tag().get("MMOITEMS_ITEM_TYPE")));
    }

    public String getId() {
        return String.valueOf(item.tag().get("MMOITEMS_ITEM_ID"));
    }

    public ItemStackBuilder newBuilder() {
        return new ItemStackBuilder(item);
    }
}
