/*
 * Loads item-use bans from a configuration section into static world and region lists of
 * BlockerUse, and answers BansEventer's consumable checks against them. Like CmdConfig, load
 * discards the previous lists, so lookups see only the most recent load.
 */
package main.blocker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Settings;

import org.bukkit.configuration.ConfigurationSection;

public class UseConfig {

    static List<BlockerUse> regs_ban = new ArrayList<>();
    static List<BlockerUse> worlds_ban = new ArrayList<>();

    /**
     * Same shape as the command config, but each value is an item string such as "APPLE" or
     * "CONSUMABLE.APPLE", or a list of them; keys whose value is neither a list nor a string are
     * skipped.
     */
    public static void load(ConfigurationSection c) {
        regs_ban = new ArrayList<>();
        worlds_ban = new ArrayList<>();
        if(c.contains("world") && c.isConfigurationSection("world")) {
            ConfigurationSection world_c = c.getConfigurationSection("world");
            Set<String> keys = world_c.getKeys(false);
            for(String key : keys){
                if(world_c.isList(key)) worlds_ban.add(new BlockerUse(key,world_c.getStringList(key)));
                else if (world_c.isString(key)) worlds_ban.add(new BlockerUse(key,world_c.getString(key)));
            }
        } else Settings.debug("{CMDBAN}Отсутствуют миры в конфигах использования",4);

        // Region bans sit one level deeper: region, then world name, then region id.
        if(c.contains("region") && c.isConfigurationSection("region")) {
            ConfigurationSection region_c = c.getConfigurationSection("region");
            Set<String> keys = region_c.getKeys(false);
            for(String key : keys){
                if(region_c.isConfigurationSection(key)){
                    ConfigurationSection region_world_c = region_c.getConfigurationSection(key);
                    Set<String> ks = region_world_c.getKeys(false);
                    for(String k : ks) {
                        if(region_world_c.isList(k)) regs_ban.add(new BlockerUse(key,k,region_world_c.getStringList(k)));
                        else if (region_world_c.isString(k)) regs_ban.add(new BlockerUse(key,k,region_world_c.getString(k)));
                    }
                }
            }
        }
    }

    public static List<BlockerUse> getAllRegs() {
        return regs_ban;
    }

    public static List<BlockerUse> getAllWorlds() {
        return worlds_ban;
    }

    /**
     * Matches a region id in any world.
     */
    public static boolean regInBan(String reg){
        for(BlockerUse cmd : regs_ban){
            if(cmd.getName().equals(reg)) return true;
        }
        return false;
    }

    /**
     * Looks up world-level entries by world name.
     */
    public static boolean worldInBan(String reg){
        for(BlockerUse cmd : worlds_ban){
            if(cmd.getName().equals(reg)) return true;
        }
        return false;
    }

    /**
     * With region world/arena banning "APPLE", hasBanReg("world", "arena", "consumable", "apple")
     * is true, since the bare id defaults to CONSUMABLE and both parts compare ignoring case.
     */
    public static boolean hasBanReg(String world, String reg, String ban_type, String ban_id){
        for(BlockerUse cmd : regs_ban){
            if(cmd.isWorld(world))
                if(cmd.getName().equals(reg))
                    if(cmd.hasBan(ban_type,ban_id)) return true;
        }
        return false;
    }

    /**
     * World entries are picked by name alone; their world field is not consulted.
     */
    public static boolean hasBanWorld(String world, String ban_type, String ban_id){
        for(BlockerUse cmd : worlds_ban){
            if(cmd.getName().equals(world))
                if(cmd.hasBan(ban_type,ban_id)) return true;
        }
        return false;
    }
}
