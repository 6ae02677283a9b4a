package main.toch;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import main.Settings;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class Tochilka {
    
    public int id;
    // Шанс успеха
    public Double chance = 100.0;
    // Чем мы должны заточить
    public int rune_level = 1;
    // Ограничения на уровень точилки
    public int min = 0;
    /**
     * Upper level bound, exclusive in isUpdatable.
     */
    public int max = 10;
    // На сколько уменьшается шанс с каждым уровнем выше min. decr = decrement
    public Double decr = 0.0;
    
    public Random rand = new Random();
    
    public boolean down = false;
    public boolean broke_in_null = false;
    public boolean broke_in_fall = false;
    
    // Список предметов, на которые работает данная точилка
    // [тип][id]
    public List<String[]> list_items = new ArrayList<>();
    // Список статов, которые эта точилка заточить должна.
    public List<TochStat> list_stats = new ArrayList<>();
    
    public Tochilka(ConfigurationSection c) {
        // A missing or non-integer id is only reported to the console; loading goes on and id
        // still takes whatever getInt returns.
        if (!c.contains("id") || !c.isInt("id")){
            Bukkit.getConsoleSender().sendMessage("§4{ТОЧИЛКА} Не удалось загрузить точилку " + c.getName() + " Отсутствует id.");
        }
        
        this.id = c.getInt("id");
        
        if (c.contains("chance")) {
            this.chance = c.getDouble("chance");
        }
        
        if (c.contains("decr")) {
            this.decr = c.getDouble("decr");
        }
        
        if (c.contains("down") && c.isBoolean("down")) {
            this.down = c.getBoolean("down");
            
            // broke_in_null is read only when down is true; otherwise it stays false.
            if (this.down) {
                if (c.contains("broke_in_null") && c.isBoolean("broke_in_null")) 
                    this.broke_in_null = c.getBoolean("broke_in_null");
            }
        }
        
        if (c.contains("broke_in_fall") && c.isBoolean("broke_in_fall")) {
            this.broke_in_fall = c.getBoolean("broke_in_fall");
        }
        
        if (c.contains("min") && c.isInt("min")) {
            this.min = c.getInt("min");
        }
        
        if (c.contains("max") && c.isInt("max")) {
            this.max = c.getInt("max");
        }
        
        if (c.contains("to")) {
            for (String s : c.getStringList("to")) {
                s.split("\\.");

                // hasItem compares only the first two dot-separated parts, so each entry is
                // expected as type.id; parts after a second dot are kept but never compared.
                list_items.add(s.split("\\."));
            }
        }
        
        if (c.contains("stats")) {
            ConfigurationSection cs = c.getConfigurationSection("stats");
            
            Set<String> setofkeys = cs.getKeys(false);

            // Each child key under stats must itself be a section, since it is passed straight to
            // the TochStat constructor.
            for (String s : setofkeys) {
                list_stats.add(new TochStat(cs.getConfigurationSection(s)));
            }
        }
        
        if (c.contains("rune")) {
            // A whole number is taken as is; a decimal rune value is truncated, so 2.7 becomes 2.
            if (c.isInt("rune"))
                this.rune_level = c.getInt("rune");
            else if (c.isDouble("rune"))
                this.rune_level = (int)c.getDouble("rune");
        }
        
        Settings.debug("{ТОЧИЛКИ} ЗАГРУЖЕНА ТОЧИЛКА " + c.getName());
    }
    
    public boolean hasItem(String type, String mmoid) {
        Settings.debug("{ТОЧИЛКИ} HasItem тип = |" + type + "| id = |" + mmoid + "|");
        
        for (String[] sarr : list_items) {
            // Both parts compare case-insensitively, and the first matching entry ends the search.
            if (sarr[0].equalsIgnoreCase(type) && sarr[1].equalsIgnoreCase(mmoid)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isUpdatable(int level) {
        // min is inclusive and max exclusive: with the defaults 0 and 10, levels 0 to 9 can be
        // upgraded.
        if (level >= min && level < max)
            return true;
        
        return false;
    }
    
    // Меняем значение стата в лоре на новое
    public List<String> addLore(List<String> lore, int lvl, Double stat, TochStat ts, Double new_stat) {
        boolean find = false;
        int i = 0;
        for (String s : lore) {
            // ts.name is placed into the pattern unescaped, so regex characters in a stat name act
            // as pattern syntax; (?iu) makes the name match case-insensitively with Unicode case
            // folding.
            String key_regex  = "(.*)((?iu)" + ts.name + ")(.*)";
            
            if (s.matches(key_regex)) {
                // The class [.[0-9]+] is a union of dot, digits and plus, so the group is one or
                // more digits 1-9 followed by any dots, digits or pluses; for "Damage: +10.5"
                // group 1 is "10.5", while a number starting with 0 is not found.
                String numb_regex = ":[a-zA-Z \\W]*([1-9]+[.[0-9]+]*)";
                Pattern patt = Pattern.compile(numb_regex);
                Matcher match = patt.matcher(s);

                if (match.find()) {
                    Settings.debug("{TOCHKA} Найдена хуета = " + match.group());
		 
                    for (int j = 0; j < match.groupCount(); j++) {
                        Settings.debug("{TOCHKA} Группа хуеты(" + j + ") = " + match.group(j + 1));
                    }
                } else {
                    // A line naming the stat without a number is not the stat's line.
                    Settings.debug("{TOCHKA} пизда..." + s);
                    // i is advanced by hand here because continue skips the increment at the loop
                    // end, and i must stay the index of s for lore.set.
                    i++;
                    continue;
                }

                // Swaps the first occurrence of the old number for stat: with match ": +15" and
                // stat 20.0 this gives ": +20.0".
                String huing = match.group(0).replaceFirst(match.group(1), "" + stat);

                // Plus signs are escaped so the matched text can serve as a pattern in replaceAll;
                // a dot in it still matches any character.
                String zamen_str = match.group(0).replaceAll("\\+", "\\\\+");
                
                s = s.replaceAll(zamen_str, huing);
                Settings.debug("Меняемая хуета = " + zamen_str + " Стат = " + huing + " Првоерка лора = " + s);
                
                String new_key_regex = "(.*)(\uE199)(.*)";
                
                if (s.matches(new_key_regex)) {
                    Pattern pattern = Pattern.compile("\uE199(.*)");
                    Matcher matcher = pattern.matcher(s);

                    if (matcher.find()) {
                        Settings.debug("{TOCHKA} AllГруппа = " + matcher.group());

                        for (int j = 0; j < matcher.groupCount(); j++)
                            Settings.debug("{TOCHKA} Группа = " + matcher.group(j + 1));
                    } else {
                        Settings.debug("{TOCHKA} пизда...");
                    }

                    // find cannot fail here because s already matched the marker pattern, so group
                    // 0 is the marker through to the end of the line.
                    String old_str = matcher.group(0);

                    Double val = new_stat;

                    String text_val = val.toString();

                    // Whole values lose the ".0" (5.0 becomes "5"); fractions longer than three
                    // digits are cut to two (1.23456 becomes "1.23"), while up to three digits are
                    // kept (1.125 stays).
                    if (val % 1 == 0) {
                        text_val = "" + val.intValue();
                    } else {
                        String[] temp_arr = text_val.split("\\.");
                        if (temp_arr[1].length() > 3) {
                            Settings.debug("{ТОЧИЛКА} Слишком кошерно. Обрезаем!" + temp_arr[1]);
                            temp_arr[1] = temp_arr[1].substring(0, 2);
                            text_val = temp_arr[0] + "." + temp_arr[1];
                        }
                    }

                    String new_str = "\uE199 " + text_val;
                    String regex_old = old_str.replaceAll("\\+", "\\\\+");
                    Settings.debug("{TOCHKA} Значение до замены (" + i + "): |" + lore.get(i) + "| Строка на замену |" + s.replaceAll(regex_old, new_str) + "| Значение для замены = " + new_str + "     hhhh=" + old_str + "  regex_hhhh=" + regex_old);
                    // old_str runs to the end of the line, so the whole bonus tail is replaced by
                    // the marker and the new formatted value.
                    lore.set(i, s.replaceAll(regex_old, new_str));
                } else {
                    // With no marker yet, the bonus is appended with new_stat printed as a raw
                    // Double, such as "3.0", without the formatting above.
                    String new_str = s + " \uE199 " + new_stat;
                    lore.set(i, new_str);
                }

                // Only the first line that names the stat and carries a number is changed.
                find = true;
                break;
            }
            i++;
        }

        // When no line qualifies, a new line is added using lvl directly: value 10, perlevel 10,
        // lvl 2 gives "name: 12.0".
        if (!find)
            lore.add(ts.name + ": " + (ts.value + (ts.value / 100 * (ts.perlevel * lvl))));
        
        return lore;
    }
    
    // По сути: "Убираем у стата один уровень заточки"
    public List<String> removeLevelLore(List<String> lore, int lvl, Double stat, TochStat ts, Double all_st) {
        int i = 0;
        boolean old = false;
        
        if (lvl <= this.min)
            old = true;
        
        for (String s : lore) {
            String key_regex  = "(.*)((?iu)" + ts.name + ")(.*)";
            
            if (s.matches(key_regex)) {
                String numb_regex = ":[a-zA-Z \\W]*([1-9]+[.[0-9]+]*)";
                Pattern patt = Pattern.compile(numb_regex);
                Matcher match = patt.matcher(s);

                if (match.find()) {
                    Settings.debug("{TOCHKA} Найдена хуета = " + match.group());
		 
                    for (int j = 0; j < match.groupCount(); j++) {
                        Settings.debug("{TOCHKA} Группа хуеты(" + j + ") = " + match.group(j + 1));
                    }
                } else {
                    // A line naming the stat without a number is not the stat's line.
                    Settings.debug("{TOCHKA} пизда..." + s);
                    i++;
                    continue;
                }

                // Unlike addLore, the base number is replaced with all_st rather than stat.
                String huing = match.group(0).replaceFirst(match.group(1), "" + all_st);

                String zamen_str = match.group(0).replaceAll("\\+", "\\\\+");
                
                s = s.replaceAll(zamen_str, huing);
                Settings.debug("Меняемая хуета = " + zamen_str + " Стат = " + huing + " Првоерка лора = " + s);
                
                String new_key_regex = "(.*)(\uE199)(.*)";
                
                // Only a matching line that already has a marker is written back; otherwise the
                // rewritten s is dropped and the search continues with later lines.
                if (s.matches(new_key_regex)) {
                    Pattern pattern = Pattern.compile("\uE199(.*)");
                    Matcher  matcher = pattern.matcher(s);

                    if (!matcher.find()) {
                        System.out.println("{TOCHKA} пизда...");
                    }

                    String new_str;
                    String old_str = matcher.group(0);
                    
                    if (lvl != 1) {
                        Double val = stat;

                        String text_val = val.toString();

                        if (val % 1 == 0) {
                            text_val = "" + val.intValue();
                        } else {
                            String[] temp_arr = text_val.split("\\.");
                            if (temp_arr[1].length() > 3) {
                                Settings.debug("{ТОЧИЛКА} Слишком кошерно. Обрезаем!" + temp_arr[1]);
                                temp_arr[1] = temp_arr[1].substring(0, 2);
                                text_val = temp_arr[0] + "." + temp_arr[1];
                            }
                        }

                        new_str = " \uE199 +" + text_val;
                        Settings.debug("{TOCHKA} Значение до замены (" + i + "): |" + lore.get(i) + "| Строка на замену |" + s.replaceAll("\uE199(.*)", new_str) + "| Значение для замены = " + new_str + "     hhhh=" + old_str + "  regex_hhhh=" + old_str);
                    } else {
                        new_str = "";
                    }

                    old_str.replaceAll("\\+", "\\\\+");
                    // The pattern needs a space before the marker; a marker with no space in front
                    // is left untouched.
                    lore.set(i, s.replaceAll(" \uE199(.*)", new_str));
                    // Returns after the first line that carries the marker, so later lines for the
                    // same stat are not changed.
                    return lore;
                }
            }
            i++;
        }
        
        return lore;
    }
    
    public String getItemType(ItemStack i) {
        return "suka";
    }
    
    public boolean willUpgrade(int level) {
        // The chance drops by decr for each level above min: chance 100, decr 5, min 0, level 4
        // gives 80. fill lies in [0, 100), so a chance of 100 or more always succeeds and a
        // negative one never does.
        Double new_chance = chance - (decr * (level - min));
        Double fill = rand.nextDouble(0.0, 100.0);
        
        if (fill <= new_chance)
            return true;
        else
            return false;
    }
    
    // Ставим прочность предмета на ноль (урон = максимальной прочности)
    public static ItemMeta toZero(ItemMeta im, short maxDur) {
        // The cast throws ClassCastException when the meta does not support damage; the same meta
        // object is changed and returned.
        Damageable dmg = (Damageable) im;
        dmg.setDamage(maxDur);
        return im;
    }
    
    // true - уровень нетронутый
    // false - уровень заточки уже не нулевой
    public boolean isOld(int level) {
        // Levels below min also count as untouched.
        if (level <= min)
            return true;
        else
            return false;
    }
        
}
