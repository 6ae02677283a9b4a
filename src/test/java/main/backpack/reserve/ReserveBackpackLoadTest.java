/*
 * Writes three saved reserve backpack files before starting the server, then checks through
 * /zbackpack info and player joins how the plug-in treats them by age. Each file holds three coal
 * and was last opened 1, 50 or 61 days and one hour ago.
 */
package main.backpack.reserve;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;

import main.TestServer;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reserve backpacks saved by an earlier run come back on start, and old ones expire. */
class ReserveBackpackLoadTest {
	static final String FRESH = "00000000-0000-0000-0000-000000000001", OLD = "00000000-0000-0000-0000-000000000002",
			ANCIENT = "00000000-0000-0000-0000-000000000003";

	/**
	 * Writes the slot count 27 and then a ZBackpackLoader through one Bukkit object stream, the
	 * layout the plug-in reads back from saved_backpacks.
	 */
	static void save(Path dir, String uuid, String creator, int daysAgo) throws Exception {
		ItemStack[] items = new ItemStack[27];
		items[0] = new ItemStack(Material.COAL, 3);
		// The extra hour keeps the age just past the whole day count, e.g. 50 days and 1 hour.
		LocalDateTime opened = LocalDateTime.now().minusDays(daysAgo).minusHours(1);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes);
		out.writeInt(27);
		out.writeObject(new ZBackpackLoader(uuid, creator, opened, opened, items, 27));
		out.close();
		Path file = dir.resolve("plugins/hezar/saved_backpacks/" + uuid + ".zbackpack");
		Files.createDirectories(file.getParent());
		Files.write(file, bytes.toByteArray());
	}

	@Test
	void savedBackpacksLoadAndExpire(@TempDir Path dir) throws Exception {
		save(dir, FRESH, "Fresh", 1);
		save(dir, OLD, "Old", 50);
		save(dir, ANCIENT, "Ancient", 61);
		TestServer.start(dir);
		String out = TestServer.run("/zbackpack info " + FRESH, "/zbackpack info " + OLD, "/zbackpack info " + ANCIENT, "join Fresh", "join Old");
		// The 1- and 50-day backpacks keep their coal (1/27), while the 61-day one comes back
		// empty (0/27).
		assertTrue(out.matches("(?s).*info " + FRESH + "\n.*creator: Fresh\n.*size: 1/27\n.*info " + OLD + ".*size: 1/27\n.*info " + ANCIENT + ".*size: 0/27\n.*"), out);
		// Joining as the creator of the 50-day backpack warns that it will be cleared in 10 days.
		// The 1-day creator gets no red message.
		assertTrue(out.contains("[Old] §4Некоторые ваши рюкзаки скоро будут очищенны!") && out.contains("будет очищен через 10дней"), out);
		assertFalse(out.contains("[Fresh] §4"), out);
	}
}
