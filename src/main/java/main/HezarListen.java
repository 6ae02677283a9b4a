package main;
import Configs.OhotaConfig;

import io.lumine.mythic.bukkit.events.MythicDamageEvent;
import io.lumine.mythic.bukkit.events.MythicMobDeathEvent;
import io.lumine.mythic.lib.MythicLib;
import io.lumine.mythic.lib.api.item.NBTItem;
import io.lumine.mythic.lib.damage.AttackMetadata;
import io.lumine.mythic.lib.damage.DamageMetadata;
import io.lumine.mythic.lib.damage.DamageType;
import java.util.List;
import main.Futh.ZItem;
import main.Futh.leveler.LevelMechanic;
import main.Futh.leveler.LevelPerLevelMech;
import main.Futh.leveler.LevelPodMech;
import main.Utils.ChangeableVar;
import main.Utils.DeathItemKeeper;
import main.events.DaggerOffHandDamageEvent;
import main.ohota.OhotaDrop;
import main.player.PlayerManager;

import net.Indyuce.mmocore.api.player.PlayerData;
import net.Indyuce.mmocore.experience.PlayerProfessions;
import net.Indyuce.mmoitems.api.interaction.util.DurabilityItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredListener;

/**
 * Central Bukkit listener. It keeps tagged items through death, scales off-hand dagger hits,
 * replaces hits on players that wear MMO armor, and adds level-based drops to MythicMobs kills.
 */
public class HezarListen implements Listener
{


    public void onMythicDamage(final MythicDamageEvent e) {
        final double armor = e.getTarget().getArmor();
        final double base_armor = e.getTarget().getArmorBase();

        Settings.debug("§6{ATTACK} get damage " + e.getTarget().getName() + " " + "\ndamage = " + e.getDamage() + "\narmor = " + armor + "\nbase armor = " + base_armor);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(final PlayerDeathEvent e) {
        // If something already keeps the inventory, nothing is dropped and there is nothing to
        // keep.
        if (e.getKeepInventory()) {
            return;
        }
        final Player p = e.getEntity();
        final PlayerInventory inv = p.getInventory();
        // An off-hand item with the keep-inventory tag protects the whole inventory and uses up
        // one item from that stack. Drops are cleared so nothing is duplicated on the ground.
        if (inv.getItemInOffHand() != null) {
            if (NBTItem.get(inv.getItemInOffHand()).hasTag(ZarjTags.ZARJ_KEEP_INVENTORY.toString())) {
                e.setKeepInventory(true);
                e.getDrops().clear();
                inv.getItemInOffHand().setAmount(inv.getItemInOffHand().getAmount() - 1);
                return;
            }
        }
        Settings.debug("{KEEPER} debug 3");
        final DeathItemKeeper keeper = new DeathItemKeeper(p);
        for (final ItemStack item : e.getDrops()) {
            if (item == null) {
                continue;
            }
            Settings.debug("{KEEPER} debug 4 " + item.getItemMeta().getDisplayName());
            final NBTItem nbt = NBTItem.get(item);
            if (nbt.hasTag(ZarjTags.ZARJ_KEEP_ITEM.toString())) {
                Settings.debug("{KEEPER} Tag found ");
                // The clone must be taken before the amount is zeroed. Setting the amount to 0
                // empties the stack still in the drop list, so it never hits the ground.
                keeper.addItem(item.clone());
                item.setAmount(0);
            }
        }
        if (keeper.hasItems()) {
            Settings.debug("{KEEPER} debug 2");
            // Only players who had kept items are registered. The items are handed back to them on
            // respawn.
            DeathItemKeeper.registerKeeper(keeper);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onRespawn(final PlayerRespawnEvent e) {
        DeathItemKeeper.giveItem(e.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onAttack(final EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            Settings.debug("§b{ATTACK} get damage = " + e.getEntity().getName() + " at " + e.getEntity().getLocation() + " \n damage = " + e.getDamage() + "\nFinal damage = " + e.getFinalDamage());
            final Player entity = (Player) e.getEntity();
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerLogin(final PlayerLoginEvent e) {
        // Only logins the server accepts are added to the player manager.
        if (e.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            return;
        }
        final Player p = e.getPlayer();
        PlayerManager.addPlayer(p);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerAttackHIGH(final EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player)) {
            return;
        }
        // Hits on players are handled by the armor logic, not by dagger scaling.
        if (e.getEntity() instanceof Player) {
            return;
        }
        Double raw_damage = e.getDamage();
        final Player p = (Player) e.getDamager();
        final Float cd = p.getAttackCooldown();
        final ItemStack itemstk = p.getInventory().getItemInOffHand();
        // Off-hand damage scaling needs an item. With an empty hand the damage stays untouched.
        if (itemstk == null || itemstk.getType().equals(Material.AIR)) {
            return;
        }
        final net.minecraft.world.item.ItemStack tempitmsk = CraftItemStack.asNMSCopy(itemstk);
        if (!tempitmsk.u().e("MMOITEMS_ATTACK_DAMAGE") || !tempitmsk.u().e("MMOITEMS_ITEM_TYPE")) {
            e.setDamage(raw_damage);
            return;
        }
        // an off-hand MMOItem of the configured type (dagger) lets listeners change the damage
        if (tempitmsk.u().c("MMOITEMS_ITEM_TYPE").e_().equals(Settings.mmotype)) {
            // The damage is wrapped in a changeable holder so that listeners of the dagger event
            // can replace it. The value they leave behind becomes the new damage.
            final ChangeableVar<Double> dmg = new ChangeableVar<Double>(raw_damage);
            final DaggerOffHandDamageEvent dagger_event = new DaggerOffHandDamageEvent(itemstk, dmg, cd, p, e.getCause());
            Bukkit.getPluginManager().callEvent(dagger_event);
            final net.minecraft.world.item.ItemStack nbt_item = CraftItemStack.asNMSCopy(itemstk);
            if (nbt_item.u().e("MMOITEMS_DURABILITY")) {
                nbt_item.u().c("MMOITEMS_DURABILITY").e_();
            }
            raw_damage = dmg.getVar();
        }

        e.setDamage(raw_damage);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerAttackFINAL(final EntityDamageByEntityEvent e) {
        for (final RegisteredListener rl : e.getHandlers().getRegisteredListeners()) {
            final EventPriority priority = rl.getPriority();
            final EventPriority priority2 = EventPriority.MONITOR;
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerAttack(final EntityDamageByEntityEvent e) {
        // MONITOR runs last, so a cancelled hit here was blocked by another listener and must not
        // deal damage.
        if (e.isCancelled()) {
            return;
        }
        final EntityDamageEvent.DamageCause type = e.getCause();
        Double raw_damage = e.getDamage();
        // A zero-damage hit changes nothing, so armor is neither applied nor worn down.
        if (raw_damage == 0.0) {
            return;
        }
        if (e.getEntity() instanceof Player) {
            Player damager = null;
            if (e.getDamager() instanceof Player) {
                damager = (Player) e.getDamager();
            }
            final Player player = (Player) e.getEntity();
            final Double mmo_armor = this.getAllArmor(player.getInventory());
            Settings.debug("{DAMAGE TEST} MMO Armor (" + player.getName() + ") =  " + mmo_armor);
            Settings.debug("{DAMAGE TEST} damage =  " + raw_damage);
            // Without any MMO armor the vanilla damage calculation stays in charge.
            if (mmo_armor == 0.0) {
                return;
            }
            // A hit already reduced to nothing by earlier handling is not re-applied and wears no
            // armor.
            if (e.getFinalDamage() == 0.0) {
                return;
            }
            // damage is divided by a fifth of the MMO armor
            final Double armor = mmo_armor / 5.0;
            // An armor value under 1 means MMO armor under 5. Dividing by it would raise the
            // damage, so the vanilla hit is left as it is.
            if (armor < 1) {
                return;
            }
            // The original hit is zeroed so that the only damage taken is the scaled amount
            // applied through player.damage below. Without this the player would take both the raw
            // hit and the reduced one.
            e.setDamage(0);
            final AttackMetadata attack = MythicLib.plugin.getDamage().findAttack(e);
            // When MythicLib tracked damage for this attack, its metadata is scaled as well.
            // Otherwise the reduced amount is added to it as physical damage.
            if (attack.getDamage().getDamage() > 0.01) {
                final double damage = raw_damage;
                // Example: MMO armor 20 gives armor 4 and a modifier of 0.25, so a raw hit of 8
                // lands as 2.
                final double modif = 1.0 / armor;
                attack.getDamage().multiplicativeModifier(modif);
                player.damage(damage);
                Settings.debug("§d{DAMAGE} damage meta = " + attack.getDamage().getDamage() + " \nmodif = " + modif);
                Settings.debug("{DAMAGE TEST} FINAL CHECK \n§eARMOR = " + armor + " (" + mmo_armor + ")\n§cDAMAGE = (" + damage + ")");
            } else {
                // Example: raw damage 10 against armor 2.5 (MMO armor 12.5) gives 4.
                final double d = raw_damage / armor;
                final DamageMetadata metadata = new DamageMetadata(d, new DamageType[0]);
                attack.getDamage().add(d, new DamageType[]{DamageType.PHYSICAL});
                player.damage(d);
                Settings.debug("{DAMAGE TEST} FINAL CHECK \n§eARMOR = " + armor + " (" + mmo_armor + ")\n§cDAMAGE = " + d + " (" + raw_damage + ")");
            }
            ItemStack[] armorContents;
            for (int length = (armorContents = player.getInventory().getArmorContents()).length, j = 0; j < length; ++j) {
                final ItemStack armor_item = armorContents[j];
                if (armor_item != null) {
                    final NBTItem nbt_armor = NBTItem.get(armor_item);
                    if (nbt_armor.hasTag("MMOITEMS_MAX_DURABILITY")) {
                        final DurabilityItem dur_item = new DurabilityItem(player, armor_item);
                        Settings.debug("{DAMAGE}{ARMOR} Durability before = " + dur_item.getDurability(), "c");
                        // Every hit wears armor by at least 1. Heavier hits cost one point for
                        // each full 4 damage, so 10 damage costs 2 and 3.9 damage costs 1.
                        int decr = 1;
                        if (raw_damage > 4.0) {
                            decr = (int) (raw_damage / 4.0);
                        }
                        dur_item.decreaseDurability(decr);
                        // The durability change is copied back through the item meta, so the stack
                        // in the armor slot itself is updated.
                        armor_item.setItemMeta(dur_item.toItem().getItemMeta());
                        Settings.debug("{DAMAGE}{ARMOR} Durability after = " + dur_item.getDurability(), "c");
                    } else {
                        final ItemMeta meta = armor_item.getItemMeta();
                        if (meta instanceof Damageable) {
                            final Damageable m_item = (Damageable) meta;
                            // Armor that is not MMO armor loses one vanilla durability point per
                            // hit, whatever the damage.
                            m_item.setDamage(m_item.getDamage() + 1);
                            armor_item.setItemMeta(m_item);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onMythicMobDeath(final MythicMobDeathEvent e) {
        if (e.getKiller() == null) {
            return;
        }
        if (e.getKiller().getType().equals(EntityType.PLAYER)) {
            final PlayerData pd = PlayerData.get(e.getKiller().getUniqueId());
            final PlayerProfessions pp = pd.getCollectionSkills();
            for (final OhotaDrop od : OhotaConfig.getListOhoty()) {
                if (!e.getMobType().getInternalName().equals(od.mobname)) {
                    continue;
                }
                for (final LevelMechanic lm : od.listmechan) {
                    int prof;
                    // The profession name "main" stands for the main MMOCore level. Any other name
                    // is looked up as a collection profession.
                    if (lm.profession.equals("main")) {
                        prof = pd.getLevel();
                    } else {
                        prof = pp.getLevel(lm.profession);
                    }
                    final List<ItemStack> newlist = e.getDrops();
                    if (lm.haveEnouchLevel(prof)) {
                        final LevelPodMech opm = lm.getPodMech(prof);
                        for (final ZItem zitem : opm.itemlist) {
                            if (zitem.willdrop()) {
                                ItemStack item = null;
                                if (!zitem.is_vanilla) {
                                    item = zitem.getMMOItem();
                                } else {
                                    // Vanilla entries with an unknown material name are skipped
                                    // instead of adding a broken item.
                                    if (Material.getMaterial(zitem.iid) == null) {
                                        continue;
                                    }
                                    item = zitem.getVanillaItem();
                                }
                                // A drop amount is rolled only for entries allowing more than one.
                                // Otherwise the item keeps its default stack size.
                                if (zitem.amount > 1) {
                                    item.setAmount(zitem.howMatchDrop());
                                }
                                newlist.add(item);
                            }
                        }
                    }
                    if (!lm.onlm.isEmpty()) {
                        for (final LevelPerLevelMech oolm : lm.onlm) {
                            for (final ZItem zitem : oolm.itemlist) {
                                // Per-level entries decide their chance and amount from the
                                // current level, so the level value matters for every item in the
                                // list.
                                if (oolm.willnewdrop(zitem, prof)) {
                                    ItemStack item = null;
                                    if (!zitem.is_vanilla) {
                                        item = zitem.getMMOItem();
                                    } else {
                                        if (Material.getMaterial(zitem.iid) == null) {
                                            continue;
                                        }
                                        item = zitem.getVanillaItem();
                                    }
                                    if (zitem.amount > 1) {
                                        item.setAmount(oolm.howMuchNewDrop(zitem, prof));
                                    }
                                    newlist.add(item);
                                }
                            }
                            // After an entry that grants experience, the level is read again.
                            // Later entries then use the level as it stands after that gain.
                            if (!oolm.hasExp()) {
                                continue;
                            }
                            if (lm.profession.equals("main")) {
                                prof = pd.getLevel();
                                continue;
                            }
                            prof = pp.getLevel(lm.profession);
                        }
                    }
                    if (newlist.equals(e.getDrops())) {
                        continue;
                    }
                    e.setDrops(newlist);
                }
            }
        }
    }
}
