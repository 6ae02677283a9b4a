/*
 * Loads command bans from a configuration section into two static lists, one for worlds and one
 * for regions, and answers BansEventer's lookups against them. Each load call replaces both lists
 * with new ones, so a list returned earlier by getAllRegs or getAllWorlds keeps the old entries.
 */
package main.blocker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Settings;

import org.bukkit.configuration.ConfigurationSection;

public class CmdConfig {

    static List<BlockerCmd> regs_ban = new ArrayList<>();
    static List<BlockerCmd> worlds_ban = new ArrayList<>();

    /**
     * Under "world", each key is a world name mapping to a command or a list of commands; under
     * "region", each key is a world name holding region ids that map the same way. Values of any
     * other type are skipped without a message.
     */
    public static void load(ConfigurationSection c) {
        regs_ban = new ArrayList<>();
        worlds_ban = new ArrayList<>();
        if(c.contains("world") && c.isConfigurationSection("world")) {
            ConfigurationSection world_c = c.getConfigurationSection("world");
            Set<String> keys = world_c.getKeys(false);
            for(String key : keys){
                if(world_c.isList(key)) worlds_ban.add(new BlockerCmd(key,world_c.getStringList(key)));
                else if (world_c.isString(key)) worlds_ban.add(new BlockerCmd(key,world_c.getString(key)));
            }
        } else Settings.debug("{CMDBAN}Отсутствуют миры в конфигах комманд",4);

        // A missing region section is silent, unlike a missing world section.
        if(c.contains("region") && c.isConfigurationSection("region")) {
            ConfigurationSection region_c = c.getConfigurationSection("region");
            Set<String> keys = region_c.getKeys(false);
            for(String key : keys){
                if(region_c.isConfigurationSection(key)){
                    ConfigurationSection region_world_c = region_c.getConfigurationSection(key);
                    Set<String> ks = region_world_c.getKeys(false);
                    for(String k : ks) {
                        if(region_world_c.isList(k)) regs_ban.add(new BlockerCmd(key,k,region_world_c.getStringList(k)));
                        else if (region_world_c.isString(k)) regs_ban.add(new BlockerCmd(key,k,region_world_c.getString(k)));
                    }
                }
            }
        }
    }

    public static List<BlockerCmd> getAllRegs() {
        return regs_ban;
    }

    public static List<BlockerCmd> getAllWorlds() {
        return worlds_ban;
    }

    /**
     * Matches by name only, ignoring which world the region is in.
     */
    public static boolean regInBan(String reg){
        for(BlockerCmd cmd : regs_ban){
            if(cmd.getName().equals(reg)) return true;
        }
        return false;
    }

    public static boolean worldInBan(String reg){
        for(BlockerCmd cmd : worlds_ban){
            if(cmd.getName().equals(reg)) return true;
        }
        return false;
    }

    /**
     * World and region id must match exactly; only the command is compared ignoring case. With
     * region world/spawn banning tpa, hasBanReg("world", "spawn", "TPA") is true.
     */
    public static boolean hasBanReg(String world, String reg, String ban){
        for(BlockerCmd cmd : regs_ban){
            if(cmd.isWorld(world))
                if(cmd.getName().equals(reg))
                    if(cmd.hasBan(ban)) return true;
        }
        return false;
    }

    public static boolean hasBanWorld(String world, String ban){
        for(BlockerCmd cmd : worlds_ban){
            if(cmd.getName().equals(world))
                if(cmd.hasBan(ban)) return true;
        }
        return false;
    }
}
