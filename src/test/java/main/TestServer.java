package main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Console;

/**
 * Starts the stand-in server in this JVM with the plug-in from the classpath, as the server loads
 * it, and feeds it console lines. The plug-in keeps static state, so one server per test class.
 */
public final class TestServer {
	/**
	 * One buffer holds all output. output() drains it, so each call returns only its own lines.
	 */
	private static final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private static Console console;
	static Path folder;

	/** Writes a file of the server folder, e.g. "plugins/MMOItems/items.yml". */
	public static void file(Path dir, String path, String text) throws IOException {
		Path p = dir.resolve(path);
		Files.createDirectories(p.getParent());
		Files.writeString(p, text);
	}

	/** Starts the server and returns what it printed while enabling. */
	public static String start(Path dir) throws Exception {
		folder = dir;
		// UTF-8 keeps the Cyrillic text and § codes intact. The test class loader supplies the
		// plug-in classes.
		console = Console.start(dir.toFile(), new PrintStream(buffer, true, StandardCharsets.UTF_8), TestServer.class.getClassLoader());
		return output();
	}

	/** Runs the lines and returns what the server printed for them. */
	public static String run(String... lines) {
		for (String line : lines) console.line(line);
		return output();
	}

	public static File data(String path) {
		return folder.resolve("plugins/hezar/" + path).toFile();
	}

	private static String output() {
		String s = buffer.toString(StandardCharsets.UTF_8);
		buffer.reset();
		return s;
	}
}
