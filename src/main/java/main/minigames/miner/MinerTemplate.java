/*
 * Reads one minefield template from a configuration section. Each of size, mines, time, name and
 * lore is taken only when present with the right type. Otherwise the default stays in place and a
 * level 3 debug message naming the section is logged. createMiner then builds a fresh board from
 * these values.
 */
package main.minigames.miner;

import main.Settings;

import org.bukkit.configuration.ConfigurationSection;

public class MinerTemplate {
    String name = "мины";
    String lore = "Описание";
    int size = 4;
    int mines = 1;
    /**
     * Time is read but not handed to the Miner that createMiner builds.
     */
    int time = 30*60;
    public MinerTemplate(ConfigurationSection c){
        // A missing key and a key with the wrong type are handled the same way, so a size of "4"
        // written as text keeps the default of 4.
        if (c.contains("size")&&c.isInt("size")){
            size = c.getInt("size");
        }else{
            Settings.debug("В "+c.getName()+" минере отсутствует параметр size, либо имеет неверный формат!", 3);
        }
        if (c.contains("mines")&&c.isInt("mines")){
            mines = c.getInt("mines");
        }else{
            Settings.debug("В "+c.getName()+" минере отсутствует параметр mines, либо имеет неверный формат!", 3);
        }

        if (c.contains("time")&&c.isInt("time")){
            time = c.getInt("time");
        }else{
            Settings.debug("В "+c.getName()+" минере отсутствует параметр time, либо имеет неверный формат!", 3);
        }

        if (c.contains("name")&&c.isString("name")){
            name = c.getString("name");
        }else{
            Settings.debug("В "+c.getName()+" минере отсутствует параметр name, либо имеет неверный формат!", 3);
        }
        if (c.contains("lore")&&c.isString("lore")){
            lore = c.getString("lore");
        }else{
            Settings.debug("В "+c.getName()+" минере отсутствует параметр lore, либо имеет неверный формат!", 3);
        }
        
    }
    /**
     * Each call builds a new board with its own random mine layout.
     */
    public Miner createMiner(){
        return new Miner(size, mines, name, lore);
    }
}
