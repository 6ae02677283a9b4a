/*
 * Holds one configured item-use ban: a world or region name, the world for region entries, and
 * banned MMOItems parsed from strings of the form ID or TYPE.ID. hasBan reports a hit when any
 * parsed entry matches both the type and the id, ignoring case.
 */
package main.blocker;

import java.util.ArrayList;
import java.util.List;

import main.Settings;

public class BlockerUse {

    List<MmoItemContainer> uses = new ArrayList<>();
    String world = "world", name ="";

    /**
     * Two-argument constructors leave world at "world"; UseConfig checks isWorld only for region
     * entries.
     */
    public BlockerUse(String nm, List<String> list) {
        name = nm;
        uses = new ArrayList<>();
        for(String s : list) uses.add(new MmoItemContainer(s));
    }

    public BlockerUse(String nm, String cmd) {
        name = nm;
        uses = new ArrayList<>();
        uses.add(new MmoItemContainer(cmd));
    }

    public BlockerUse(String w, String nm, List<String> list) {
        world = w;
        name = nm;
        uses = new ArrayList<>();
        for(String s : list) uses.add(new MmoItemContainer(s));
    }

    public BlockerUse(String w, String nm, String cmd) {
        world = w;
        name = nm;
        uses = new ArrayList<>();
        uses.add(new MmoItemContainer(cmd));
    }

    public String getName(){
        return name;
    }

    public List<MmoItemContainer> getCmds(){
        return uses;
    }

    public boolean isEqual(String nm){
        if(name.equals(nm)) return true;
        return false;
    }

    public boolean isWorld(String w) {
        if(world.equals(w)) return true;
        return false;
    }

    public boolean hasBan(String type, String id){
        for(MmoItemContainer use : uses){
            if(use.checkType(type)){
                if(use.checkId(id)) return true;
            }
        }
        return false;
    }

    class MmoItemContainer {
        String type = "CONSUMABLE";
        String id="";

        // Accepts "ID" or "TYPE.ID"
        public MmoItemContainer(String s){
            // Spaces are removed first, so "CONSUMABLE. APPLE" parses the same as
            // "CONSUMABLE.APPLE".
            s = s.replaceAll(" ","");
            String[] parts = s.split("\\.");
            // Only a string made of dots, such as "..", splits to no parts; the entry then keeps
            // its defaults.
            if(parts.length == 0) {
                Settings.debug("Не верный предмет в юз конфиге банов",4);
                return;
            } else if(parts.length == 1) {
                id = parts[0];
            } else if(parts.length == 2) {
                type = parts[0];
                id = parts[1];
            }
        }

        public boolean checkType(String typ){
            if(type.equalsIgnoreCase(typ)) return true;
            return false;
        }

        public boolean checkId(String i){
            if(id.equalsIgnoreCase(i)) return true;
            return false;
        }
    }
}
