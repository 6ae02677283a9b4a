// Part of the stand-in for the Minecraft server: the server program.
// Usage: java -jar standin-server-all.jar <server folder> <plug-in jar>
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

public class ServerMain {
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java -jar standin-server-all.jar <server folder> <plug-in jar>");
            System.exit(2);
        }
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[1]).toURI().toURL()}, ServerMain.class.getClassLoader());
        Console console = Console.start(new File(args[0]), System.out, loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.isStopped() && (line = in.readLine()) != null) console.line(line);
        console.stop();
    }
}
