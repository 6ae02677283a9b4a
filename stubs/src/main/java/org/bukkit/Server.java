// Part of the stand-in for the Minecraft server: worlds, players, the plug-in, its commands, the
// scheduler and the console output.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, PluginCommand> aliases = new LinkedHashMap<>();
    private JavaPlugin plugin;
    private ClassLoader pluginLoader = getClass().getClassLoader();

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[console] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player getPlayer(String name) {
        // Only whole names match, ignoring case, unlike Bukkit's server, which also falls back to
        // a player whose name starts with the given text.
        for (Player p : players.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void addPlayer(Player p) {
        players.put(p.getName(), p);
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public ClassLoader pluginClassLoader() {
        return pluginLoader;
    }

    /** Loads the plug-in named by the loader's plugin.yml, then calls onLoad and onEnable. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        pluginLoader = loader;
        YamlConfiguration yml = new YamlConfiguration();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        ConfigurationSection cmds = yml.getConfigurationSection("commands");
        if (cmds != null) {
            for (String name : cmds.getKeys(false)) {
                PluginCommand c = new PluginCommand(cmds.getString(name + ".usage") == null ? "" : cmds.getString(name + ".usage"));
                commands.put(name, c);
                for (String alias : cmds.getStringList(name + ".aliases")) aliases.put(alias, c);
            }
        }
        String name = yml.getString("name");
        plugin = (JavaPlugin) Class.forName(yml.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), commands);
        // onLoad and onEnable run back to back in one try, so a throwing onLoad skips onEnable and
        // is reported as an enabling error, whereas Bukkit calls onLoad while loading and onEnable
        // later.
        try {
            plugin.onLoad();
            plugin.onEnable();
        } catch (Throwable t) {
            error("Error occurred while enabling " + name, t);
        }
        return plugin;
    }

    public void disablePlugin() {
        if (plugin == null) return;
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            error("Error occurred while disabling " + plugin.getName(), t);
        }
        plugin = null;
    }

    private PluginCommand command(String label) {
        // Any text before ':' is dropped unchecked, whereas Bukkit only resolves such a prefix
        // when it names the command's own plugin.
        label = label.substring(label.indexOf(':') + 1);
        PluginCommand c = commands.get(label.toLowerCase());
        return c != null ? c : aliases.get(label.toLowerCase());
    }

    /** Runs a command line; a false return of the executor prints the command's usage. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        if (line.startsWith("/")) line = line.substring(1);
        String[] parts = line.split(" ");
        PluginCommand c = command(parts[0]);
        if (c == null || c.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            if (!c.getExecutor().onCommand(sender, c, parts[0], args) && !c.getUsage().isEmpty())
                for (String usage : c.getUsage().replace("<command>", parts[0]).split("\n")) sender.sendMessage(usage);
        } catch (Throwable t) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            error("Unhandled exception executing command '" + line + "'", t);
        }
        return true;
    }

    /** The completions for the last word of a command line; online player names by default. */
    public List<String> tabComplete(CommandSender sender, String line) {
        if (line.startsWith("/")) line = line.substring(1);
        String[] parts = line.split(" ", -1);
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        Command c = command(parts[0]);
        List<String> result = null;
        if (c != null && args.length > 0 && ((PluginCommand) c).getTabCompleter() != null)
            result = ((PluginCommand) c).getTabCompleter().onTabComplete(sender, c, parts[0], args);
        if (result == null) {
            result = new ArrayList<>();
            String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
            for (Player p : players.values()) if (p.getName().toLowerCase().startsWith(last)) result.add(p.getName());
        }
        return result;
    }

    public void print(String line) {
        out.println(line);
        out.flush();
    }

    public void error(String message, Throwable t) {
        print("[error] " + message + ": " + t);
        t.printStackTrace();
    }

    /** An item as the console prints it: material, amount, name, lore, then the other tags. */
    public String describe(ItemStack item) {
        if (item == null) return "nothing";
        StringBuilder sb = new StringBuilder(item.getType() + " x" + item.getAmount());
        net.minecraft.nbt.NBTTagCompound tag = item.tag().copy();
        if (tag.e("display")) {
            net.minecraft.nbt.NBTTagCompound display = tag.compound("display");
            if (display.get("Name") != null) sb.append(" \"").append(display.get("Name")).append('"');
            if (display.get("Lore") != null) sb.append(" lore=").append(display.get("Lore"));
            tag.put("display", null);
        }
        if (!tag.asMap().isEmpty()) sb.append(' ').append(tag);
        return sb.toString();
    }
}
