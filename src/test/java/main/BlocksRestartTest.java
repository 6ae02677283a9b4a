package main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: blocks saved by an earlier run are placed again, marked, on start. */
class BlocksRestartTest {

	@Test
	void savedBlocksComeBackOnStart(@TempDir Path dir) throws Exception {
		TestServer.file(dir, "plugins/MMOItems/items.yml", BlocksTest.ITEMS);
		TestServer.file(dir, "plugins/hezar/blocks.yml", BlocksTest.BLOCKS);
		TestServer.file(dir, "plugins/hezar/blocks_saved/1.yml", "ORE:\n- world:4,64,4\n");
		TestServer.start(dir);
		String out = TestServer.run("block world 4 64 4", "join Re", "give Re TOOL:PICK 1 hand", "break Re 4 64 4");
		assertTrue(out.contains("[block] world 4,64,4: FURNACE minecraft:furnace[facing=north] ZARJ_BLOCK_ID=1"), out);
		assertTrue(out.contains("[drop] world 4,64,4: COAL x2"), out);
	}
}
