package main;
import io.lumine.mythic.lib.api.item.NBTItem;
import java.util.Set;
import net.Indyuce.mmoitems.MMOItems;
import net.Indyuce.mmoitems.api.event.item.ApplyGemStoneEvent;
import net.Indyuce.mmoitems.api.item.mmoitem.LiveMMOItem;
import net.Indyuce.mmoitems.stat.data.GemstoneData;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HezarListen implements Listener {
	private static volatile int[] $SWITCH_TABLE$org$bukkit$Material;

	@EventHandler
	public void onAddGemToUp(ApplyGemStoneEvent e) {
		// A fresh stack is built from the target MMOItem so that its tags can be read.
		ItemStack is = e.getTargetItem().newBuilder().build();
		net.minecraft.world.item.ItemStack nmsItem = CraftItemStack.asNMSCopy(is);
		// This handler only logs. It never cancels or changes the event, so the gem is applied
		// whether or not the tag is present.
		if (!nmsItem.u().e("ZARJ_TOCH_LEVEL")) {
			Settings.debug("Ну пиздец, крч, нет в этом прдмете точки, но вроде робит. Ах да, " + is.getItemMeta().getLore());
			return;
		}
		Settings.debug("Взлом жопы, всё ок, едем дальше. " + is.getItemMeta().getLore());
	}


	@EventHandler
	public void onPlayerItemBreak(PlayerItemBreakEvent e) {
		ItemStack item = e.getBrokenItem();
		net.minecraft.world.item.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
		// Only MMOItems items carry gems. Any other item is skipped before a LiveMMOItem is built
		// from it.
		if (!nmsItem.u().e("MMOITEMS_ITEM_ID")) return;

		LiveMMOItem live_item = new LiveMMOItem(item);
		Set<GemstoneData> gem_set = live_item.getGemStones();
		if (gem_set.isEmpty()) {
			Settings.debug("Сет пустой, гемов нет.");
			return;
		}
		Player p = e.getPlayer();
		for (GemstoneData gem : gem_set) {
			// Each socketed gem is rebuilt as a new GEM_STONE item from its stored id, so gems
			// come back when the item breaks.
			ItemStack item_gem = MMOItems.plugin.getItem("GEM_STONE", gem.getMMOItemID());
			int first_empty = p.getInventory().firstEmpty();
			Settings.debug("Такс, куета, номер пустого слота = " + first_empty);

			// firstEmpty returns -1 when the inventory is full. The gem is then dropped at the
			// player's feet so it isn't lost.
			if (first_empty == -1) {
				p.getWorld().dropItem(p.getLocation(), item_gem);
				continue;
			}
			p.getInventory().addItem(item_gem);
		}
	}

	@EventHandler
	public void onBlowBlock(BlockExplodeEvent e) {
		// When the setting is off, every block explosion is cancelled, whatever its source.
		if (!Settings.blow_blocks) e.setCancelled(true);
	}

	/**
	 * Sums armor over the worn pieces and skips empty slots. An MMOITEMS_ARMOR tag replaces the
	 * per-material vanilla value for that piece.
	 */
	private double getAllArmor(PlayerInventory inv) {
		Double armor = 0D;
		int multiplier = 4;
		for (ItemStack item: inv.getArmorContents()) {
			if (item == null) {
				continue;
			}
			NBTItem nbt_item = NBTItem.get(item);
			if (nbt_item.hasTag("MMOITEMS_ARMOR")) {
				armor = armor + nbt_item.getDouble("MMOITEMS_ARMOR");
				continue;
			}
			// vanilla armor pieces, keyed by their Material switch-table index
			switch ($SWITCH_TABLE$org$bukkit$Material()[item.getType().ordinal()]) {
				case 739:
				case 742:
				case 746:
				case 758:
					armor = armor + 4.0;
					break;
				case 740:
				case 757:
					armor = armor + 12.0;
					break;
				case 741:
				case 743:
				case 747:
				case 750:
				case 755:
					armor = armor + 8.0;
					break;
				case 744:
				case 749:
				case 756:
					armor = armor + 20.0;
					break;
				case 745:
					armor = armor + 16.0;
					break;
				case 748:
				case 759:
				case 762:
					armor = armor + 24.0;
					break;
				case 751:
				case 754:
					armor = armor + 20.0;
					break;
				case 752:
					armor = armor + 40.0;
					break;
				case 753:
					armor = armor + 32.0;
					break;
				case 760:
					armor = armor + 44.0;
					break;
				case 761:
					armor = armor + 36.0;
					break;
				default:
					break;
			}
		}
		return armor;
	}	
}
