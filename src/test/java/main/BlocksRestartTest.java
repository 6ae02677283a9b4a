package main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Blocks saved by an earlier run are placed again, marked, on start; broken ones are not. */
class BlocksRestartTest {

	@Test
	void savedBlocksComeBackOnStart(@TempDir Path dir) throws Exception {
		TestServer.file(dir, "plugins/MMOItems/items.yml", BlocksTest.ITEMS);
		TestServer.file(dir, "plugins/hezar/blocks.yml", BlocksTest.BLOCKS);
		// Seeds an ORE at 4,64,4 as if saved by an earlier run.
		TestServer.file(dir, "plugins/hezar/blocks_saved/1.yml", "ORE:\n- world:4,64,4\n");
		TestServer.start(dir);
		String out = TestServer.run("block world 4 64 4", "join Re", "give Re BLOCK:ORE 1 hand", "place Re 5 64 5", "/hezar save blocks",
				"give Re TOOL:PICK 1 hand", "break Re 4 64 4", "break Re 5 64 5", "stop");
		assertTrue(out.contains("[block] world 4,64,4: FURNACE minecraft:furnace[facing=north] ZARJ_BLOCK_ID=1"), out);
		assertTrue(out.contains("[drop] world 4,64,4: COAL x2"), out);
		// The last ORE blocks are broken: the saved file lists none, and the next start (a new JVM, as the
		// plug-in keeps static state) leaves them gone.
		assertTrue(YamlConfiguration.loadConfiguration(TestServer.data("blocks_saved/1.yml")).getStringList("ORE").isEmpty());
		// Same classpath and directory, so the second run reads the blocks_saved file written by
		// stop.
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "standin.ServerMain", dir.toString(), dir.toString()).redirectErrorStream(true).start();
		// Closing input after stop lets the child exit, so readAllBytes returns.
		server.getOutputStream().write("block world 4 64 4\nblock world 5 64 5\nstop\n".getBytes(StandardCharsets.UTF_8));
		server.getOutputStream().close();
		out = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Both spots must be air: broken blocks are not placed again.
		assertTrue(out.contains("[block] world 4,64,4: AIR minecraft:air\n> block world 5 64 5\n[block] world 5,64,5: AIR minecraft:air\n"), out);
	}
}
