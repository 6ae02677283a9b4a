/*
 * Holds one stat that an upgrade raises, read from a config section, and works out its amount at a
 * given level with linear percent growth. value and perlevel give the per-level amount and its
 * percent rise per level. preval and preperlvl give the starting amount and, unless set, copy
 * value and perlevel.
 */
package main.toch;

import org.bukkit.configuration.ConfigurationSection;

public class TochStat {
// Тип задаёт поведение нашей статы. Что с ней делать?   
public String type;
    
// Будет ли она в процентах
public boolean percent = false;
// Имя этого хуйца
public String name = "Unname";
public Double value = 0.0;
public int perlevel = 0;
// Пока-значение (то что будет в самом начале, то от чего будем строить все остальные проценты)
public Double preval = 0.0;
public int preperlvl = 0;
public String fr = "PWEAPON";

    public TochStat(ConfigurationSection c) {
        this.type = c.getString("type");
        
        // preval and preperlvl are copied here first, so their own keys, read further down,
        // override them only when present.
        if (c.contains("value")) {
           this.value = c.getDouble("value"); 
           this.preval = c.getDouble("value");
        }
            
        if (c.contains("perlevel")) {
            this.perlevel = c.getInt("perlevel");
            this.preperlvl = c.getInt("perlevel");
        }
        
        if (c.contains("name"))
            this.name = c.getString("name");
               
        if (c.contains("preval"))
            this.preval = c.getDouble("preval");
        
        if (c.contains("preperlvl"))
            this.preperlvl = c.getInt("preperlvl");
        
        if (c.contains("for"))
            this.fr = c.getString("for");

        if (c.contains("percent") && c.isBoolean("percent"))
            this.percent = c.getBoolean("percent");
    }
    
    public Double getPercentPreValue(double orig) {
        // Equals orig * preperlvl / (100 + preperlvl): for orig 110 and preperlvl 10 the divisor
        // is 11, giving 10; with preperlvl 0 the divisor becomes infinite and the result 0.
        return orig * (1 / (100.0 / this.preperlvl + 1));
    }
    
     public Double getPercentFinalValue(double orig) {
        return (orig / 100) * (this.perlevel);
    }
     
    public Double getPercentFullValue(double orig, int level, int min) {
        Double full = 0.0;
        level -= min;
        
        // Sums the per-level amounts for levels min to level-1, ignoring orig: value 10, perlevel
        // 10, min 0, level 3 gives 10 + 11 + 12 = 33; level at or below min gives 0.
        for (int i = 0; i < level; i++) {
            full = full + (value + (value / 100 * (perlevel * i)));
        }
        
        return full;
    }
    
    public Double getPreValue(int min) {
        // For preval 10, preperlvl 20, min 3: 10 + 10/100 * 40 = 14; min 1 returns preval itself.
        return this.preval + (this.preval / 100 * (this.preperlvl * (min - 1)));
    }
    
    public Double getFinalValue(int level) {
        return this.value + (this.value / 100 * (this.perlevel * (level - 1)));
    }
    
    public Double getFullValue(int level, int min) {
        Double full = 0.0;
        level -= min;
        
        for (int i = 0; i < level; i++) {
            full = full + (value + (value / 100 * (perlevel * i)));
        }
        
        return full;
    }
    
}
