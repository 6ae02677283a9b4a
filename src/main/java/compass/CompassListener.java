/*
 * Sets a player's compass target when they right-click air while holding an item whose
 * ZCOMPASS_TAG string names a compass registered in CompassManager. The target is that ZCompass's
 * configured location.
 */
package compass;

import Configs.CompassManager;

import main.Settings;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class CompassListener implements Listener {
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (!e.hasItem()) {
			return;
		}
		// Only right-clicks in air count, so clicks on blocks, left-clicks and physical actions
		// are ignored.
		if (e.getAction() != Action.RIGHT_CLICK_AIR) {
			return;
		}
		ItemStack item = e.getItem();
		// The item is converted to a copy so its tag data can be read, and the held item is left
		// unchanged.
		net.minecraft.world.item.ItemStack nbt_item = CraftItemStack.asNMSCopy(item);
		if (!nbt_item.u().e("ZCOMPASS_TAG")) {
			return;
		}
		String tag = nbt_item.u().c("ZCOMPASS_TAG").e_();
		if (!CompassManager.hasCompass(tag)) {
			Settings.debug("{COMPASS}На компасе недействительный тег! (" +tag+ ")", 4);
			return;
		}
		ZCompass compass = CompassManager.getCompass(tag);
		
		// A ZCompass whose config failed to parse keeps a null location, so it is logged and
		// skipped instead of being passed to setCompassTarget.
		if (compass.getLocation() == null) {
			Settings.debug("{COMPASS}Отсутсвует локация! (" +tag+ ")", 4);
			return;
		}
		Location loc = compass.getLocation();
		Player p = e.getPlayer();
		p.setCompassTarget(loc);
	}
}
