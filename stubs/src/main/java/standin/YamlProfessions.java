// Part of the stand-in for the Minecraft server: the professions the console prints.
package standin;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

final class YamlProfessions {
    static List<String> list(Server server) {
        return YamlConfiguration.loadConfiguration(new File(server.getFolder(), "plugins/MMOCore/professions.yml")).getStringList("professions");
    }
}
