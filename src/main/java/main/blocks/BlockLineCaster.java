/*
 * Parses an item definition such as "vanilla{id=STONE} 2-5" or "zblock{id=foo}" into a type flag,
 * an id and an amount or amount range. Errors are reported through Errors.error, and the
 * constructor then returns early, leaving the defaults in place. checkMat, getVanillaBlock and
 * getZarjBlock then resolve iid against Material or against BlockConfig, depending on is_vanilla.
 */
package main.blocks;

import Configs.BlockConfig;
import Configs.Errors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockLineCaster {

    public boolean is_vanilla = true;

    public String iid;
    public int amount = 1;
    /**
     * Stays null unless a range such as "2-5" was given.
     */
    public Integer maxamount;

    Block block;
    BlockZarj zblock;

    public BlockLineCaster(String s){

        // Both braces must appear somewhere in the string; the text before "{" must be exactly
        // "vanilla" or "zblock", ignoring case.
        if(s.matches("(.*)\\{(.*)") && s.matches("(.*)\\}(.*)")){
            String[] f_splited = s.split("\\{");
            if (f_splited[0].equalsIgnoreCase("vanilla") || f_splited[0].equalsIgnoreCase("zblock")) {
                String[] s_splited = f_splited[1].split("\\}");

                String stats = s_splited[0];
                // "id=" must sit at the start of the braces or after ";" or spaces; without it,
                // parsing stops with iid left null.
                if(stats.matches("(?i)(.*)(;|^| +)id=(.*)")) iid = doStat(stats,"id=");
                else { Errors.error("Не указано id предмета!"); return; }

                if(s_splited.length > 1 && !s_splited[1].isBlank()) {
                    // The text after the closing brace is trimmed first, so "} 2-5" and "}2-5" both
                    // give ["2-5"].
                    String[] other = s_splited[1].trim().split(" +");

                    String colvo = other[0];

                    // "3" gives amount 3 and leaves maxamount null, while "2-5" gives amount 2 and
                    // maxamount 5. isNumeric accepts only ASCII digits.
                    if(isNumeric(colvo)) amount = Integer.parseInt(colvo);
                    else if(colvo.matches("(.*)-(.*)")) {
                        String[] amounts = colvo.split("-");
                        amount = Integer.parseInt(amounts[0]);
                        maxamount = Integer.parseInt(amounts[1]);
                    }
                    else Bukkit.getConsoleSender().sendMessage("§4[huy] Ошибка загрузки предмета!!! Ошибка загрузки количества.");
                }
            } else { Errors.error("Неверный тип предмета! ("+f_splited[0]+")"); return; }

            // Reached only after a valid type prefix, since a bad prefix returns earlier and keeps
            // the vanilla default.
            if(f_splited[0].equalsIgnoreCase("zblock")) is_vanilla = false;

        } else Errors.error("Неверное определение предмета!");

    }

    public boolean checkMat(){
        if(is_vanilla){
            // Material.getMaterial matches the exact enum name, so the id must be written like
            // "STONE".
            Material material = Material.getMaterial(iid);
            if(material == null) return false;
        } else {
            BlockZarj zarj = BlockConfig.getBlockZarj(iid);
            if(zarj == null) return false;
        }
        return true;
    }

    public Material getVanillaBlock(){
        Material mat = Material.getMaterial(iid);
        if(mat == null) Errors.error("Указанный тип блока не существует! "+iid);
        return mat;
    }

    public BlockZarj getZarjBlock(){
        BlockZarj zblock = BlockConfig.getBlockZarj(iid);
        return zblock;
    }

    /**
     * For "id=STONE;x=1" with "id=", the text after the key contains ";", so only "STONE" is
     * returned; "id=STONE" alone returns "STONE".
     */
    public String doStat(String s, String regex_1){
        if(s.split("(?i)(;|^| +)"+regex_1)[1].matches("(?i)(.*);(.*)")) return s.split("(?i)"+regex_1)[1].split(";")[0];
        else return s.split("(?i)"+regex_1)[1];
    }

    private static boolean isNumeric(String str) {
        if(str == null) {
            return false;
        }
        if (str.matches("[0-9]+")) {
            return true;
        }
        return false;
    }

}
