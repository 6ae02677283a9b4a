/*
 * Lays out one 54-slot shop page: trade offers fill the top five rows and page navigation buttons
 * go in the bottom row. Each trade shows its given items, a pointer item, then its received items,
 * and the received items carry persistent tags for slot, page, shop, price, money and an optional
 * no-shift flag, so a click handler can tell the trade from the clicked stack. Multi pages hold up
 * to five trades, one per row with up to three items per side; simple pages hold up to ten trades,
 * two per row. The owner must set id before createSelf, since the page id is copied into the slots
 * and tags.
 */
package main.Shop;

import java.util.ArrayList;
import java.util.List;

import main.Futh.StaticItem;
import main.Settings;
import main.UI.ZInventory;
import main.hezar;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ZShopInventory extends ZInventory {
    /**
     * Replaced in the constructor; the inventory's holder is this page, which is how a shop is
     * found from an open inventory.
     */
    Inventory inv = Bukkit.createInventory(this, 54, "Клан");
    public int id = 0;
    boolean multi = false;
    List<TradeSlot> slots = new ArrayList<>();
    /**
     * id is still 0 here, so the debug message always reports 0; the owner assigns the real id
     * afterwards.
     */
    public ZShopInventory(List<TradeSlot> slotes,String shop_name,boolean is_multi){
        slots = new ArrayList<>();
        inv = Bukkit.createInventory(this,54,shop_name);
        // Every slot starts as the filler item, so slots not used by trades or buttons stay
        // filled.
        for(int i=0;i<inv.getSize();i++){
            inv.setItem(i, StaticItem.FILL.toItem());
        }
        slots = slotes;
        multi = is_multi;
        Settings.debug("Создана страница для "+shop_name+" с id "+id);
    }
    /**
     * Copies this page's id onto its trades; createSelf sets the same value again.
     */
    public void updateSlotIds(){
        for(TradeSlot slot:slots){
            slot.page_id = id;
        }
    }
    /**
     * colvo is the total page count. Next goes in bottom-right slot 53 except on the last page,
     * back in bottom-left slot 45 except on the first: with 3 pages, page 0 gets next, page 1
     * both, page 2 back.
     */
    public void addPointer(int colvo){
        if (colvo>1){
            if (id<colvo-1){
                ItemStack item = StaticItem.SHOP_NEXT.toItem(id);
                inv.setItem(53,item);
            }
            if (colvo>1 && id!=0){
                ItemStack item = StaticItem.SHOP_BACK.toItem(id);
                inv.setItem(45,item);
            }
        }
    }
    public void createSelf(boolean is_multi) {
        ItemStack pointer = StaticItem.POINTER.toItem();

        Settings.debug("Создание инвентаря: ");
        Settings.debug("Общее кол-во слотов = "+slots.size());

        int num = 0;
        int raz = 1;
        // Keys are namespaced to the plugin instance, so whatever reads these tags must build the
        // same names.
        NamespacedKey slotkey = new NamespacedKey(hezar.inst, "SLOT_ID");
        NamespacedKey pagekey = new NamespacedKey(hezar.inst, "PAGE_ID");
        NamespacedKey shopkey = new NamespacedKey(hezar.inst, "SHOP_ID");
        NamespacedKey pricekey = new NamespacedKey(hezar.inst, "SHOP_PRICE");
        NamespacedKey moneykey = new NamespacedKey(hezar.inst, "SHOP_MONEY");
        NamespacedKey shiftkey = new NamespacedKey(hezar.inst, "SHOP_SHIFT");
        if (is_multi){
            // Multi layout: row r (0 to 4) starts at r*9; given items fill columns 3, 2, 1 right
            // to left, the pointer sits in column 4 and received items fill columns 5, 6, 7. For
            // the third trade (raz 3) that is slots 21, 20, 19, then 22, then 23, 24, 25.
            int slot_from_line = 3;
            int slot_to_line = 5;
            int slot_id = 0;
            for(TradeSlot slot:slots){
                slot.setPageId(id);
                // uid is renumbered from 0 by position on this page, replacing any earlier value,
                // and is what the SLOT_ID tag carries.
                slot.setId(slot_id);
                slot_id++;
                Settings.debug("Раз = "+raz);
                //FROM
                if (!slot.from.isEmpty()) {
                    int index_from = 0;
                    for(ItemStack item:slot.from){
                        inv.setItem(slot_from_line-index_from+((raz-1)*9),item);
                        index_from++;
                        if (index_from>=3){
                            break;
                        }
                    }
                }
                else {
                    // With nothing given, a gold nugget showing the price stands in for the given
                    // side; it carries no tags.
                    ItemStack huy = new ItemStack(Material.GOLD_NUGGET);
                    ItemMeta meta = huy.getItemMeta();
                    meta.setCustomModelData(1012);
                    meta.setDisplayName("§6Деньги: "+slot.price);
                    huy.setItemMeta(meta);
                    inv.setItem(slot_from_line+((raz-1)*9), huy);
                }
                //POINTER
                inv.setItem((4+((raz-1)*9)),pointer);
                //TO
                if (!slot.to.isEmpty()) {
                    int index_to = 0;
                    for(ItemStack item:slot.to){
                        // Tags go on a copy made by the ItemStack copy constructor, so the stacks
                        // held in slot.to stay untagged.
                        ItemStack huy = new ItemStack(item);
                        ItemMeta meta = huy.getItemMeta();
                        if (!slot.can_shift) {
                            // The shift flag is written only when shift is disallowed; its absence
                            // means shift is allowed.
                            meta.getPersistentDataContainer().set(shiftkey, PersistentDataType.BYTE, (byte) 1);
                            Settings.debug("{SLOT}  CAN'T BY!", "c");
                        }
                        meta.getPersistentDataContainer().set(slotkey, PersistentDataType.INTEGER,slot.uid);
                        meta.getPersistentDataContainer().set(pagekey, PersistentDataType.INTEGER, slot.page_id);
                        meta.getPersistentDataContainer().set(shopkey, PersistentDataType.INTEGER, slot.shop_id);
                        meta.getPersistentDataContainer().set(pricekey, PersistentDataType.DOUBLE, slot.price);
                        meta.getPersistentDataContainer().set(moneykey, PersistentDataType.DOUBLE, slot.money);
                        huy.setItemMeta(meta);
                        inv.setItem((slot_to_line+index_to+((raz-1)*9)),huy);
                        index_to++;
                        if (index_to>=3){
                            break;
                        }
                    }
                }
                else {
                    // With nothing received, the nugget shows the money amount and still carries
                    // the full tag set, so a click on it resolves to this trade.
                    ItemStack huy = new ItemStack(Material.GOLD_NUGGET);
                    ItemMeta meta = huy.getItemMeta();
                    meta.setCustomModelData(1010);
                    meta.setDisplayName("§6Деньги: "+slot.money);
                    meta.getPersistentDataContainer().set(slotkey, PersistentDataType.INTEGER,slot.uid);
                    meta.getPersistentDataContainer().set(pagekey, PersistentDataType.INTEGER, slot.page_id);
                    meta.getPersistentDataContainer().set(shopkey, PersistentDataType.INTEGER, slot.shop_id);
                    meta.getPersistentDataContainer().set(pricekey, PersistentDataType.DOUBLE, slot.price);
                    meta.getPersistentDataContainer().set(moneykey, PersistentDataType.DOUBLE, slot.money);
                    huy.setItemMeta(meta);
                    inv.setItem((slot_to_line+((raz-1)*9)), huy);
                }
                raz++;
                // Stops after five trades, keeping the bottom row (slots 45 to 53) free for
                // navigation.
                if (raz>=6){
                    break;
                }
            }
        }
        else {
            int slot_id = 0;
            for(TradeSlot slot:slots){
                Settings.debug("Раз = "+raz);
                slot.setPageId(id);
                slot.setId(slot_id);
                slot_id++;
                //FROM
                if (!slot.from.isEmpty()) {
                    // Simple layout: each trade uses slots num, num+1 and num+2, showing only the
                    // first given and the first received item.
                    inv.setItem((0+num), slot.from.get(0));
                }
                else {
                    ItemStack huy = new ItemStack(Material.GOLD_NUGGET);
                    ItemMeta meta = huy.getItemMeta();
                    meta.setCustomModelData(1012);
                    meta.setDisplayName("§6Деньги: "+slot.price);
                    huy.setItemMeta(meta);
                    inv.setItem((0+num), huy);
                }
                //POINTER
                inv.setItem((1+num),pointer);
                //TO
                if (!slot.to.isEmpty()) {
                    ItemStack huy = new ItemStack(slot.to.get(0));
                    ItemMeta meta = huy.getItemMeta();
                    if (!slot.can_shift) {
                        meta.getPersistentDataContainer().set(shiftkey, PersistentDataType.BYTE, (byte) 1);
                        Settings.debug("{SLOT}  CAN'T BY!", "c");
                    }
                    meta.getPersistentDataContainer().set(slotkey, PersistentDataType.INTEGER,slot.uid);
                    meta.getPersistentDataContainer().set(pagekey, PersistentDataType.INTEGER, slot.page_id);
                    meta.getPersistentDataContainer().set(shopkey, PersistentDataType.INTEGER, slot.shop_id);
                    meta.getPersistentDataContainer().set(pricekey, PersistentDataType.DOUBLE, slot.price);
                    meta.getPersistentDataContainer().set(moneykey, PersistentDataType.DOUBLE, slot.money);
                    huy.setItemMeta(meta);
                    inv.setItem((2+num), huy);
                }
                else {
                    ItemStack huy = new ItemStack(Material.GOLD_NUGGET);
                    ItemMeta meta = huy.getItemMeta();
                    meta.setCustomModelData(1010);
                    meta.setDisplayName("§6Деньги: "+slot.money);
                    meta.getPersistentDataContainer().set(slotkey, PersistentDataType.INTEGER,slot.uid);
                    meta.getPersistentDataContainer().set(pagekey, PersistentDataType.INTEGER, slot.page_id);
                    meta.getPersistentDataContainer().set(shopkey, PersistentDataType.INTEGER, slot.shop_id);
                    meta.getPersistentDataContainer().set(pricekey, PersistentDataType.DOUBLE, slot.price);
                    meta.getPersistentDataContainer().set(moneykey, PersistentDataType.DOUBLE, slot.money);
                    huy.setItemMeta(meta);
                    inv.setItem((2+num), huy);
                }
                // num alternates +6 and +3, placing two trades per row in columns 0 to 2 and 6 to
                // 8: num runs 0, 6, 9, 15, 18 and so on up to 42.
                if ((raz & 1) == 0) { // четное
                    num+=3;
                } else { //не четное
                    num+=6;
                }
                raz++;
                // Ten trades fill rows 0 to 4, the tenth ending at slot 44, which leaves the
                // bottom row free.
                if (raz>=11){
                    break;
                }
            }
        }
        Settings.debug("___конец создания инвентаря___");
    }

    /**
     * Reports the constructor flag, which the owner passes back into createSelf.
     */
    public boolean isMulti(){
        return multi;
    }
    @Override
    public Inventory getInventory() {
        return this.inv;
    }
}
