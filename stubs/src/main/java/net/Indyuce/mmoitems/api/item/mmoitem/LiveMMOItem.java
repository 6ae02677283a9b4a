// Part of the stand-in for the MMOItems plug-in: gem stones are listed in MMOITEMS_GEM_STONES as
// comma-separated GEM_STONE ids.
package net.Indyuce.mmoitems.api.item.mmoitem;

import java.util.LinkedHashSet;
import java.util.Set;

import net.Indyuce.mmoitems.stat.data.GemstoneData;

import org.bukkit.inventory.ItemStack;

public class LiveMMOItem extends MMOItem {
    public LiveMMOItem(ItemStack item) {
        super(item);
    }

    public Set<GemstoneData> getGemStones() {
        Set<GemstoneData> gems = new LinkedHashSet<>();
        Object ids = item.tag().get("MMOITEMS_GEM_STONES");
        if (ids != null)
            for (String id : ids.toString().split(",")) if (!id.isBlank()) gems.add(new GemstoneData(id.trim()));
        return gems;
    }
}
