/*
 * Holds one regen entry read from a config section: world name, amount, timer and a flat list of
 * BlockLocation. Each "locations" string is either a single point or an "x1,y1,z1:x2,y2,z2"
 * region, which addRegion expands into every block of the box. putLocation and cmdAddLoc add more
 * locations at runtime using the same rules.
 */
package main.blocks;

import java.util.ArrayList;
import java.util.List;

import main.Settings;

import org.bukkit.configuration.ConfigurationSection;

public class BlockRegen {

    /**
     * These defaults apply when the section lacks the matching key.
     */
    public String world = "world";
    public int amount = 1;
    public int timer = 60;

    public List<BlockLocation> blocks_locs = new ArrayList<>();

    public BlockRegen(ConfigurationSection c){

        if(c.contains("world")) world = c.getString("world");
        if(c.contains("amount")) amount = c.getInt("amount");
        if(c.contains("timer")) timer = c.getInt("timer");

        if(c.contains("locations")) {

            if(c.getList("locations") != null){
                List<String> locs = c.getStringList("locations");

                for (String s : locs) {

                    // Any string containing ":" is treated as a region, and anything else goes to
                    // the BlockLocation string constructor.
                    if(s.matches("(.*):(.*)")){
                        List<BlockLocation> bl = addRegion(s);
                        blocks_locs.addAll(bl);
                    } else blocks_locs.add(new BlockLocation(s));

                }

                Settings.debug("Реген загружен. Мир = " + world + "| Количество = " + amount);
            } else {
                Settings.debug("Ошибка загрузки регена, отсутствуют локации");
            }

        } else Settings.debug("Ошибка загрузки регена блока. Отсутствует параметр locations");

    }

    public List<BlockLocation> addRegion(String s){

        List<BlockLocation> bl = new ArrayList<>();

        String[] s_arr = s.split(":");
        String floc = s_arr[0];
        String tloc = s_arr[1];

        String[] from_locs = floc.split(",");
        String[] to_locs = tloc.split(",");

        Integer from_x = Integer.parseInt(from_locs[0]);
        Integer from_y = Integer.parseInt(from_locs[1]);
        Integer from_z = Integer.parseInt(from_locs[2]);

        Integer to_x = Integer.parseInt(to_locs[0]);
        Integer to_y = Integer.parseInt(to_locs[1]);
        Integer to_z = Integer.parseInt(to_locs[2]);

        // Corners may come in any order; on each axis the smaller value becomes the start and the
        // inclusive count is the difference plus one.
        boolean from_x_big = from_x >= to_x;
        boolean from_y_big = from_y >= to_y;
        boolean from_z_big = from_z >= to_z;

        int x_dist; int smallest_x;
        if(from_x_big){
            x_dist = from_x - to_x + 1;
            smallest_x = to_x;
        } else {
            x_dist = to_x - from_x + 1;
            smallest_x = from_x;
        }

        int y_dist; int smallest_y;
        if(from_y_big){
            y_dist = from_y - to_y + 1;
            smallest_y = to_y;
        } else {
            y_dist = to_y - from_y + 1;
            smallest_y = from_y;
        }

        int z_dist; int smallest_z;
        if(from_z_big){
            z_dist = from_z - to_z + 1;
            smallest_z = to_z;
        } else {
            z_dist = to_z - from_z + 1;
            smallest_z = from_z;
        }

        // For "0,64,0:2,65,0" the counts are 3, 2 and 1, giving 6 locations from (0,64,0) to
        // (2,65,0), with x varying slowest and z fastest.
        for(int i = 0; i < x_dist; i++){
            for(int j = 0; j < y_dist; j++){
                for(int h = 0; h < z_dist; h++){
                    bl.add(new BlockLocation(smallest_x+i,smallest_y+j,smallest_z+h));
                }
            }
        }

        return bl;
    }

    public void putLocation(String s){

        if(s.matches("(.*):(.*)")){
            List<BlockLocation> bl = addRegion(s);
            blocks_locs.addAll(bl);
        } else blocks_locs.add(new BlockLocation(s));

    }

    public void cmdAddLoc(String s){
        putLocation(s);
        // amount rises by exactly one per call, even when the string expands to a region of many
        // blocks.
        amount ++;
    }

}
