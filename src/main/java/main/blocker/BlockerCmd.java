/*
 * Holds one configured command ban: a name that is a world name for world bans or a region id for
 * region bans, the world a region belongs to, and the banned command names.
 */
package main.blocker;

import java.util.ArrayList;
import java.util.List;

import main.Settings;

public class BlockerCmd {

    List<String> cmds = new ArrayList<>();
    /**
     * The two-argument constructors leave world at "world"; CmdConfig consults isWorld only for
     * region entries.
     */
    String world = "world", name ="";

    /**
     * Each constructor copies the given commands into a fresh list rather than keeping the
     * caller's list.
     */
    public BlockerCmd(String nm, List<String> list) {
        Settings.debug(" Загрузка запрета комманд. Мир:"+nm,"e");
        name = nm;
        cmds = new ArrayList<>();
        cmds.addAll(list);
    }

    public BlockerCmd(String nm, String cmd) {
        Settings.debug(" Загрузка запрета комманды мира. Мир:"+nm,"e");
        name = nm;
        cmds = new ArrayList<>();
        cmds.add(cmd);
    }

    public BlockerCmd(String w, String nm, List<String> list) {
        Settings.debug(" Загрузка запрета комманды региона мир:"+w+" регион:"+nm+" кол-во cmds:"+list.size(),"e");
        world = w;
        name = nm;
        cmds = new ArrayList<>();
        cmds.addAll(list);
    }

    public BlockerCmd(String w, String nm, String cmd) {
        Settings.debug(" Загрузка запрета комманды региона мир:"+w+" регион:"+nm+" кол-во cmds:1","e");
        world = w;
        name = nm;
        cmds = new ArrayList<>();
        cmds.add(cmd);
    }

    public String getName(){
        return name;
    }

    public String getWorld(){
        return world;
    }

    public boolean isWorld(String w) {
        if(world.equals(w)) return true;
        return false;
    }

    public List<String> getCmds(){
        return cmds;
    }

    public boolean isEqual(String nm){
        if(name.equals(nm)) return true;
        return false;
    }

    /**
     * Case-insensitive: a ban on "Home" blocks "home" and "HOME".
     */
    public boolean hasBan(String s){
        for(String cmd : cmds) {
            if(cmd.equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    /**
     * Unlike hasBan, this compares with exact case.
     */
    public boolean justCheck(String s){
        return cmds.contains(s);
    }

}
