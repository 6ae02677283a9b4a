/*
 * Exercises NPC shops, coin-paying trades, the chest sorter, sharpening and item transformers on
 * one server started for the class. Setup writes coin, sword, sharpener, rune and transformer
 * items, sharpener rules, one transformer recipe and three shops. Tests click open views by raw
 * slot and read views, inventories and balances, each with its own player so money and items stay
 * apart. Shop pages hold two trades per nine-slot row with each result at column 2 or 8, and page
 * arrows at 45 and 53.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** NPC shops and trades, the chest sorter, sharpening and item transformers. */
class InventoryJobsTest {
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		// Coins are three MATERIAL items; the five sharpeners differ only in ZARJ_TOCH_ID, the
		// runes in power 2 and 1, and RI is a transformer with 2 uses shown in its lore.
		TestServer.file(dir, "plugins/MMOItems/items.yml", """
				MATERIAL:
				  CUCOIN: {material: IRON_NUGGET}
				  SILCERCOIN: {material: IRON_INGOT}
				  GOLDCOIN: {material: GOLD_INGOT}
				SWORD:
				  STEEL: {material: IRON_SWORD, name: "Сталь", lore: ["Урон: 10"], tags: {MMOITEMS_ATTACK_DAMAGE: 10.0}}
				  WOOD: {material: WOODEN_SWORD, tags: {MMOITEMS_ATTACK_DAMAGE: 2.0}}
				  ODD: {material: IRON_SWORD, name: "Меч", lore: ["Урон растёт с заточкой", "Урон: 10"], tags: {MMOITEMS_ATTACK_DAMAGE: 10.0}}
				MISCELLANEOUS:
				  TOCH1: {material: PAPER, tags: {ZARJ_TOCH_ID: 1}}
				  TOCH2: {material: PAPER, tags: {ZARJ_TOCH_ID: 2}}
				  TOCH3: {material: PAPER, tags: {ZARJ_TOCH_ID: 3}}
				  TOCH4: {material: PAPER, tags: {ZARJ_TOCH_ID: 4}}
				  TOCH5: {material: PAPER, tags: {ZARJ_TOCH_ID: 5}}
				  RUNE: {material: PRISMARINE_SHARD, tags: {ZARJ_TOCH_RUNE_LEVEL: 2}}
				  WEAKRUNE: {material: PRISMARINE_SHARD, tags: {ZARJ_TOCH_RUNE_LEVEL: 1}}
				  RI: {material: BOOK, lore: ["§7Использований: 2"], tags: {ZARJ_REITEM_ID: r1, ZARJ_REITEM_CONS: 2}}
				""");
		// ok always succeeds up to level 2 on STEEL and ODD, adding 1.5 damage per level; the rest
		// always fail, reset breaking the item and down lowering the level, each unless a rune of
		// power 2 or more is held, while pct also lowers the level and computes its stat as a
		// percent.
		TestServer.file(dir, "plugins/hezar/toch.yml", """
				ok: {id: 1, chance: 100.0, min: 0, max: 2, to: ["SWORD.STEEL", "SWORD.ODD"], stats: {d: {type: ATTACK_DAMAGE, name: "Урон", value: 1.5}}}
				reset: {id: 2, chance: 0.0, broke_in_fall: true, rune: 2, to: ["SWORD.STEEL"], stats: {d: {type: ATTACK_DAMAGE, name: "Урон", value: 1.5}}}
				down: {id: 3, chance: 0.0, down: true, rune: 2, to: ["SWORD.STEEL"], stats: {d: {type: ATTACK_DAMAGE, name: "Урон", value: 1.5}}}
				plain: {id: 4, chance: 0.0, to: ["SWORD.STEEL"]}
				pct: {id: 5, chance: 0.0, down: true, min: 2, max: 5, to: ["SWORD.STEEL"], stats: {d: {type: ATTACK_DAMAGE, name: "Урон", value: 1.5, perlevel: 10, percent: true}}}
				""");
		// Four coal become one diamond.
		TestServer.file(dir, "plugins/hezar/reitem.yml", "reitems: {r1: {from: \"vanilla{id=COAL} 4\", to: \"vanilla{id=DIAMOND} 1\"}}\n");
		// market's twelve trades fill its first page two per row, with money at slot 2, items 8,
		// both 11, noshift 17, perm 20, coins 26 and t7 29, while t11 and multi come on later
		// pages. vip needs shop.vip, and coins has a whole-number price and a sell trade paying 3.
		TestServer.file(dir, "plugins/hezar/Shops/shops.yml", """
				market:
				  name: market
				  npc: 7
				  sdelki:
				    g:
				      money: {to: "vanilla{id=EMERALD} 2", price: 10.0}
				      items: {from: "vanilla{id=COAL} 4", to: "vanilla{id=DIAMOND} 1"}
				      both: {from: "vanilla{id=STICK} 1", to: "vanilla{id=APPLE} 1", price: 5.0, money: 1.0}
				      noshift: {to: "vanilla{id=BREAD} 1", price: 1.0, shift: false}
				      perm: {to: "vanilla{id=BOOK} 1", price: 1.0, perm: shop.book, perm_desc: "Нужен билет"}
				      coins: {from: "mmoitem{type=MATERIAL;id=CUCOIN} 10", to: "vanilla{id=FEATHER} 1"}
				      t7: {to: "vanilla{id=PAPER} 1", price: 1.0}
				      t8: {to: "vanilla{id=PAPER} 1", price: 1.0}
				      t9: {to: "vanilla{id=PAPER} 1", price: 1.0}
				      t10: {to: "vanilla{id=PAPER} 1", price: 1.0}
				      t11: {to: "vanilla{id=LEATHER} 1", price: 1.0}
				      multi: {from: ["vanilla{id=COAL} 1", "vanilla{id=STICK} 1"], to: ["vanilla{id=GOLD_INGOT} 1", "vanilla{id=IRON_INGOT} 1"]}
				vip:
				  name: vip
				  npc: 8
				  perm: shop.vip
				  perm_desc: "Только для вип"
				  sdelki: {g: {t: {to: "vanilla{id=DIAMOND} 1", price: 1.0}}}
				coins:
				  name: coins
				  npc: 9
				  sdelki: {g: {whole: {to: "vanilla{id=EMERALD}2", price: 10}, sell: {from: "mmoitem{type=MATERIAL;id=CUCOIN} 10", money: 3}}}
				""");
		TestServer.start(dir);
	}

	@Test
	void npcOpensShopFirstPage() {
		// NPC 99 has no shop, NPC 8 refuses without shop.vip and prints its perm_desc, and NPC 7
		// opens market on its first page.
		String out = TestServer.run("join Np", "npc Np 99", "view Np", "npc Np 8", "view Np", "npc Np 7", "view Np", "close Np");
		assertTrue(out.contains("[Np] §4У вас нет прав покупать в этом магазине!\n[Np] Только для вип"), out);
		assertTrue(out.contains("> view Np\n[view] none\n[view] cursor: nothing\n> npc Np 8"), out);
		assertTrue(out.contains("[view] market (54)\n[view] 0: GOLD_NUGGET x1 \"§6Деньги: 10.0\""), out);
		out = TestServer.run("perm Np shop.vip", "npc Np 8", "view Np", "close Np");
		assertTrue(out.contains("[view] vip (54)"), out);
	}

	@Test
	void tradesForMoneyItemsAndBoth() {
		// From 25, one emerald trade costs 10 and the shift click buys one more, leaving 5; 9 coal
		// pay twice for diamonds, leaving 1; both takes the stick and 5 and pays back 1, leaving
		// 1.0.
		String out = TestServer.run("join Tr", "npc Tr 7", "money Tr 25", "click Tr 2", "click Tr 2 shift_right", "player Tr", "give Tr COAL 9 9",
				"click Tr 8", "click Tr 8 shift_right", "give Tr STICK 1 10", "click Tr 11", "player Tr", "inv Tr", "close Tr");
		assertTrue(out.contains("balance=5.0") && out.contains("balance=1.0"), out);
		assertTrue(out.contains("[inv] 0: EMERALD x4\n[inv] 1: DIAMOND x2\n[inv] 2: APPLE x1\n[inv] 9: COAL x1\n"), out);
	}

	@Test
	void tradeRefusals() {
		// No money, no coal and no shop.book each give a refusal, slot 20's also printing its
		// perm_desc.
		String out = TestServer.run("join Nt", "npc Nt 7", "click Nt 2", "click Nt 8", "click Nt 20", "money Nt 100", "click Nt 26");
		assertTrue(out.contains("[Nt] §4Не хватает денег!."), out);
		assertTrue(out.contains("[Nt] §4Не хватает предметов!"), out);
		assertTrue(out.contains("[Nt] §4У вас нет прав это покупать!\n[Nt] Нужен билет"), out);
		// Filling all 36 main slots leaves no room, so purchases are refused and the balance stays
		// 100.
		for (int i = 0; i < 36; i++) TestServer.run("give Nt STONE 64 " + i);
		out = TestServer.run("click Nt 2", "click Nt 17 shift_right", "player Nt", "close Nt");
		assertTrue(out.contains("[Nt] Место бы не помешало"), out);
		assertTrue(out.contains("balance=100.0"), out);
	}

	@Test
	void shiftForbiddenBuysOneAndShiftBuysAsManyAsMoneyAllows() {
		// With 3 money, shift on noshift still buys one bread, leaving 2; shift on t7 then buys as
		// many papers as the 2 pays for.
		String out = TestServer.run("join Sh", "npc Sh 7", "money Sh 3", "click Sh 17 shift_right", "player Sh", "click Sh 29 shift_right",
				"player Sh", "inv Sh", "close Sh");
		assertTrue(out.contains("balance=2.0") && out.contains("balance=0.0"), out);
		assertTrue(out.contains("[inv] 0: BREAD x1\n[inv] 1: PAPER x2\n"), out);
	}

	@Test
	void coinTradeBreaksSilverAndGivesChange() {
		// The single silver is broken into 64 copper, 10 go to the trade and 54 come back as
		// change.
		String out = TestServer.run("join Co", "npc Co 7", "give Co MATERIAL:SILCERCOIN 1 9", "click Co 26", "inv Co", "close Co");
		assertTrue(out.contains(": FEATHER x1\n"), out);
		assertTrue(out.contains(": IRON_NUGGET x54 {MMOITEMS_ITEM_TYPE=MATERIAL, MMOITEMS_ITEM_ID=CUCOIN}"), out);
		assertFalse(out.contains("IRON_INGOT"), out);
		// On coins, whole's price of 10 leaves 15 and the sell trade pays 3 for 10 copper from a
		// broken silver, giving 18.
		out = TestServer.run("join Ws", "npc Ws 9", "money Ws 25", "click Ws 2", "give Ws MATERIAL:SILCERCOIN 1 9", "click Ws 8", "player Ws", "inv Ws",
				"close Ws");
		assertTrue(out.contains("balance=18.0") && out.contains("[inv] 0: EMERALD x2\n[inv] 1: IRON_NUGGET x54"), out);
	}

	@Test
	void multiTradeGivesEveryResult() {
		// Two arrow clicks reach multi, shown with its inputs at 2 and 3 and its results from 5;
		// one click on 5 gives both results.
		String out = TestServer.run("join Mu", "npc Mu 7", "click Mu 53", "click Mu 53", "view Mu", "give Mu COAL 1 9", "give Mu STICK 1 10",
				"click Mu 5", "inv Mu", "close Mu");
		assertTrue(out.contains("[view] 2: STICK x1\n[view] 3: COAL x1\n[view] 4: IRON_NUGGET") && out.contains("[view] 6: IRON_INGOT x1"), out);
		assertTrue(out.endsWith("[inv] 0: GOLD_INGOT x1\n[inv] 1: IRON_INGOT x1\n> close Mu\n"), out);
	}

	@Test
	void arrowsChangePage() {
		// The next arrow shows t11 at slot 2 and a previous arrow at 45; the previous arrow
		// returns to page 0, whose next arrow carries page_id 0.
		String out = TestServer.run("join Pg", "npc Pg 7", "click Pg 53", "view Pg", "click Pg 45", "view Pg", "close Pg");
		assertTrue(out.contains("[view] 2: LEATHER x1") && out.contains("[view] 45: EMERALD_BLOCK x1 \"§aПредыдущая страница\""), out);
		assertTrue(out.endsWith("[view] 53: EMERALD_BLOCK x1 \"§aСледующая страница\" {CustomModelData=1002, PublicBukkitValues={hezar:shop_next=1, hezar:page_id=0}}\n[view] cursor: nothing\n> close Pg\n"), out);
	}

	@Test
	void sorterMarkerTopsUpAndFills() {
		// The player holds coal 60 and 10 and stick 5. A plain click on the feather at 26 only
		// tops up chest stacks: coal 62 takes 2 and stick 1 takes all 5, leaving coal 58 and 10.
		String out = TestServer.run("join So", "setblock world 5 64 5 CHEST", "give So COAL 60 9", "give So COAL 10 10", "give So STICK 5 11",
				"interact So 5 64 5", "cursor So COAL 62", "click So 0", "cursor So STICK 1", "click So 1", "click So 26", "view So", "inv So");
		assertTrue(out.contains("[view] 0: COAL x64\n[view] 1: STICK x6\n[view] 26: FEATHER"), out);
		assertTrue(out.endsWith("[inv] 9: COAL x58\n[inv] 10: COAL x10\n"), out);
		// Shift-click also fills empty slots, moving the remaining 68 coal as 64 and 4. A second
		// chest at 6,64,5 makes a large chest whose marker sits at 53 rather than 26.
		out = TestServer.run("click So 26 shift_left", "view So", "inv So", "close So", "interact So 5 64 5", "close So",
				"setblock world 6 64 5 CHEST", "interact So 5 64 5", "view So", "close So");
		assertTrue(out.contains("[view] 2: COAL x64\n[view] 3: COAL x4\n[view] 26: FEATHER") && out.contains("> inv So\n> close So"), out);
		assertTrue(out.contains("[view] Large Chest (54)") && out.contains("[view] 53: FEATHER"), out);
		assertFalse(out.contains("[view] 26: FEATHER x1 \"§6Закинуть в сундук совпадающие.\" lore=[§cЛКМ - переложить только в существующие стаки., §cSHIFT + ЛКМ - переложить и в пустые слоты.] {CustomModelData=1001, HideFlags=2, PublicBukkitValues={hezar:drop_to_chest=1}}\n[view] 53"), out);
		// Sf holds 62 and 58 coal with 60 coal put in slot 0; slots 2..25 then get a stone each,
		// leaving slot 1 the only empty one.
		TestServer.run("join Sf", "setblock world 5 64 9 CHEST", "give Sf COAL 62 9", "give Sf COAL 58 10", "interact Sf 5 64 9", "cursor Sf COAL 60", "click Sf 0");
		for (int i = 2; i < 26; i++) TestServer.run("cursor Sf STONE 1", "click Sf " + i);
		// Shift-click moves 4 to top up slot 0 and 64 into slot 1, 68 of 120, so slot 9 is emptied
		// and 52 remain in slot 10.
		out = TestServer.run("click Sf 26 shift_left", "inv Sf", "close Sf");
		assertTrue(out.endsWith("> inv Sf\n[inv] 10: COAL x52\n> close Sf\n"), out);
	}

	@Test
	void sharpeningRaisesLevelStatsLoreAndName() {
		// Each right click with TOCH1 on the cursor raises STEEL one level, 10 to 11.5 to 13.0,
		// and uses one sharpener; the third click past max 2 and the WOOD sword, absent from the
		// to list, are refused.
		String out = TestServer.run("join Sp", "give Sp SWORD:STEEL 1 9", "cursor Sp MISCELLANEOUS:TOCH1 3", "click Sp 9 right", "inv Sp",
				"view Sp", "click Sp 9 right", "click Sp 9 right", "give Sp SWORD:WOOD 1 10", "click Sp 10 right", "inv Sp");
		assertTrue(out.contains("[inv] 9: IRON_SWORD x1 \"Сталь +1\" lore=[Урон: 11.5 \uE199 1.5] {MMOITEMS_ATTACK_DAMAGE=11.5, MMOITEMS_ITEM_TYPE=SWORD, MMOITEMS_ITEM_ID=STEEL, ZARJ_TOCH_LEVEL=1, ZARJ_ATTACK_DAMAGE=1.5}"), out);
		assertTrue(out.contains("[view] cursor: PAPER x2"), out);
		assertTrue(out.contains("[Sp] Этот предмет нельзя прокачать данной точкой."), out);
		assertTrue(out.contains("[Sp] {ТОЧИЛКА} Этой точилкой нельзя улучшить этот предмет."), out);
		assertTrue(out.contains("\"Сталь +2\"") && out.contains("MMOITEMS_ATTACK_DAMAGE=13.0") && out.contains("ZARJ_ATTACK_DAMAGE=3.0"), out);
		// On ODD only the lore line in the "Урон: 10" form is rewritten; the other line with the
		// same word is left as is.
		out = TestServer.run("give Sp SWORD:ODD 1 11", "cursor Sp MISCELLANEOUS:TOCH1 1", "click Sp 11 right", "inv Sp");
		assertTrue(out.contains("[inv] 11: IRON_SWORD x1 \"Меч +1\" lore=[Урон растёт с заточкой, Урон: 11.5 \uE199 1.5]"), out);
	}

	@Test
	void sharpeningFailModes() {
		// After two successes to level 2, the always-failing down sharpener drops STEEL to +1, now
		// showing the added value with a plus sign.
		String out = TestServer.run("join Fm", "give Fm SWORD:STEEL 1 9", "cursor Fm MISCELLANEOUS:TOCH1 3", "click Fm 9 right", "click Fm 9 right",
				"cursor Fm MISCELLANEOUS:TOCH3 3", "click Fm 9 right", "inv Fm");
		assertTrue(out.contains("[Fm] §4Неудача!") && out.contains("\"Сталь +1\" lore=[Урон: 11.5 \uE199 +1.5] {MMOITEMS_ATTACK_DAMAGE=11.5"), out);
		// A power-2 rune in the off hand blocks the drop and is used up, one of two.
		out = TestServer.run("give Fm MISCELLANEOUS:RUNE 2 offhand", "click Fm 9 right", "inv Fm");
		assertTrue(out.contains("для предотвращения уменьшения уровня точки.") && out.contains("\"Сталь +1\"") && out.contains("40: PRISMARINE_SHARD x1"), out);
		// reset with the remaining rune is also blocked, so the item gets no Damage tag.
		out = TestServer.run("cursor Fm MISCELLANEOUS:TOCH2 3", "click Fm 9 right", "inv Fm");
		assertTrue(out.contains("для предотвращения обнуления предмета.") && !out.contains("Damage="), out);
		// A power-1 rune is too weak, so reset breaks the item: Damage 250 is the iron sword's
		// full durability, and one of three sharpeners is left.
		out = TestServer.run("give Fm MISCELLANEOUS:WEAKRUNE 1 offhand", "click Fm 9 right", "inv Fm", "view Fm");
		assertTrue(out.contains("Установленная руна слишком слаба (1), необходима руна с силой 2 или выше!"), out);
		assertTrue(out.contains("ZARJ_ATTACK_DAMAGE=1.5, Damage=250}") && out.contains("[view] cursor: PAPER x1"), out);
		// plain fails without changing the level, using one of three.
		out = TestServer.run("cursor Fm MISCELLANEOUS:TOCH4 3", "click Fm 9 right", "inv Fm", "view Fm");
		assertTrue(out.contains("[Fm] §4Неудача!") && out.contains("\"Сталь +1\"") && out.contains("[view] cursor: PAPER x2"), out);
		// pct failing from level 2 leaves +1 under its percent rule, which here gives 11.82.
		out = TestServer.run("close Fm", "join Pc", "give Pc SWORD:STEEL 1 9", "cursor Pc MISCELLANEOUS:TOCH1 2", "click Pc 9 right", "click Pc 9 right",
				"cursor Pc MISCELLANEOUS:TOCH5 1", "click Pc 9 right", "inv Pc");
		assertTrue(out.contains("\"Сталь +1\" lore=[Урон: 11.82 \uE199 +1.82] {MMOITEMS_ATTACK_DAMAGE=11.82,"), out);
	}

	@Test
	void transformerReplacesSplitsRefusesAndCountsDown() {
		// RI turns the 4 coal in slot 12 into a diamond and drops to one use; 2 coal are refused;
		// 4 of the 10 in slot 13 are taken and the diamond joins slot 12, after which the spent RI
		// leaves the cursor empty.
		String out = TestServer.run("join Rt", "give Rt COAL 4 12", "give Rt COAL 10 13", "give Rt COAL 2 14", "cursor Rt MISCELLANEOUS:RI 1",
				"click Rt 12 right", "view Rt", "click Rt 14 right", "click Rt 13 right", "inv Rt", "view Rt");
		assertTrue(out.contains("[view] cursor: BOOK x1 lore=[§7Использований: 1] {ZARJ_REITEM_ID=r1, ZARJ_REITEM_CONS=1"), out);
		assertTrue(out.contains("[Rt] §4не хватает предметов для трансформации!"), out);
		assertTrue(out.contains("[inv] 12: DIAMOND x2\n[inv] 13: COAL x6\n[inv] 14: COAL x2\n"), out);
		assertTrue(out.endsWith("[view] cursor: nothing\n"), out);
		TestServer.run("join Rf", "setblock world 7 64 7 CHEST", "interact Rf 7 64 7");
		// Every main slot is filled, with coal 10 at slot 13, so the result has nowhere to go.
		for (int i = 0; i < 36; i++) TestServer.run(i == 13 ? "give Rf COAL 10 13" : "give Rf STONE 64 " + i);
		// With a 27-slot chest open, player slot 13 is raw slot 27 + (13 − 9) = 31; the full
		// inventory makes the transformer refuse, so the coal stays.
		out = TestServer.run("cursor Rf MISCELLANEOUS:RI 1", "click Rf 31 right", "inv Rf", "close Rf");
		assertTrue(out.contains("[inv] 13: COAL x10\n") && !out.contains("DIAMOND"), out);
	}
}
