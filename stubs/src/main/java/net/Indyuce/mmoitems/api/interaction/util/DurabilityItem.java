// Part of the stand-in for the MMOItems plug-in: MMOITEMS_DURABILITY counted down from
// MMOITEMS_MAX_DURABILITY.
package net.Indyuce.mmoitems.api.interaction.util;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DurabilityItem {
    private final ItemStack item;
    private int durability;

    public DurabilityItem(Player player, ItemStack item) {
        this.item = new ItemStack(item);
        Object d = item.tag().get("MMOITEMS_DURABILITY");
        Object max = item.tag().get("MMOITEMS_MAX_DURABILITY");
        durability = ((Number) (d != null ? d : max)).intValue();
    }

    public int getDurability() {
        return durability;
    }

    public void decreaseDurability(int loss) {
        durability = Math.max(0, durability - loss);
    }

    public ItemStack toItem() {
        item.tag().a("MMOITEMS_DURABILITY", durability);
        return new ItemStack(item);
    }
}
