/*
 * Builds one trade offer from a configuration section: the items given (from), the items received
 * (to), price and money amounts, a shift flag and an optional permission with description. A list
 * of two or more entries under from or to marks the trade as multi and keeps at most three items,
 * while a plain string or a one-element list keeps one item. Page and slot ids start at 0 and are
 * filled in later through setPageId and setId by the page layout code.
 */
package main.Shop;

import java.util.ArrayList;
import java.util.List;

import main.Futh.ZItem;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class TradeSlot {
    boolean is_multi = false;
    int uid = 0;
    int page_id = 0;
    int shop_id = 0;
    boolean can_shift = true;
    List<ItemStack> from = new ArrayList<>();
    double price = 0;
    double money = 0;
    String perm;
    boolean need_perm;
    String perm_desc;
    List<ItemStack> to = new ArrayList<>();
    /**
     * Parallel to to: the same ZItem sources in the same order, under the same cap of three.
     */
    List<ZItem> zto = new ArrayList<>();

    public TradeSlot(ConfigurationSection c, int shop_id){
        this.shop_id = shop_id;
        if (c.contains("from") && c.isString("from")){
            ZItem f_item = new ZItem(c.getString("from"));
            from.add(f_item.getItemStack());
        }
        else if (c.contains("from") && c.isList("from")){
            List<String> frome = c.getStringList("from");
            // A one-element list is handled like a plain string and leaves is_multi false.
            if (frome.size()==1){
                ZItem f_item = new ZItem(frome.get(0));
                from.add(f_item.getItemStack());
            }
            else if (frome.size()>1){
                is_multi = true;
                for(String from_string:frome){
                    ZItem f_item = new ZItem(from_string);
                    from.add(f_item.getItemStack());
                    // The size check runs after adding, so a five-entry list keeps its first three
                    // items; the to list is capped the same way.
                    if (from.size()>=3){
                        break;
                    }
                }
            }
        }
        if (c.contains("to") && c.isString("to")){
            ZItem t_item = new ZItem(c.getString("to"));
            to.add(t_item.getItemStack());
            zto.add(t_item);
        }
        else if (c.contains("to") && c.isList("to")){
            List<String> frome = c.getStringList("to");
            if (frome.size()==1){
                ZItem f_item = new ZItem(frome.get(0));
                to.add(f_item.getItemStack());
                zto.add(f_item);
            }
            else if (frome.size()>1){
                is_multi = true;
                for(String from_string:frome){
                    ZItem f_item = new ZItem(from_string);
                    to.add(f_item.getItemStack());
                    zto.add(f_item);
                    if (to.size()>=3){
                        break;
                    }
                }
            }
        }
        // can_shift stays true when shift is absent or not a boolean.
        if (c.contains("shift") && c.isBoolean("shift")) {
            can_shift = c.getBoolean("shift");
        }
        // A whole number like 5 written without a decimal point is read as an int in YAML, so both
        // are accepted.
        if (c.contains("price") && (c.isDouble("price") || c.isInt("price"))) {
            price = c.getDouble("price");
        }
        if (c.contains("money") && (c.isDouble("money") || c.isInt("money"))){
            money = c.getDouble("money");
        }
        if (c.contains("perm") && c.isString("perm")){
            perm = c.getString("perm");
            need_perm = true;
        }
        else if (c.contains("permission") && c.isString("permission")){
            perm = c.getString("permission");
            need_perm = true;
        }
        // A description is looked up only after a permission was found, so without one perm_desc
        // stays null.
        if (need_perm && c.contains("perm_desc") && c.isString("perm_desc")){
            perm_desc = c.getString("perm_desc");
        }
        else if (need_perm && c.contains("permission_description") && c.isString("permission_description")){
            perm_desc = c.getString("permission_description");
        }
    }

    /**
     * page_id and uid stay 0 until the page builder assigns them.
     */
    public void setPageId(int id){
        page_id = id;
    }
    public void setId(int id){
        uid = id;
    }
}
