/*
 * Turns a set of items with raw drop chances into contiguous ranges over 0..100 and picks one item
 * per roll. The constructor lays the ranges out as LootSlot objects in item order, rescaling them
 * when the chances don't add up to exactly 100. rollItems draws a number in [0, 100) and returns
 * the item of the first slot that contains it. An optional permission name can be attached
 * afterwards.
 */
package main.Futh.LootBoxMechanic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import main.Futh.ZItem;
import main.Settings;

public class LootBox {
	String name;
	List<LootSlot> slots = new ArrayList<LootSlot>(); 
	/**
	 * One generator is shared by every loot box.
	 */
	static Random rand = new Random();
	String perm;
	boolean need_perm = false;
	
	public LootBox(String nm, Collection<ZItem> zitems) {
		this.name = nm;
		// Insertion order keeps the slots in the collection's order; an item equal to an earlier
		// one overwrites its chance instead of adding a slot.
		LinkedHashMap<ZItem, Double> items = new LinkedHashMap<ZItem, Double>();
		for(ZItem item : zitems)
			items.put(item, item.getRawChance());
		Double all_chance = 0d;
		for(Double chance : items.values())
			all_chance+=chance;
		if(! (all_chance == 100) )
		{
			// scale chances so that the slots cover 0..100
			Double mnoz = 100/all_chance;
			// Each slot starts where the previous one ended, so the ranges have no gaps.
			Double from = 0d;
			for(Map.Entry<ZItem, Double> entry : items.entrySet())
			{
				Double new_val = entry.getValue() * mnoz;
				entry.setValue(new_val);
				slots.add(new LootSlot(from, from+new_val, entry.getKey()));
				from += new_val;
			}
		}
		else
		{
			Double from = 0d;
			for(Map.Entry<ZItem, Double> entry : items.entrySet())
			{
				Double val = entry.getValue();
				slots.add(new LootSlot(from, from+val, entry.getKey()));
				from += val;
			}
		}
	}
	
	public void setPermission(String p) {
		this.perm = p;
		need_perm = true;
	}
	
	public boolean needPerm() {
		return need_perm;
	}
	
	public String getPermission() {
		return perm;
	}
	
	public ZItem rollItems() {
		Double pos = rand.nextDouble(0, 100);
		for(LootSlot slot : slots)
		{
			Settings.debug("{LOOTBOX} Значение = "+pos+" | SLOT: FROM = "+slot.from+" | TO = "+slot.to, 6);
			if(slot.isNeeded(pos))
				return slot.getItem();
		}
		// Reached when no slot holds the roll, for example when the box was built from no items.
		return null;
	}
}
