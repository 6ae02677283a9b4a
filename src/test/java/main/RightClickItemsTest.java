/*
 * Checks the plug-in's right-click items against one shared test server. The server is fed console
 * lines, and the tests match the text it prints. The static setup writes the MMOItems item list
 * and the plug-in's loot box, command block and compass files into a temporary folder, then starts
 * the server once for all tests. Each test joins its own player name, so inventories and
 * permissions stay apart. Each TestServer.run call returns only the output of its own lines. The
 * reserve test stores the backpack id in a static field, which the after-all step needs to find
 * the file written on stop.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import main.backpack.reserve.ZBackpack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loot boxes, command blocks, compass, chester, backpacks and /zbackpack. */
class RightClickItemsTest {
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		// No test gives BACKPACK_3 directly; the /zbackpack give assertion expects it as the item
		// that command hands out. OLDBOX and LOST carry tags that the loot box and compass files
		// below do not define.
		TestServer.file(dir, "plugins/MMOItems/items.yml", """
				MATERIAL:
				  CUCOIN: {material: IRON_NUGGET}
				  SILCERCOIN: {material: IRON_INGOT}
				  GOLDCOIN: {material: GOLD_INGOT}
				MISCELLANEOUS:
				  BOX: {material: CHEST, tags: {ZARJ_LOOTBOX_ID: box}}
				  RANGEBOX: {material: CHEST, tags: {ZARJ_LOOTBOX_ID: range}}
				  VIPBOX: {material: CHEST, tags: {ZARJ_LOOTBOX_ID: vip}}
				  OLDBOX: {material: CHEST, tags: {ZARJ_LOOTBOX_ID: gone}}
				  HOME: {material: COMPASS, tags: {ZCOMPASS_TAG: home}}
				  LOST: {material: COMPASS, tags: {ZCOMPASS_TAG: nowhere}}
				  CHESTER: {material: STICK, tags: {ZCHEST: 1}}
				  BAG: {material: LEATHER, tags: {ZBACKPACK_TYPE: 1}}
				  RESERVE: {material: LEATHER, tags: {ZARJ_BACKPACK_TYPE: 2}}
				  BACKPACK_3: {material: LEATHER, tags: {ZARJ_BACKPACK_TYPE: 2}}
				""");
		// The range entry yields either 2 or 3 lanterns, and vip needs the box.vip permission.
		TestServer.file(dir, "plugins/hezar/lootboxes.yml", """
				box: {items: ["vanilla{id=DIAMOND} 2 100"]}
				vip: {items: ["vanilla{id=EMERALD} 1 100"], perm: box.vip}
				range: {items: ["vanilla{id=LANTERN} 2-3"]}
				""");
		// b1 runs as the clicking player, while b2 runs from the console with %player% replaced by
		// that player's name.
		TestServer.file(dir, "plugins/hezar/cmdblocks.yml", """
				b1: {loc: "world:1,64,1", cmd: "convert old"}
				b2: {loc: "world:2,64,2", cmd: "hezar speed check %player%", asconsole: true}
				""");
		TestServer.file(dir, "plugins/hezar/compass.yml", "c0: {tag: half, world: world, loc: \"1.5,64,0\"}\nc1: {tag: home, world: world, loc: \"100,64,-50\"}\n");
		// Started only after every file exists, so the plug-in reads them while enabling.
		TestServer.start(dir);
	}

	@Test
	void lootBoxRollsIntoInventory() {
		// Trace: two boxes in hand. The survival use leaves 1 box and 2 diamonds. The creative use
		// adds 2 more diamonds without taking the box, giving CHEST x1 and DIAMOND x4.
		String out = TestServer.run("join Lo", "give Lo MISCELLANEOUS:BOX 2 hand", "use Lo", "inv Lo", "gamemode Lo creative", "use Lo", "inv Lo");
		assertTrue(out.contains("0: CHEST x1") && out.contains("1: DIAMOND x2"), out);
		assertTrue(out.endsWith("[inv] 0: CHEST x1 {ZARJ_LOOTBOX_ID=box, MMOITEMS_ITEM_TYPE=MISCELLANEOUS, MMOITEMS_ITEM_ID=BOX}\n[inv] 1: DIAMOND x4\n"), out);
		out = TestServer.run("join Lr", "give Lr MISCELLANEOUS:RANGEBOX 1 hand", "use Lr", "inv Lr");
		// The single box is used up, so its slot 0 holds the lanterns.
		assertTrue(out.matches("(?s).*\\[inv\\] 0: LANTERN x[23]\n"), out);
	}

	@Test
	void lootBoxRefusals() {
		// VIPBOX is used without the box.vip permission, and OLDBOX's tag gone has no loot box
		// entry, giving the two refusals checked next.
		String out = TestServer.run("join Re", "give Re MISCELLANEOUS:VIPBOX 1 hand", "use Re", "give Re MISCELLANEOUS:OLDBOX 1 hand", "use Re");
		assertTrue(out.contains("[Re] §4У вас недостаточно прав для использования данного предмета!"), out);
		assertTrue(out.contains("[Re] §4Ваш лутбокс имеет неправильный тег или устарел"), out);
		// Fills all 36 player slots, 0 to 35, with stone so the next uses find no free slot.
		for (int i = 0; i < 36; i++) TestServer.run("give Re STONE 64 " + i);
		// Both boxes are refused with the free-slot message, the second even after the permission
		// is granted.
		out = TestServer.run("give Re MISCELLANEOUS:BOX 1 hand", "use Re", "perm Re box.vip", "give Re MISCELLANEOUS:VIPBOX 1 hand", "use Re");
		assertTrue(out.contains("[Re] §4Освободите как минимум одну ячейку инвентаря!"), out);
		// Emptying slot 6 frees one slot. The emerald then shows up in slot 0, where the used box
		// was held.
		out = TestServer.run("give Re STONE 64 5", "give Re AIR 1 6", "give Re MISCELLANEOUS:VIPBOX 1 hand", "use Re", "inv Re");
		assertTrue(out.contains("[inv] 0: EMERALD x1\n"), out);
	}

	@Test
	void commandBlocksRunAsPlayerOrConsole() {
		String out = TestServer.run("join Cb", "interact Cb 1 64 1", "interact Cb 2 64 2");
		// The player-run convert command answers with its no-coins message, while the console run
		// prints Cb's speed.
		assertTrue(out.contains("[Cb] §4Нет монет!"), out);
		assertTrue(out.contains("[console] §1Скорость игрока Cb = 0.2"), out);
	}

	@Test
	void compassPointsAtConfiguredLocation() {
		String out = TestServer.run("join Co", "give Co MISCELLANEOUS:LOST 1 hand", "use Co", "player Co", "give Co MISCELLANEOUS:HOME 1 hand",
				"use Co", "player Co");
		// After the undefined tag the compass reads 0,64,0, and after HOME it reads c1's point
		// 100,64,-50.
		assertTrue(out.contains("compass=world 0,64,0") && out.contains("compass=world 100,64,-50"), out);
	}

	@Test
	void chesterBindsAndOpensChest() {
		// The first use has no bound chest, the stone click is refused, and the chest click binds
		// it. The teleport to 500,64,500 then shows the bound chest still opens from far away.
		String out = TestServer.run("join Ch", "setblock world 9 64 9 CHEST", "setblock world 7 64 7 STONE", "give Ch MISCELLANEOUS:CHESTER 1 hand",
				"use Ch", "interact Ch 7 64 7", "interact Ch 9 64 9", "close Ch", "tp Ch world 500 64 500", "use Ch", "view Ch");
		assertTrue(out.contains("[Ch] §4Нет привязанного сундука!") && out.contains("[Ch] §4Необходимо кликнуть по сундуку!"), out);
		// The opened chest view ends with the feather control item in slot 26 and an empty cursor.
		assertTrue(out.endsWith("[view] Chest (27)\n[view] 26: FEATHER x1 \"§6Закинуть в сундук совпадающие.\" lore=[§cЛКМ - переложить только в существующие стаки., §cSHIFT + ЛКМ - переложить и в пустые слоты.] {CustomModelData=1001, HideFlags=2, PublicBukkitValues={hezar:drop_to_chest=1}}\n[view] cursor: nothing\n"), out);
		TestServer.run("close Ch");
	}

	@Test
	void backpackKeepsItsContentsInTheItem() {
		// Five diamonds go from the cursor into slot 3 of the 18-slot view. After closing, the
		// item carries hezar:zbackpack_data, and reopening shows the diamonds again.
		String out = TestServer.run("join Ba", "give Ba MISCELLANEOUS:BAG 1 hand", "use Ba", "view Ba", "cursor Ba DIAMOND 5", "click Ba 3",
				"close Ba", "inv Ba", "use Ba", "view Ba", "close Ba");
		assertTrue(out.contains("[view] Рюкзак (18)"), out);
		assertTrue(out.contains("hezar:zbackpack_data=bytes["), out);
		assertTrue(out.endsWith("[view] Рюкзак (18)\n[view] 3: DIAMOND x5\n[view] cursor: nothing\n> close Ba\n"), out);
	}

	@Test
	void backpackGuards() {
		// Two bags sit in slots 0 and 1, and the one in slot 1 is opened. Slot 45 lies past the 18
		// bag slots, in the player's part of the view.
		String out = TestServer.run("join Gu", "give Gu MISCELLANEOUS:BAG 1 0", "give Gu MISCELLANEOUS:BAG 1 1", "hold Gu 1", "use Gu", "click Gu 5 number_key", "click Gu 45", "close Gu", "inv Gu");
		assertTrue(out.contains("[Gu] §4Не нажимайте на клавиши быстрого доступа в инвентаре рюкзака!"), out);
		assertTrue(out.contains("[Gu] §4Не трожь рюкзак!"), out);
		// The bag in slot 0 keeps only its original tags, so neither refused click changed it.
		assertTrue(out.contains("[inv] 0: LEATHER x1 {ZBACKPACK_TYPE=1, MMOITEMS_ITEM_TYPE=MISCELLANEOUS, MMOITEMS_ITEM_ID=BAG}\n"), out);
	}

	/**
	 * Set by the reserve test and read by the after-all step to locate the saved file.
	 */
	static String reserveUuid;

	@Test
	void reserveBackpackAndZbackpackCommand() {
		String out = TestServer.run("join Rb", "give Rb MISCELLANEOUS:RESERVE 1 hand", "use Rb", "cursor Rb COAL 7", "click Rb 0", "close Rb", "inv Rb");
		// The greedy leading match keeps only the uuid after the last ZARJ_BACKPACK_UUID=, e.g.
		// "{..., ZARJ_BACKPACK_UUID=ab-12}" gives "ab-12".
		reserveUuid = out.replaceAll("(?s).*ZARJ_BACKPACK_UUID=([0-9a-f-]+).*", "$1");
		out = TestServer.run("use Rb", "view Rb", "close Rb", "/zbackpack info " + reserveUuid, "/zbackpack open " + reserveUuid,
				"/zbackpack give " + reserveUuid, "as Rb /zbackpack open nope", "as Rb /zbackpack give " + reserveUuid, "hold Rb 1", "use Rb",
				"view Rb", "close Rb", "as Rb /zbackpack open " + reserveUuid, "view Rb", "close Rb", "inv Rb", "tab Rb /zbackpack info ");
		assertTrue(out.contains("[view] Рюкзак (27)\n[view] 0: COAL x7"), out);
		assertTrue(out.contains("{BP} creator: Rb") && out.contains("{BP} size: 1/27"), out);
		// Splitting on the console refusal and subtracting one counts its occurrences. Exactly the
		// console open and give are refused, while info from the console is answered.
		assertEquals(2, out.split("Долбоеб, чо ты там из консоли открыть пытаешься\\?").length - 1, out);
		assertTrue(out.contains("[Rb] §4Нет такого рюкзака!"), out);
		assertTrue(out.contains("MMOITEMS_ITEM_ID=BACKPACK_3, ZARJ_BACKPACK_UUID=" + reserveUuid), out);
		// Three views show the coal: after using RESERVE, after using the given BACKPACK_3 from
		// slot 1, and after the player's /zbackpack open.
		assertEquals(3, out.split("0: COAL x7").length - 1, out);
		assertTrue(out.contains("[tab] " + reserveUuid), out);
	}

	@AfterAll
	static void stopSavesReserveBackpacks() throws Exception {
		// Stopping the server writes reserve backpacks to saved_backpacks; the file is read back
		// here through ZBackpack's byte constructor.
		TestServer.run("stop");
		File saved = TestServer.data("saved_backpacks/" + reserveUuid + ".zbackpack");
		ZBackpack back = new ZBackpack(Files.readAllBytes(saved.toPath()));
		assertEquals("COAL x7", back.getInventory().getItem(0).toString());
		// Slot 1 must be empty, since only the seven coal were stored.
		assertFalse(back.getInventory().getItem(1) != null);
	}
}
