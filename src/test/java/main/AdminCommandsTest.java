/*
 * Runs /hezar, /convert and /zblocks on one server started for the whole class, checking the text
 * it returns, the files it writes and the inventories it leaves. Setup writes item, block and shop
 * files, starts the server and joins an operator, Admin, and a plain player, Ann. Tests share that
 * server and its files, so a test that rewrites a data file puts it back at its end for tests that
 * run later.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /hezar, /convert, /zblocks from the console and from players. */
class AdminCommandsTest {
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		// OVEN carries ZARJ_BLOCK_ID 1, matching MyId 1 in the blocks file below.
		TestServer.file(dir, "plugins/MMOItems/items.yml", """
				MATERIAL:
				  CUCOIN: {material: IRON_NUGGET}
				  SILCERCOIN: {material: IRON_INGOT}
				  GOLDCOIN: {material: GOLD_INGOT}
				BLOCK:
				  OVEN: {material: FURNACE, tags: {ZARJ_BLOCK_ID: 1}}
				""");
		// One regen spot at 5,64,5 on a 20-tick timer; saveBlocksWritesPlacedLocations ticks 20
		// and expects it saved, and zblocksGiveAndRegenAdd appends to this list.
		TestServer.file(dir, "plugins/hezar/blocks.yml", """
				oven:
				  Block: OVEN
				  MyId: 1
				  SubTags: {a: {name: facing, value: north}}
				  Regen: {r1: {world: world, amount: 1, timer: 20, locations: ["5,64,5"]}}
				""");
		TestServer.file(dir, "plugins/hezar/Shops/shops.yml",
				"market: {name: market, npc: 7, sdelki: {g: {t1: {from: \"vanilla{id=DIAMOND} 1\", to: \"vanilla{id=EMERALD} 2\"}}}}\n");
		TestServer.start(dir);
		// Admin is made an operator and Ann is not, which the permission and speed checks rely on.
		TestServer.run("join Admin", "op Admin", "join Ann");
	}

	@Test
	void reloadAllReadsChangedFiles() throws Exception {
		// Swaps market for fair, whose only trade gives coal, so COAL at slot 2 proves that rl
		// reread the file.
		Files.writeString(TestServer.data("Shops/shops.yml").toPath(), "fair: {name: fair, npc: 8, sdelki: {g: {t: {to: \"vanilla{id=COAL} 1\", price: 1.0}}}}\n");
		String out = TestServer.run("as Admin /hezar rl", "as Admin /hezar shop fair", "view Admin");
		assertTrue(out.contains("Перезарядка, тр-тр-тр, Бах-Бах-Бах!!!"), out);
		assertTrue(out.contains("[view] 2: COAL x1"), out);
		TestServer.run("close Admin");
		// Puts market back and reloads shops so tests that open market still find it.
		Files.writeString(TestServer.data("Shops/shops.yml").toPath(), "market: {name: market, npc: 7, sdelki: {g: {t1: {from: \"vanilla{id=DIAMOND} 1\", to: \"vanilla{id=EMERALD} 2\"}}}}\n");
		TestServer.run("/hezar reload shop");
	}

	@Test
	void reloadPartReloadsOnlyItAndUnknownPartIsAnswered() throws Exception {
		// The file now lists only a bow stat; calc still reporting sword damage 4.0 afterwards
		// shows that reload toch does not reread this file.
		Files.writeString(TestServer.data("hueta/calc.yml").toPath(), "stats:\n  bow:\n    power: 3\n");
		String out = TestServer.run("as Admin /hezar reload toch", "/hezar calc 100,0");
		assertTrue(out.contains("Перезарядка точилок"), out);
		assertTrue(out.contains("sword damage = 4.0"), out);
		out = TestServer.run("as Admin /hezar reload shop", "as Admin /hezar reload lootbox", "as Admin /hezar reload nope");
		assertTrue(out.contains("Перезарядка магазинов") && out.contains("Перезарядка Лутбоксов"), out);
		assertTrue(out.contains("[Admin] Нет такой перезарядки."), out);
		// Restores sword damage 4 and crit 2, which calcScalesEachStat expects.
		Files.writeString(TestServer.data("hueta/calc.yml").toPath(), "stats:\n  sword:\n    damage: 4\n    crit: 2\n");
	}

	@Test
	void calcScalesEachStat() {
		// Both expected values are the stat times 2.5: damage 4 gives 10.0 and crit 2 gives 5.0.
		String out = TestServer.run("/hezar calc 250,100");
		assertTrue(out.contains("sword damage = 10.0") && out.contains("sword crit = 5.0"), out);
	}

	@Test
	void calcDamageForms() {
		// Covers the one-number form, a zero that yields NaN without an error line, and the
		// two-number form.
		String out = TestServer.run("/hezar calc damage 10", "/hezar calc damage 0", "/hezar calc damage 10 20");
		assertTrue(out.contains("Нужно брони для выдерживания 10.0 урона до 15.0 |-1.622222222222222|"), out);
		assertTrue(out.contains("|NaN|"), out);
		assertTrue(out.contains("Измененный дамаг = §48.333333333333334"), out);
		assertTrue(out.contains("равен §c3.055555555555556"), out);
		assertFalse(out.contains("[error]"), out);
	}

	@Test
	void shopOpensFirstPage() {
		// An unknown shop name opens nothing; market's single trade fills the first row with
		// DIAMOND at 0, a coin hint at 1, the EMERALD result at 2 and a hoe at 3.
		String out = TestServer.run("as Admin /hezar shop nothing", "view Admin", "as Admin /hezar shop market", "view Admin", "close Admin");
		assertTrue(out.contains("[view] none"), out);
		assertTrue(out.contains("[view] market (54)") && out.contains("[view] 0: DIAMOND x1") && out.contains("[view] 2: EMERALD x2"), out);
		assertTrue(out.contains("[view] 1: IRON_NUGGET x1 \"§6Нажмите на товар") && out.contains("[view] 3: DIAMOND_HOE"), out);
	}

	@Test
	void speedSetAndChecked() {
		// Setting 0.5 twice triggers the already-set reply; Ann reads 0.2, Zed is offline, and the
		// console may check a speed but not set its own.
		String out = TestServer.run("as Admin /hezar speed 0.5", "as Admin /hezar speed 0.5", "as Admin /hezar speed check",
				"as Admin /hezar speed check Ann", "as Admin /hezar speed check Zed", "/hezar speed check Ann", "/hezar speed 0.3");
		assertTrue(out.contains("[Admin] Бля, чел, у тебя и так такая скорость."), out);
		assertTrue(out.contains("[Admin] Твоя скорость = 0.5"), out);
		assertTrue(out.contains("[Admin] Скорость игрока Ann = 0.2"), out);
		assertTrue(out.contains("[Admin] Игрок не в сети."), out);
		assertTrue(out.contains("[console] §1Скорость игрока Ann = 0.2"), out);
		assertTrue(out.contains("ты как скорость консоли менять собрался?!"), out);
	}

	@Test
	void saveBlocksWritesPlacedLocations() {
		// 20 ticks run the oven's regen timer so a block stands at 5,64,5 before saving.
		TestServer.run("tick 20", "/hezar save blocks");
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(TestServer.data("blocks_saved/1.yml"));
		assertEquals("[world:5,64,5]", saved.getStringList("OVEN").toString());
	}

	@Test
	void argumentCountsAndRefusal() {
		// Ann lacks rights; a bare /hezar gets different replies from console and Admin, and five
		// arguments are refused for both.
		String out = TestServer.run("as Ann /hezar reload", "/hezar", "as Admin /hezar", "/hezar a b c d e", "as Admin /hezar a b c d e");
		assertTrue(out.contains("[Ann] Ты чо, фемка? Права чекни!"), out);
		assertTrue(out.contains("[console] §5[huy] §eВводить что-то для лохов, да?"), out);
		assertTrue(out.contains("[Admin] Упоротый ты дятел, аргументы где?!"), out);
		assertTrue(out.contains("Куда столько аргументов?"), out);
		assertTrue(out.contains("[Admin] Ну куда столько. куда?!!!"), out);
	}

	@Test
	void tabCompletion() {
		// The trailing space asks for first-argument options; "reload s" must yield only shop,
		// which the newline right after it checks.
		String out = TestServer.run("tab console /hezar ", "tab console /hezar reload s", "tab Admin /convert old ", "tab Admin /zblocks r",
				"tab Admin /zbackpack i");
		assertTrue(out.contains("[tab] reload, speed, save, calc, shop"), out);
		assertTrue(out.contains("[tab] shop\n"), out);
		assertTrue(out.contains("[tab] cu, si, gold"), out);
		assertTrue(out.contains("[tab] regen"), out);
		assertTrue(out.contains("[tab] info"), out);
	}

	@Test
	void convertForms() {
		// Vip holds 138 copper, 2×64 + 10; the end state of one gold, 10 copper and no silver fits
		// 64 copper per silver and 64 silver per gold, the 62 added silver joining 2 made from
		// copper, with the other requests refused for lack of coins.
		String out = TestServer.run("join Vip", "perm Vip hezar.convert.vip", "give Vip MATERIAL:CUCOIN 64", "give Vip MATERIAL:CUCOIN 64",
				"give Vip MATERIAL:CUCOIN 10", "as Vip /convert", "as Vip /convert silver 2", "as Vip /convert s 1",
				"give Vip MATERIAL:SILCERCOIN 62", "as Vip /convert gold all", "as Vip /convert g 1", "inv Vip");
		assertTrue(out.contains("[Vip] §4У вас не хватает медных монет!"), out);
		assertTrue(out.contains("[Vip] §4У вас не хватает серебряных монет!"), out);
		assertTrue(out.contains(": GOLD_INGOT x1 {"), out);
		assertTrue(out.contains(": IRON_NUGGET x10 {"), out);
		assertFalse(out.contains("IRON_INGOT"), out);
		// The 60 added to the 10 left make 70, which end as one silver and 6 copper; xx is
		// rejected as argument 2.
		out = TestServer.run("give Vip MATERIAL:CUCOIN 60", "as Vip /convert all", "as Vip /convert old cu", "as Vip /convert old xx", "inv Vip");
		assertTrue(out.contains("[Vip] §4Неверный аргумент №2!"), out);
		assertTrue(out.contains(": IRON_INGOT x1 {") && out.contains(": IRON_NUGGET x6 {"), out);
	}

	@Test
	void convertWithoutVipOnlyOldAndConsoleRefused() {
		// Pleb lacks the vip permission: /convert is refused and the old form leaves all 64
		// copper, while the console is refused outright.
		String out = TestServer.run("join Pleb", "give Pleb MATERIAL:CUCOIN 64", "as Pleb /convert", "as Pleb /convert old", "inv Pleb", "/convert");
		assertTrue(out.contains("[Pleb] §4Конвертация вам не доступна!"), out);
		assertTrue(out.contains(": IRON_NUGGET x64 {"), out);
		assertTrue(out.contains("[console] §5[huy] §eДятел, это только для игроков"), out);
		// Poor holds no coins at all.
		out = TestServer.run("join Poor", "as Poor /convert old");
		assertTrue(out.contains("[Poor] §4Нет монет!"), out);
	}

	@Test
	void zblocksGiveAndRegenAdd() {
		// Only Giver's own give and the console's give to Ann succeed, so the full furnace item
		// line must occur exactly twice.
		String out = TestServer.run("join Giver", "op Giver", "as Giver /zblocks give oven", "as Giver /zblocks give nope", "/zblocks give Ann oven",
				"/zblocks give Zed oven", "/zblocks give Ann nope", "inv Giver", "inv Ann");
		assertTrue(out.contains("[Giver] §4Нет такого блока!"), out);
		assertTrue(out.contains("Игрока Zed нет на сервере!") && out.contains("Блока nope не существует!"), out);
		assertEquals(2, out.split("FURNACE x1 \\{ZARJ_BLOCK_ID=1, MMOITEMS_ITEM_TYPE=BLOCK, MMOITEMS_ITEM_ID=OVEN, BlockStateTag=\\{facing=north\\}\\}").length - 1, out);
		// With no coordinates the looked-at block 1,2,3 is added; a single spot and an a:b range
		// are stored as written, and amount ends at 4, one more per add.
		TestServer.run("look Giver 1 2 3", "as Giver /zblocks regen add oven", "as Giver /zblocks regen add oven 7,64,7",
				"as Giver /zblocks regen add oven 0,70,0:1,70,1");
		YamlConfiguration blocks = YamlConfiguration.loadConfiguration(TestServer.data("blocks.yml"));
		assertEquals("[5,64,5, 1,2,3, 7,64,7, 0,70,0:1,70,1]", blocks.getStringList("oven.Regen.r1.locations").toString());
		assertEquals(4, blocks.getInt("oven.Regen.r1.amount"));
	}
}
