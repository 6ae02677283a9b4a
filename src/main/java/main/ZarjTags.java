/*
 * Lists tag keys whose string form is exactly the constant name, for example "ZARJ_BLOCK_ID".
 */
package main;

public enum ZarjTags {
	ZARJ_LOOTBOX_ID,
	ZARJ_BLOCK_ID,
	ZARJ_PICKAXE_POWER,
	ZARJ_TOCH_ID,
	ZARJ_TOCH_LEVEL,
	ZARJ_COOLDOWN_GROUP,
	ZARJ_COOLDOWN_TIME,
	ZARJ_REITEM_ID,
	ZARJ_REITEM_CONS,
	ZARJ_TOCH_RUNE_LEVEL,
	ZARJ_KEEP_INVENTORY,
	ZARJ_KEEP_ITEM,
	;
	@Override
	public String toString() {
		return name();
	}
}
