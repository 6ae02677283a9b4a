/*
 * Counts how many whole times a required amount fits into a held amount, optionally adding free
 * stacks of the item.
 */
package main.Shop;

import org.bukkit.inventory.ItemStack;

class Dich {
    int all_have = 0;
    int max_stack = 0;
    double can = 0;
    int need = 0;
    ItemStack item;
    public Dich(ItemStack im,int have,int nd) {
        all_have = have;
        item = im;
        need = nd;
        // Integer division happens before widening to double: held 10 with need 3 gives 3.0, and
        // need 0 throws ArithmeticException.
        can = all_have/need;
        max_stack = item.getMaxStackSize();
    }
    public void addSpace(){
        all_have = all_have+max_stack;
        can = all_have/need;
    }
    public double getCanWithSpace(int space){
        int cann = all_have;
        cann = cann+space*item.getMaxStackSize();
        return cann/need;
    }
    public double getCan(){
        return can;
    }
}
