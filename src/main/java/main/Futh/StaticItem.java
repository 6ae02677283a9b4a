/*
 * Defines fixed menu items as enum constants, each turning into a fresh ItemStack through toItem.
 * The base toItem uses the constant's material, amount, custom model data and name. Some constants
 * override it to add lore, strip attack attributes or tag the item's persistent data container
 * with keys under the plugin's namespace, so the item can be recognised later. toItem(int id) lets
 * the page buttons carry a page number.
 */
package main.Futh;

import java.util.ArrayList;
import java.util.Arrays;

import main.hezar;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public enum StaticItem {
    /**
     * Built with the model-only constructor, so it keeps the default emerald block material; the
     * base item is renamed and tagged with SHOP_BACK=1 and PAGE_ID=id.
     */
    SHOP_BACK(1001) {
		@Override public ItemStack toItem(int id) {
            ItemStack item = toItem();
			ItemMeta meta = item.getItemMeta();
            NamespacedKey nkey = new NamespacedKey(hezar.inst,"SHOP_BACK");
            NamespacedKey pagekey = new NamespacedKey(hezar.inst,"PAGE_ID");
            meta.setDisplayName("§aПредыдущая страница");
			meta.getPersistentDataContainer().set(nkey, PersistentDataType.INTEGER, 1);
			meta.getPersistentDataContainer().set(pagekey, PersistentDataType.INTEGER, id);
			item.setItemMeta(meta);
			return item;
		}
	},
    /**
     * Same as SHOP_BACK but marked with SHOP_NEXT; both buttons store the page under the same
     * PAGE_ID key.
     */
    SHOP_NEXT(1002) {
		@Override public ItemStack toItem(int id) {
            ItemStack item = toItem();
			ItemMeta meta = item.getItemMeta();
            NamespacedKey nkey = new NamespacedKey(hezar.inst,"SHOP_NEXT");
            NamespacedKey pagekey = new NamespacedKey(hezar.inst,"PAGE_ID");
            meta.setDisplayName("§aСледующая страница");
			meta.getPersistentDataContainer().set(nkey, PersistentDataType.INTEGER, 1);
			meta.getPersistentDataContainer().set(pagekey, PersistentDataType.INTEGER, id);
			item.setItemMeta(meta);
			return item;
		}
	},
    POINTER(Material.IRON_NUGGET,1,"§6Нажмите на товар для заключения сделки."){
        @Override public ItemStack toItem() {
            ItemStack item = super.toItem();
            ItemMeta meta = item.getItemMeta();
            meta.setLore(new ArrayList<String>(Arrays.asList("§cДля заключения максимально возможного","§cкол-ва сделок нажмите Shift+ПКМ на товар.")));
            item.setItemMeta(meta);
            return item;
		}
    },
    /**
     * Builds its own stack, so amount is not applied, and it strips the attack damage and speed
     * modifiers so the tooltip shows no attribute lines.
     */
    FILL(Material.DIAMOND_HOE,15," "){
        @Override public ItemStack toItem() {
            ItemStack item = new ItemStack(material);
            ItemMeta meta = item.getItemMeta();
            meta.setCustomModelData(model_data);
            meta.setDisplayName(name);
            meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE);
            meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_SPEED);
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            item.setItemMeta(meta);
            return item;
		}
    },
    /**
     * Works like FILL but adds usage lore and a DROP_TO_CHEST=1 persistent tag.
     */
    DROP_TO_CHEST(Material.FEATHER,1001,"§6Закинуть в сундук совпадающие."){
        @Override public ItemStack toItem() {
            ItemStack item = new ItemStack(material);
            ItemMeta meta = item.getItemMeta();
            meta.setCustomModelData(model_data);
            meta.setDisplayName(name);
            meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE);
            meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_SPEED);
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            meta.setLore(Arrays.asList("§cЛКМ - переложить только в существующие стаки.","§cSHIFT + ЛКМ - переложить и в пустые слоты."));
            NamespacedKey drop_key = new NamespacedKey(hezar.inst,"DROP_TO_CHEST");
            meta.getPersistentDataContainer().set(drop_key, PersistentDataType.INTEGER, 1);
            item.setItemMeta(meta);
            return item;
		}
    },
    ;
	/**
	 * Field initializers run before each constructor body, so these are defaults that the chosen
	 * constructor overrides; amount stays 1 and name stays item unless set.
	 */
	public Material material = Material.EMERALD_BLOCK;
	int model_data = 0;
	int amount = 1;
    String name = "item";

    StaticItem(int model) { model_data=model; } 
    StaticItem(int model,int amount) { model_data=model;this.amount=amount; }
    StaticItem(Material mat,int model,int amount) { model_data=model;this.amount=amount;material=mat; }
    StaticItem(Material mat,int model) { model_data=model;material=mat; }
    StaticItem(Material mat,int model,String nm) { model_data=model;material=mat; name=nm; }

	/**
	 * Only the two page buttons override this; every other constant ignores id.
	 */
	public ItemStack toItem(int id) {
		return toItem();
	}
	public ItemStack toItem() {
        if(material==null)return null;
		ItemStack item = new ItemStack(material);
		item.setAmount(amount);
		// Model data and name are set only when model_data is positive, which holds for every
		// constant here.
		if (model_data > 0) {
			ItemMeta meta = item.getItemMeta();
			meta.setCustomModelData(model_data);
            meta.setDisplayName(name);
			item.setItemMeta(meta);
		}
		return item;
	}
}
