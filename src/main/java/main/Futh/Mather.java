/*
 * Reduces raw damage by armor as raw*(1-A/(5*raw+A)), where A is the armor, or armor²/30 when
 * armor is above 30.
 */
package main.Futh;

import main.Settings;

public class Mather {
    static public Double calcDamage(Double raw_damage,Double armor){
        Double damage=0d;
        Double armor_coef=1d;
        if(armor.doubleValue()>30d){ armor_coef=(armor.doubleValue()/30d); }
        Double new_armor= armor*armor_coef;
        Settings.debug("{DAMAGE TEST}chenged armor "+ new_armor);
        // Example: raw 10 with armor 60 gives A=120 and 10*(50/170)≈2.94.
        damage=raw_damage * (1-(new_armor/(raw_damage*5d + new_armor)));
        return damage;
    }

}
