/*
 * Starts the server on an empty temporary folder and checks that enabling prints no error and
 * writes each listed default file. It then sends console commands that each get a refusal or usage
 * text. Next it edits hueta/calc.yml and reloads. Finally it stops the server and checks the
 * farewell line.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Enable on a fresh server folder, reload, stop. */
class StartStopTest {

	@Test
	void freshFolderEnablesReloadsAndStops(@TempDir Path dir) throws Exception {
		String start = TestServer.start(dir);
		assertFalse(start.contains("[error]"), start);
		for (String f : new String[] {"config.yml", "ohota.yml", "blocks.yml", "cmdblocks.yml", "toch.yml", "hueta/calc.yml",
				"hueta/test.yml", "Shops/shops.yml", "blocker/cmd_ban.yml", "blocker/use_ban.yml", "compass.yml", "lootboxes.yml",
				"reitem.yml", "lore.yml", "minigames/miner.yml"})
			assertTrue(TestServer.data(f).isFile(), f);

		String out = TestServer.run("/hezar", "/convert", "/zblocks give Nobody stone", "/zbackpack info x");
		assertTrue(out.contains("Вводить что-то для лохов, да?"), out);
		assertTrue(out.contains("Дятел, это только для игроков"), out);
		assertTrue(out.contains("Игрока Nobody нет на сервере!"), out);
		assertTrue(out.contains("/zbackpack open|give|info <uuid>"), out);

		// The edited power of 3 must show up as 6.0 in the calc answer, which proves /hezar reload
		// reread the file.
		Files.writeString(TestServer.data("hueta/calc.yml").toPath(), "stats:\n  bow:\n    power: 3\n");
		out = TestServer.run("/hezar reload", "/hezar calc 200,0");
		assertTrue(out.contains("bow power = 6.0"), out);

		out = TestServer.run("stop");
		assertTrue(out.contains("Старичок, иди на шашлычок!"), out);
		assertFalse(out.contains("[error]"), out);
	}
}
