/*
 * Builds a shop from its configuration section: name, NPC number, an optional permission, and
 * trade groups under sdelki that become inventory pages. Each group's trades are split into simple
 * pages of up to ten and multi pages of up to five. After all groups are read, pages are numbered
 * in list order, laid out, and given navigation buttons when there is more than one page.
 */
package main.Shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Settings;

import org.bukkit.configuration.ConfigurationSection;

public class ZShopMain {
    List<ZShopInventory> pages = new ArrayList<>();
    int id = 0;
    /**
     * Defaults to 1 when npc is missing or not an integer.
     */
    public int npc = 1;
    String perm;
    public String name = "shop";
    boolean need_perm = false;
    String perm_desc;

    public ZShopMain(ConfigurationSection c,int id){
        this.id = id;
        if (c.contains("name") && c.isString("name")){
            name = c.getString("name");
        }
        else {
            Settings.debug("Нет имени в магазине "+c.getCurrentPath());
        }
        if (c.contains("npc") && c.isInt("npc")){
            npc = c.getInt("npc");
        }
        else {
            Settings.debug("Нет npc в магазине "+c.getCurrentPath());
        }
        if (c.contains("sdelki") && c.isConfigurationSection("sdelki")){
            ConfigurationSection pages_conf = c.getConfigurationSection("sdelki");
            Set<String> keys = pages_conf.getKeys(false);
            int page_id = 0;
            // Within one group, simple pages are appended to pages as they fill, while multi pages
            // are collected and appended after the group's leftover simple page, so each group's
            // simple pages come before its multi pages.
            for(String key:keys){
                ConfigurationSection page_conf = pages_conf.getConfigurationSection(key);
                Set<String> page_keys = page_conf.getKeys(false);
                List<ZShopInventory> multi_pages = new ArrayList<>();
                int her = 0;
                List<TradeSlot> slots = new ArrayList<>();
                List<TradeSlot> multi_slots = new ArrayList<>();
                int multi_her = 0;
                for(String pg_key:page_keys){
                    TradeSlot slot = new TradeSlot(page_conf.getConfigurationSection(pg_key),id);
                    if (slot.is_multi){
                        // This uid and the one from setId below are temporary: createSelf
                        // renumbers every slot by its position on its page.
                        slot.uid = multi_her;
                        multi_slots.add(slot);
                        multi_her++;
                        if (multi_her>=5){
                            multi_pages.add(new ZShopInventory(multi_slots,name,true));
                            multi_slots = new ArrayList<>();
                            multi_her = 0;
                        }
                    }
                    else {
                        slots.add(slot);
                        slot.setId(her);
                        her++;
                        if (her >= 10) {
                            ZShopInventory page = new ZShopInventory(slots, name, false);
                            pages.add(page);
                            page_id++;
                            slots = new ArrayList<>();
                            her = 0;
                        }
                    }
                }
                // Leftovers: a group with 23 simple and 7 multi trades yields simple pages of 10,
                // 10 and 3, then multi pages of 5 and 2.
                if (!slots.isEmpty()){
                    pages.add(new ZShopInventory(slots,name,false));
                    page_id++;
                }
                if (!multi_slots.isEmpty()){
                    multi_pages.add(new ZShopInventory(multi_slots,name,true));
                    page_id++;
                }
                if (!multi_pages.isEmpty()){
                    pages.addAll(multi_pages);
                }
            }
            int huy = 0;
            // Ids must be set before createSelf, because the page id is written into each received
            // item's tags.
            for(ZShopInventory inv:pages){
                inv.id = huy;
                inv.updateSlotIds();
                inv.createSelf(inv.isMulti());
                huy++;
            }
            // addPointer needs the final page count, so it runs only after every page exists.
            if (!pages.isEmpty() && pages.size()>1){
                for(ZShopInventory page:pages){
                    page.addPointer(pages.size());
                }
            }
        }
        else {
            Settings.debug("Нет страниц в магазине "+c.getCurrentPath());
        }
        if (c.contains("perm") && c.isString("perm")){
            perm = c.getString("perm");
            need_perm = true;
        }
        else if (c.contains("permission") && c.isString("permission")){
            perm = c.getString("permission");
            need_perm = true;
        }
        if (need_perm && c.contains("perm_desc") && c.isString("perm_desc")){
            perm_desc = c.getString("perm_desc");
        }
        else if (need_perm && c.contains("permission_description") && c.isString("permission_description")){
            perm_desc = c.getString("permission_description");
        }
    }
    public int getNPC(){
        return npc;
    }
    public boolean needPerm(){
        return need_perm;
    }
    /**
     * pages is empty when sdelki is missing or holds no trades, and get(0) then throws
     * IndexOutOfBoundsException.
     */
    public ZShopInventory getFirstPage(){
        return pages.get(0);
    }
    public List<ZShopInventory> getPages(){
        return pages;

    }
    public String getName(){
        return name;
    }
    public int getId(){
        return id;
    }
}
