/*
 * Covers death handling, off-hand dagger and custom armor damage, hunting drops, gem return,
 * explosion blocking, command and item bans, login registration and gem logging on one server
 * started for the class. Setup writes items, a profession list, one WorldGuard region, ban lists,
 * the plug-in config and a hunting file, then starts the server. Most tests join their own player
 * so inventories and health do not carry over; the explosion test changes the config and restores
 * it.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import main.player.PlayerManager;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Death, dagger and armor damage, hunting, gems, explosions, bans and login. */
class CombatAndBansTest {
	@TempDir
	static Path dir;

	/**
	 * The %s placeholder is blow_blocks, false at start and switched only inside
	 * explosionsFollowBlowBlocks.
	 */
	static final String CONFIG = "settings: {enable: true, debug: true, blow_blocks: %s}\nmessages: {huy: hi}\n";

	@BeforeAll
	static void start() throws Exception {
		TestServer.file(dir, "plugins/MMOItems/items.yml", """
				MISCELLANEOUS:
				  CHARM: {material: TOTEM_OF_UNDYING, tags: {ZARJ_KEEP_INVENTORY: 1}}
				  KEEP: {material: BOOK, tags: {ZARJ_KEEP_ITEM: 1}}
				DAGGER:
				  KNIFE: {material: IRON_SWORD, tags: {MMOITEMS_ATTACK_DAMAGE: 10.0, MMOITEMS_DURABILITY: 50, MMOITEMS_MAX_DURABILITY: 50}}
				SWORD:
				  GEMMED: {material: DIAMOND_SWORD, tags: {MMOITEMS_GEM_STONES: "RUBY,SAPPHIRE", ZARJ_TOCH_LEVEL: 2}}
				  BLADE: {material: IRON_SWORD, tags: {MMOITEMS_ATTACK_DAMAGE: 8.0}}
				ARMOR:
				  PLATE: {material: IRON_CHESTPLATE, tags: {MMOITEMS_ARMOR: 20.0, MMOITEMS_DURABILITY: 100, MMOITEMS_MAX_DURABILITY: 100}}
				  THIN: {material: LEATHER_HELMET, tags: {MMOITEMS_ARMOR: 3.0}}
				GEM_STONE:
				  RUBY: {material: EMERALD}
				  SAPPHIRE: {material: DIAMOND}
				CONSUMABLE:
				  POTION: {material: APPLE}
				  CAKE: {material: BREAD}
				""");
		TestServer.file(dir, "plugins/MMOCore/professions.yml", "professions: [ohota]\n");
		// arena spans x and z 10..20, so teleporting to 15,64,15 puts a player inside it.
		TestServer.file(dir, "plugins/WorldGuard/regions.yml", "world: {arena: {min: \"10,0,10\", max: \"20,255,20\"}}\n");
		// spawn is banned in the whole world, home only inside arena.
		TestServer.file(dir, "plugins/hezar/blocker/cmd_ban.yml", "world: {world: [spawn]}\nregion: {world: {arena: [home]}}\n");
		// Items are named by id alone for the world ban and by TYPE.ID for the region ban.
		TestServer.file(dir, "plugins/hezar/blocker/use_ban.yml", "world: {world: [POTION]}\nregion: {world: {arena: [\"CONSUMABLE.CAKE\"]}}\n");
		TestServer.file(dir, "plugins/hezar/config.yml", CONFIG.formatted("false"));
		// m1 gives LEATHER from ohota level 5 and BONE per level; m2 gives APPLE from main level
		// 3.
		TestServer.file(dir, "plugins/hezar/ohota.yml", """
				wolfhunt:
				  mob: WolfKing
				  mechanics:
				    m1:
				      profession: ohota
				      podmech: {p1: {level: 5, drop: ["vanilla{id=LEATHER} 2 100"]}}
				      perlevel: {l1: {drop: ["vanilla{id=BONE} 1 100"]}}
				    m2:
				      profession: main
				      podmech: {p1: {level: 3, drop: ["vanilla{id=APPLE} 1 100"]}}
				""");
		TestServer.start(dir);
	}

	@Test
	void charmKeepsWholeInventory() {
		// The charm stack shrinks from 2 to 1 and nothing drops; the stone stays in slot 9.
		String out = TestServer.run("join Ch", "give Ch MISCELLANEOUS:CHARM 2 offhand", "give Ch STONE 5", "die Ch", "inv Ch");
		assertFalse(out.contains("[drop]"), out);
		assertTrue(out.contains("[inv] 9: STONE x5\n[inv] 40: TOTEM_OF_UNDYING x1"), out);
	}

	@Test
	void keptItemsComeBackOnRespawn() {
		// Stone drops but the kept book does not, and it is back at slot 0 only after respawn.
		String out = TestServer.run("join Ke", "give Ke STONE 5", "give Ke MISCELLANEOUS:KEEP 1 3", "die Ke", "inv Ke", "respawn Ke", "inv Ke");
		assertTrue(out.contains("[drop] world 0,64,0: STONE x5\n> inv Ke\n> respawn Ke"), out);
		assertFalse(out.contains("[drop] world 0,64,0: BOOK"), out);
		assertTrue(out.endsWith("[inv] 0: BOOK x1 {ZARJ_KEEP_ITEM=1, MMOITEMS_ITEM_TYPE=MISCELLANEOUS, MMOITEMS_ITEM_ID=KEEP}\n"), out);
	}

	@Test
	void offHandDaggerAddsDamageAndWears() {
		// The numbers fit adding half the knife's 10 damage to a 4-damage hit (9.0) and a quarter
		// on a sweep (6.5); durability falls by one over the two survival hits and not at all in
		// creative, and a vanilla off-hand sword adds nothing.
		String out = TestServer.run("join Da", "give Da DAGGER:KNIFE 1 offhand", "attack Da ZOMBIE 4", "attack Da ZOMBIE 4 sweep", "inv Da",
				"gamemode Da creative", "attack Da ZOMBIE 4", "inv Da", "give Da IRON_SWORD 1 offhand", "attack Da ZOMBIE 4", "inv Da");
		assertTrue(out.contains("final damage=9.0 ZOMBIE health=11.0") && out.contains("final damage=6.5 ZOMBIE health=13.5"), out);
		assertTrue(out.contains("[inv] 40: IRON_SWORD x1 {MMOITEMS_ATTACK_DAMAGE=10.0, MMOITEMS_DURABILITY=49,"), out);
		assertFalse(out.contains("MMOITEMS_DURABILITY=48"), out);
		assertTrue(out.endsWith("final damage=4.0 ZOMBIE health=16.0\n> inv Da\n[inv] 40: IRON_SWORD x1\n"), out);
	}

	@Test
	void mmoArmorDividesDamageAndWears() {
		// Against PLATE the event damage reads 0.0 yet health falls 2.5 from 20 and durability 100
		// becomes 98; THIN leaves a 5-damage hit whole.
		String out = TestServer.run("join Ar", "join Hi", "give Ar ARMOR:PLATE 1 chest", "attack Hi Ar 10", "inv Ar", "give Ar ARMOR:THIN 1 chest",
				"attack Hi Ar 5");
		assertTrue(out.contains("final damage=0.0 Ar health=17.5"), out);
		assertTrue(out.contains("[inv] 38: IRON_CHESTPLATE x1 {MMOITEMS_ARMOR=20.0, MMOITEMS_DURABILITY=98,"), out);
		assertTrue(out.contains("final damage=5.0 Ar health=12.5"), out);
		// The same holds when the attacker holds BLADE; the hand is then emptied for later
		// attacks.
		out = TestServer.run("join Tk", "give Tk ARMOR:PLATE 1 chest", "give Hi SWORD:BLADE 1 hand", "attack Hi Tk 10", "give Hi AIR 1 hand");
		assertTrue(out.contains("final damage=0.0 Tk health=17.5"), out);
		// Full diamond and netherite sets each lose only 0.5 health and diamond boots take one
		// damage, while an unarmored player takes the full 3.
		out = TestServer.run("join Va", "give Va DIAMOND_HELMET 1 head", "give Va DIAMOND_CHESTPLATE 1 chest", "give Va DIAMOND_LEGGINGS 1 legs",
				"give Va DIAMOND_BOOTS 1 feet", "attack Hi Va 11.2", "inv Va", "join Ne", "give Ne NETHERITE_HELMET 1 head",
				"give Ne NETHERITE_CHESTPLATE 1 chest", "give Ne NETHERITE_LEGGINGS 1 legs", "give Ne NETHERITE_BOOTS 1 feet", "attack Hi Ne 12.8",
				"join No", "attack Hi No 3");
		assertTrue(out.contains("Va health=19.5") && out.contains("[inv] 36: DIAMOND_BOOTS x1 {Damage=1}"), out);
		assertTrue(out.contains("Ne health=19.5") && out.contains("final damage=3.0 No health=17.0"), out);
	}

	@Test
	void huntingAddsLevelDrops() {
		// The regex keeps only command echoes and [drops] lines. The first kill at level 1 yields
		// only BONE, at ohota 6 and main 3 all three drops come, and an unlisted mob yields none.
		String out = TestServer.run("join Hu", "mobkill Hu WolfKing", "level Hu ohota 6", "level Hu main 3", "mobkill Hu WolfKing", "mobkill Hu Other")
				.replaceAll("(?m)^(?!> |\\[drops\\]).*\n", "");
		assertTrue(out.contains("> mobkill Hu WolfKing\n[drops] BONE x1\n> level"), out);
		assertTrue(out.contains("[drops] LEATHER x2\n[drops] BONE x1\n[drops] APPLE x1\n"), out);
		assertTrue(out.endsWith("> mobkill Hu Other\n"), out);
	}

	@Test
	void brokenItemGivesGemsBack() {
		// RUBY and SAPPHIRE return to free slots 1 and 2.
		String out = TestServer.run("join Ge", "give Ge SWORD:GEMMED 1 hand", "itembreak Ge", "inv Ge");
		assertTrue(out.contains("[inv] 1: EMERALD x1 {MMOITEMS_ITEM_TYPE=GEM_STONE, MMOITEMS_ITEM_ID=RUBY}\n[inv] 2: DIAMOND x1"), out);
		// Fills all 36 main slots with stone so returned gems have to drop at the player's feet.
		for (int i = 0; i < 36; i++) TestServer.run("give Ge STONE 64 " + i);
		out = TestServer.run("give Ge SWORD:GEMMED 1 hand", "itembreak Ge");
		assertTrue(out.contains("[drop] world 0,64,0: EMERALD x1") && out.contains("[drop] world 0,64,0: DIAMOND x1"), out);
	}

	@Test
	void explosionsFollowBlowBlocks() throws Exception {
		// With blow_blocks false the explosion is cancelled and the stone stands.
		String out = TestServer.run("setblock world 1 64 1 STONE", "explode world 1 64 1", "block world 1 64 1");
		assertTrue(out.contains("[explode] cancelled") && out.contains("STONE minecraft:stone"), out);
		// After switching to true and reloading, the block is destroyed; the file is then reset
		// and reloaded.
		Files.writeString(TestServer.data("config.yml").toPath(), CONFIG.formatted("true"));
		out = TestServer.run("/hezar reload", "explode world 1 64 1", "block world 1 64 1");
		assertTrue(out.contains("1,64,1: AIR") && !out.contains("[explode] cancelled"), out);
		Files.writeString(TestServer.data("config.yml").toPath(), CONFIG.formatted("false"));
		TestServer.run("/hezar reload");
	}

	@Test
	void commandBans() {
		// /spawn and its namespaced form are banned in world; /home is unknown outside arena and
		// banned inside it; an operator passes the ban and reaches the unknown /spawn.
		String out = TestServer.run("join Cm", "as Cm /spawn", "as Cm /essentials:spawn", "as Cm /home", "as Cm /hezar", "tp Cm world 15 64 15",
				"as Cm /home", "op Cm", "as Cm /spawn");
		assertTrue(out.contains("> as Cm /spawn\n[Cm] §4Эта комманда запрещена в данном мире!"), out);
		assertTrue(out.contains("> as Cm /essentials:spawn\n[Cm] §4Эта комманда запрещена в данном мире!"), out);
		assertTrue(out.contains("> as Cm /home\n[Cm] Unknown command."), out);
		assertTrue(out.contains("[Cm] Ты чо, фемка? Права чекни!"), out);
		assertTrue(out.contains("[Cm] §4Эта комманда запрещена в данном регионе!"), out);
		assertTrue(out.endsWith("> as Cm /spawn\n[Cm] Unknown command. Type \"/help\" for help.\n"), out);
	}

	@Test
	void itemUseBans() {
		// POTION is refused everywhere in world; CAKE is eaten once outside arena, refused inside
		// it, then eaten by the operator, leaving the inventory empty.
		String out = TestServer.run("join Us", "give Us CONSUMABLE:POTION 2 hand", "consume Us", "give Us CONSUMABLE:CAKE 2 hand", "consume Us",
				"inv Us", "tp Us world 15 64 15", "consume Us", "op Us", "consume Us", "inv Us");
		assertTrue(out.contains("[Us] §4Использование этого предмета запрещено в данном мире!"), out);
		assertTrue(out.contains("[inv] 0: BREAD x1"), out);
		assertTrue(out.contains("[Us] §4Использование этого предмета запрещено в данном регионе!"), out);
		assertTrue(out.endsWith("> inv Us\n"), out);
	}

	@Test
	void loginRegistersPlayer() {
		TestServer.run("join Lg");
		// Joining must add the player to PlayerManager.
		assertTrue(PlayerManager.hasPlayer(Bukkit.getPlayer("Lg")));
	}

	@Test
	void gemApplicationOnlyLogs() {
		// Applying to a gemmed sword and to a plain one only logs, with no error line.
		String out = TestServer.run("join Gm", "give Gm SWORD:GEMMED 1 hand", "gem Gm", "give Gm IRON_SWORD 1 hand", "gem Gm");
		assertTrue(out.contains("Взлом жопы, всё ок, едем дальше.") && out.contains("нет в этом прдмете точки"), out);
		assertFalse(out.contains("[error]"), out);
	}
}
