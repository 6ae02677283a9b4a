// Part of the stand-in for the MythicLib plug-in: an attack is tracked when the damager's
// main-hand item carries MMOITEMS_ATTACK_DAMAGE; otherwise its damage is 0.
package io.lumine.mythic.lib.damage;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class DamageManager {
    public AttackMetadata findAttack(EntityDamageEvent event) {
        double damage = 0;
        if (event instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) event).getDamager() instanceof Player) {
            Object tag = ((Player) ((EntityDamageByEntityEvent) event).getDamager()).getInventory().getItemInMainHand().tag().get("MMOITEMS_ATTACK_DAMAGE");
            if (tag instanceof Number) damage = ((Number) tag).doubleValue();
        }
        return new AttackMetadata(new DamageMetadata(damage, DamageType.PHYSICAL));
    }
}
