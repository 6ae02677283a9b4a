/*
 * Parses an item spec such as vanilla{id=diamond} 2-5 50 or mmoitem{type=sword;id=blade} into
 * kind, id, amount range and drop chance, then builds stacks and rolls drops from it. The
 * constructor reports bad specs through Errors.error and returns early, which leaves later fields
 * at their defaults. willdrop and howMatchDrop share one static Random.
 */
package main.Futh;

import Configs.Errors;

import java.util.Random;

import main.Settings;

import net.Indyuce.mmoitems.MMOItems;
import net.Indyuce.mmoitems.manager.TypeManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ZItem {
    public double chance = 100d;
    public boolean is_vanilla = true;
    public String type;
    public String iid;
    public int amount = 1;
    public Integer maxamount;
    static public Random rand = new Random();
    static public TypeManager types = MMOItems.plugin.getTypes();

    public ZItem(String s){
        if(!s.matches("(.*)\\{(.*)") || !s.matches("(.*)\\}(.*)")){ Errors.error("Неверное определение предмета!");return; }
        String[] f_splited = s.split("\\{");
        if(!f_splited[0].equalsIgnoreCase("vanilla") && !f_splited[0].equalsIgnoreCase("mmoitem"))
        {Errors.error("Неверный тип предмета! ("+f_splited[0]+")");return;}
        String[] s_splited = f_splited[1].split("\\}");
        String stats = s_splited[0];
        // The id key counts only at the start of the stats or after ';' or spaces, and case is
        // ignored.
        if(!stats.matches("(?i)(.*)(;|^| +)id=(.*)") ){ Errors.error("Не указано id предмета!");return; }
        iid = doStat(stats, "id=");
        if(s_splited.length>1 && !s_splited[1].isBlank()){
            // Text after "}" is trimmed and split on spaces: amount is other[0] and chance, if
            // given, is other[1].
            String[] other=s_splited[1].trim().split(" +");
            // Example: ' 2-5 50' gives amount 2, maxamount 5 and chance 50, while a plain '3'
            // leaves maxamount null.
            String colvo=other[0];
            if(isNumeric(colvo)) amount=Integer.parseInt(colvo);
            else if(colvo.matches("(.*)-(.*)")){
                String[] amounts=colvo.split("-");
                amount=Integer.parseInt(amounts[0]);
                maxamount=Integer.parseInt(amounts[1]);
            } else{
                Bukkit.getConsoleSender().sendMessage("§4[huy] Ошибка загрузки предмета!!! Ошибка загрузки количества.");
            }
            if(other.length>1){
                String chance=other[1];
                this.chance=Double.parseDouble(chance);
            }
        }
        // Only mmoitem specs need a type, given as t= or type= and checked upper-cased against the
        // MMOItems type registry.
        if(f_splited[0].equalsIgnoreCase("mmoitem")){
            is_vanilla=false;
            if(!stats.matches("(?i)(.*)(;|^| +)(t=|type=)(.*)") ){ Errors.error("Не указано type mmo предмета!");return; }
            type = doStat(stats, "(t=|type=)");
            if(!types.has(type.toUpperCase())){ Errors.error("Указан несуществующий тип предмета!");return; }
        }
    }

    public ItemStack getItemStack(){
        if(is_vanilla) return getVanillaItem();
        else return getMMOItem();
    }


    public ItemStack getVanillaItem(){
        ItemStack item = new ItemStack(Material.STONE);
        if(!is_vanilla){
            // error
            Settings.debug("Этот предмет не ванильный! Получи камнем в ебало!");
            return item;
        }else{
            // An unknown material name falls back to one stone.
            iid=iid.toUpperCase();
            Material m = Material.getMaterial(iid);
            if(m==null){
                // error
                Settings.debug("Такого материала нет! Получи камнем в ебало!");
                return item;
            }else{
                item = new ItemStack(m);
                item.setAmount(amount);
            }
        }
        return item;
    }

    public ItemStack getMMOItem(){
        ItemStack item = new ItemStack(Material.STONE);
        if(!type.isEmpty()){
            type=type.toUpperCase();
            iid=iid.toUpperCase();
            item = MMOItems.plugin.getItem(type, iid);
            item.setAmount(amount);
        }
        return item;
    }

    /**
     * Returns the text after the key, up to any ';'. Example: 'id=blade;type=SWORD' with key id=
     * returns blade.
     */
    public String doStat( String s,String regex_1 ){
        if (s.split("(?i)(;|^| +)"+regex_1)[1].matches("(?i)(.*);(.*)"))
            return s.split( "(?i)"+regex_1 )[1].split(";")[0];
        else
            return s.split( "(?i)"+regex_1 )[1];
    }

    public boolean willdrop(){
        // drop is uniform in [0,100), so chance 50 passes about half the time.
        Double drop = rand.nextDouble(100d);
        if(drop<=chance && drop>0d){
            return true;
        }
        return false;
    }
    public int howMatchDrop(){
        if(maxamount==null) return amount;
        if(amount==maxamount) return amount;
        // The bound of nextInt is exclusive, hence the +1: amounts 2 and 5 give 2 to 5.
        return rand.nextInt(amount, maxamount+1);
    }
    public Double getRawChance(){
        return chance;
    }
    private static boolean isNumeric(String str) { 
        if(str!=null&&str.matches("[0-9]+")) return true;
        else return false;  
    }
}
