/*
 * Bukkit event whose constructor adds a share of an off-hand dagger's item damage to a shared
 * damage holder and wears the dagger down. The constructor reads the dagger's attack-damage tag
 * and scales it by Settings.divisor and the cooldown factor. It halves the result for sweep
 * attacks and adds it to the ChangeableVar passed in, so the caller sees the new total before the
 * event is even fired. Durability then drops through MMOItems when the item has a max-durability
 * tag, or through vanilla Damageable meta otherwise.
 */
package main.events;

import main.Settings;
import main.Utils.ChangeableVar;

import net.Indyuce.mmoitems.api.interaction.util.DurabilityItem;

import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class DaggerOffHandDamageEvent extends Event implements Cancellable {
    boolean cancel = false;
    ItemStack dagger;
    /**
     * Mutable holder shared with whoever built the event, so setDamage writes reach that same
     * object.
     */
    ChangeableVar<Double> damage;
    Float cd;
    Player p;
    private static final HandlerList handlers = new HandlerList();
    public DaggerOffHandDamageEvent(ItemStack dagger, ChangeableVar<Double> damage,Float cd,Player p,EntityDamageEvent.DamageCause cause){
        this.dagger = dagger;

        this.damage = damage;
        this.cd = cd;
        this.p = p;
        
        net.minecraft.world.item.ItemStack nbt_item = CraftItemStack.asNMSCopy(dagger);
        // The tag is read as text and parsed, so a non-numeric value makes Double.parseDouble
        // throw NumberFormatException.
        String stringdamage = nbt_item.u().c("MMOITEMS_ATTACK_DAMAGE").e_();
        Double dagger_damage = Double.parseDouble(stringdamage);

        // For example, a tag of 10, a divisor of 2 and a cd of 0.5 give 10 / 2 * 0.5 = 2.5, or
        // 1.25 after sweep halving.
        Double halfdamage = (dagger_damage/Settings.divisor)*cd;
        
        if (cause == EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK){
            halfdamage = halfdamage/2;
            
        }

        
        damage.setVar(damage.getVar()+halfdamage);
        

        // Wear is skipped for creative players, for sweep hits and for the one cooldown value
        // compared here.
        if(p.getGameMode()!=GameMode.CREATIVE&&cause != EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK&&cd != 0.0325f){
            if(nbt_item.u().e("MMOITEMS_MAX_DURABILITY")){
                DurabilityItem dur_item = new DurabilityItem(p, dagger);
                Settings.debug("{DAMAGE}{DAGGER} Durability before = "+dur_item.getDurability(), "c");
                dur_item.decreaseDurability(1);
                Settings.debug("{DAMAGE}{DAGGER} Durability after = "+dur_item.getDurability(), "c");
                ItemStack new_dagger = dur_item.toItem();
                // Copies the worn meta onto the stack the caller holds. A fresh NMS copy follows
                // because the earlier one was taken before the change.
                dagger.setItemMeta(new_dagger.getItemMeta());
                nbt_item = CraftItemStack.asNMSCopy(dagger);
                if(nbt_item.u().e("MMOITEMS_DURABILITY")){
                    stringdamage = nbt_item.u().c("MMOITEMS_DURABILITY").e_();
                    Settings.debug("{DAMAGE}{DAGGER} Durability final = "+stringdamage, "c");
                }
            }else{
                ItemMeta meta = dagger.getItemMeta();
                if(meta instanceof Damageable){
                    Settings.debug("{DAMAGE}{DAGGER} Предмет дамажемый!","c");
                    Damageable m_item = (Damageable) meta;
                    m_item.setDamage(m_item.getDamage()+1);
                    Settings.debug("{DAMAGE}{DAGGER} Новая прочность даггера = "+ m_item.getDamage() , "c");
                    // getItemMeta returns a copy, so the raised damage takes effect only once the
                    // meta is set back.
                    dagger.setItemMeta(m_item);
                }
                

            }
        }
        
    }
    public ChangeableVar<Double> getVarDamage(){
        return damage;
    }
    public Double getDamage(){
        return damage.getVar();
    }
    public Float getCooldown(){
        return cd;
    }
    public void setDamage(Double dmg){
        damage.setVar(dmg);
    }
    /**
     * Replacing the holder detaches later setDamage calls from the holder the constructor updated.
     */
    public void setVarDamage(ChangeableVar<Double> dmg){
        damage = dmg;
    }


    @Override
    public boolean isCancelled() {
        
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        cancel = cancelled;
        
    }


    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }


}
