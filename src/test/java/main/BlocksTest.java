/*
 * Drives ORE and CRYSTAL through placement, tool checks, drops, level drops, regen and the
 * blocks_saved file on one server shared by the whole class. The item and block definitions are
 * package-visible constants that another test class reuses. Each test scripts player actions and
 * reads block states, drops, messages or the saved file, using its own coordinates so blocks left
 * by one test do not disturb another; the @AfterAll step checks that stopping the server writes
 * the saved file.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Placing, breaking, regeneration and saving of custom blocks. */
class BlocksTest {
	@TempDir
	static Path dir;

	/**
	 * Custom blocks are told apart by ZARJ_BLOCK_ID; the two pickaxes differ only in
	 * ZARJ_PICKAXE_POWER, 3 and 1.
	 */
	static final String ITEMS = """
			BLOCK:
			  ORE: {material: FURNACE, tags: {ZARJ_BLOCK_ID: 1}}
			  CRYSTAL: {material: AMETHYST_BLOCK, tags: {ZARJ_BLOCK_ID: 2}}
			TOOL:
			  PICK: {material: IRON_PICKAXE, tags: {ZARJ_PICKAXE_POWER: 3}}
			  WEAK: {material: IRON_PICKAXE, tags: {ZARJ_PICKAXE_POWER: 1}}
			""";
	/**
	 * ore needs pickaxe power 2, so PICK breaks it and WEAK does not; its EMERALD drop has chance
	 * 0 and its level drops open at level 5. crystal refuses non-operator placement, drops only
	 * paper and only from regen, and regenerates two blocks in x 10..12 every 40 ticks.
	 */
	static final String BLOCKS = """
			ore:
			  Block: ORE
			  MyId: 1
			  Pickaxe: true
			  NeedPower: true
			  PowertoBreak: 2
			  SubTags: {a: {name: facing, value: north}}
			  Drop: ["vanilla{id=COAL} 2 100", "vanilla{id=DIAMOND} 2-3 100", "vanilla{id=EMERALD} 1 0"]
			  level_drop:
			    m0:
			      profession: main
			      podmech: {p0: {exp: 1}}
			    m1:
			      profession: main
			      podmech: {p1: {level: 5, exp: 10, loot: [box], drop: ["vanilla{id=APPLE} 1 100"]}}
			      perlevel: {l1: {drop: ["vanilla{id=BONE} 1 100"]}}
			crystal:
			  Block: CRYSTAL
			  MyId: 2
			  CanPlace: false
			  SelfDrop: false
			  VanillaDrop: false
			  OnlyRegenDrop: true
			  NeedPower: true
			  Drop: ["vanilla{id=PAPER} 1 100"]
			  Regen: {r1: {world: world, amount: 2, timer: 40, locations: ["10,64,10:12,64,10"]}}
			""";

	@BeforeAll
	static void start() throws Exception {
		TestServer.file(dir, "plugins/MMOItems/items.yml", ITEMS);
		TestServer.file(dir, "plugins/hezar/blocks.yml", BLOCKS);
		TestServer.file(dir, "plugins/hezar/lootboxes.yml", "box: {items: [\"vanilla{id=GOLD_INGOT} 1 100\"]}\n");
		TestServer.start(dir);
	}

	/**
	 * Counts occurrences of the block tag in the output by splitting on it.
	 */
	static int marked(String out, String id) {
		return out.split("ZARJ_BLOCK_ID=" + id).length - 1;
	}

	@Test
	void placingMarksTrackedBlocksAndCanPlaceRefusesNonOperators() {
		// Placing uses one of the three ORE items, leaving two.
		String out = TestServer.run("join Pia", "give Pia BLOCK:ORE 3 hand", "place Pia 1 64 1", "block world 1 64 1", "inv Pia",
				"give Pia BLOCK:CRYSTAL 1 hand", "place Pia 2 64 2", "block world 2 64 2");
		assertTrue(out.contains("[block] world 1,64,1: FURNACE minecraft:furnace ZARJ_BLOCK_ID=1"), out);
		assertTrue(out.contains("0: FURNACE x2"), out);
		assertTrue(out.contains("[Pia] Этот блок ставить нельзя"), out);
		assertTrue(out.contains("[block] world 2,64,2: AIR"), out);
		// The same placement succeeds once Pia is an operator.
		out = TestServer.run("op Pia", "place Pia 2 64 2", "block world 2 64 2");
		assertTrue(out.contains("[block] world 2,64,2: AMETHYST_BLOCK minecraft:amethyst_block ZARJ_BLOCK_ID=2"), out);
	}

	@Test
	void breakNeedsPickaxeAndPower() {
		// A wooden pickaxe, a vanilla iron pickaxe with no power tag and WEAK with power 1 each
		// get their own refusal, and each break is cancelled.
		String out = TestServer.run("join Bo", "op Bo", "give Bo BLOCK:ORE 3 hand", "place Bo 3 64 3", "give Bo WOODEN_PICKAXE 1 hand",
				"break Bo 3 64 3", "give Bo IRON_PICKAXE 1 hand", "break Bo 3 64 3", "give Bo TOOL:WEAK 1 hand", "break Bo 3 64 3");
		assertTrue(out.contains("[Bo] §4Необходима, как минимум, железная кирка!"), out);
		assertTrue(out.contains("[Bo] §4Необходим более мощный инструмент!"), out);
		assertTrue(out.contains("[Bo] Инструмент слишком слабый!"), out);
		assertEquals(3, out.split("\\[break\\] cancelled").length - 1, out);
		// Slot 1 is empty, so breaking crystal bare-handed is cancelled with no message after it.
		out = TestServer.run("give Bo BLOCK:CRYSTAL 1 hand", "place Bo 3 65 3", "hold Bo 1", "break Bo 3 65 3");
		assertTrue(out.endsWith("> break Bo 3 65 3\n[break] cancelled\n"), out);
	}

	@Test
	void breakDropsAndLevelDrops() {
		// At level 1 the self drop, COAL, 2 or 3 DIAMOND and the per-level BONE appear, while the
		// chance-0 EMERALD and the level-5 APPLE and loot-box GOLD_INGOT do not.
		String out = TestServer.run("join Lu", "give Lu BLOCK:ORE 3 hand", "place Lu 4 64 4", "give Lu TOOL:PICK 1 hand", "break Lu 4 64 4",
				"block world 4 64 4", "player Lu");
		assertTrue(out.contains("[drop] world 4,64,4: FURNACE x1 {ZARJ_BLOCK_ID=1, MMOITEMS_ITEM_TYPE=BLOCK, MMOITEMS_ITEM_ID=ORE, BlockStateTag={facing=north}}"), out);
		assertTrue(out.contains("COAL x2") && out.matches("(?s).*DIAMOND x[23]\n.*") && out.contains("BONE x1"), out);
		assertFalse(out.contains("EMERALD") || out.contains("APPLE") || out.contains("GOLD_INGOT"), out);
		assertTrue(out.contains("[block] world 4,64,4: AIR") && out.contains("level=1 exp=0.0"), out);
		// At level 6 the level-5 entry opens, adding APPLE and GOLD_INGOT from loot box box, and
		// exp reads 10.0.
		out = TestServer.run("level Lu main 6", "give Lu BLOCK:ORE 3 hand", "place Lu 4 64 4", "give Lu TOOL:PICK 1 hand", "break Lu 4 64 4",
				"player Lu");
		assertTrue(out.contains("BONE x1") && out.contains("GOLD_INGOT x1") && out.contains("APPLE x1"), out);
		assertTrue(out.contains("level=6 exp=10.0"), out);
	}

	@Test
	void onlyRegenDropAndCreativeBreak() {
		// A placed crystal breaks to air with no drop, since it did not come from regen.
		String out = TestServer.run("join Cy", "op Cy", "give Cy BLOCK:CRYSTAL 1 hand", "place Cy 5 64 5", "give Cy TOOL:PICK 1 hand",
				"break Cy 5 64 5", "block world 5 64 5");
		assertTrue(out.endsWith("> break Cy 5 64 5\n> block world 5 64 5\n[block] world 5,64,5: AIR minecraft:air\n"), out);
		// In creative the ORE breaks without drops and is not listed when saving.
		out = TestServer.run("gamemode Cy creative", "give Cy BLOCK:ORE 3 hand", "place Cy 6 64 6", "break Cy 6 64 6",
				"block world 6 64 6", "/hezar save blocks");
		assertFalse(out.contains("[drop]"), out);
		assertFalse(YamlConfiguration.loadConfiguration(TestServer.data("blocks_saved/1.yml")).getStringList("ORE").contains("world:6,64,6"));
	}

	@Test
	void regenRefillsUpToAmount() {
		// After one 40-tick cycle exactly two of the three spots hold crystal; which two varies,
		// so the test picks a filled one.
		String out = TestServer.run("tick 40", "block world 10 64 10", "block world 11 64 10", "block world 12 64 10");
		assertEquals(2, marked(out, "2"), out);
		String broken = out.contains("world 10,64,10: AMETHYST") ? "10" : "11";
		out = TestServer.run("join Re", "give Re TOOL:PICK 1 hand", "break Re " + broken + " 64 10", "block world " + broken + " 64 10");
		// The regen crystal drops its paper but not itself, as SelfDrop is false.
		assertTrue(out.contains("[drop] world " + broken + ",64,10: PAPER x1") && !out.contains("AMETHYST_BLOCK x"), out);
		assertEquals(0, marked(out, "2"), out);
		// Another cycle refills the broken spot back to two.
		out = TestServer.run("tick 40", "block world 10 64 10", "block world 11 64 10", "block world 12 64 10");
		assertEquals(2, marked(out, "2"), out);
	}

	@Test
	void savedEveryTwoHours() {
		// 144000 ticks at 20 per second are 7200 seconds, two hours, after which the placed ORE
		// must already be in the saved file.
		TestServer.run("join Sa", "give Sa BLOCK:ORE 3 hand", "place Sa 7 64 7", "tick 144000");
		assertTrue(YamlConfiguration.loadConfiguration(TestServer.data("blocks_saved/1.yml")).getStringList("ORE").contains("world:7,64,7"));
	}

	@AfterAll
	static void stopWritesBlocks() {
		// Runs after every test; stop must write the block placed at 8,64,8.
		TestServer.run("join St", "give St BLOCK:ORE 3 hand", "place St 8 64 8", "stop");
		assertTrue(YamlConfiguration.loadConfiguration(TestServer.data("blocks_saved/1.yml")).getStringList("ORE").contains("world:8,64,8"));
	}
}
