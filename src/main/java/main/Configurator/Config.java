/*
 * A generic list holder whose load accepts a config section but changes nothing.
 */
package main.Configurator;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class Config<T>{
    public List<T> list = new ArrayList<>();
    public void load(ConfigurationSection c){
        return;
    }
}
