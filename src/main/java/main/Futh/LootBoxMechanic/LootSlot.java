/*
 * Holds one item's range of a 0..100 roll, checked in order by LootBox.
 */
package main.Futh.LootBoxMechanic;

import main.Futh.ZItem;

public class LootSlot {
	Double from = 0d;
	Double to = 100d;
	ZItem item;
	
	public LootSlot(Double f, Double t, ZItem zi) {
		this.from = f;
		this.to = t;
		this.item = zi;
	}
	
	/**
	 * Lower bound exclusive, upper inclusive; a roll of exactly 0 matches the slot starting at 0.
	 */
	public boolean isNeeded(Double val) {
		if(val>from && val <=to)
			return true;
		else if(val == 0 && from==0)
				return true;
		return false;
	}

	public ZItem getItem() {
		return item;
	}
}
