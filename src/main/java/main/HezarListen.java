/*
 * Handles server gameplay events. Tagged items are kept through death, and off-hand dagger hits
 * can be changed by other listeners. Hits on players are divided by their MMO or vanilla armor,
 * and level-based drops are added to MythicMobs kills and to breaks of custom blocks. Loot boxes
 * are opened, configured blocks run commands, and MMOItems are sharpened by levels. A custom block
 * is tied to its BlockConfig entry only through the ZARJ_BLOCK_ID metadata set by onBlockPlace, so
 * onBlockBreak ignores blocks without it. Kill and block drops share ZItem, LevelMechanic and its
 * sub-mechanics, keyed to the player's main level or a profession level, and items that onDeath
 * stores in a DeathItemKeeper are returned by onRespawn.
 */
package main;
import Configs.BlockConfig;
import Configs.OhotaConfig;
import Configs.TochConfig;

import io.lumine.mythic.bukkit.events.MythicDamageEvent;
import io.lumine.mythic.bukkit.events.MythicMobDeathEvent;
import io.lumine.mythic.lib.MythicLib;
import io.lumine.mythic.lib.api.item.NBTItem;
import io.lumine.mythic.lib.damage.AttackMetadata;
import io.lumine.mythic.lib.damage.DamageType;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import main.CommandBlock.CBConfig;
import main.CommandBlock.CMDBlock;
import main.Futh.LootBoxMechanic.LootBox;
import main.Futh.LootBoxMechanic.LootManager;
import main.Futh.ZItem;
import main.Futh.leveler.LevelMechanic;
import main.Futh.leveler.LevelPerLevelMech;
import main.Futh.leveler.LevelPodMech;
import main.Utils.ChangeableVar;
import main.Utils.DeathItemKeeper;
import main.blocks.BlockLocation;
import main.blocks.BlockRegen;
import main.blocks.BlockZarj;
import main.events.DaggerOffHandDamageEvent;
import main.ohota.OhotaDrop;
import main.player.PlayerManager;
import main.toch.TochStat;
import main.toch.Tochilka;

import net.Indyuce.mmocore.api.player.PlayerData;
import net.Indyuce.mmocore.experience.EXPSource;
import net.Indyuce.mmocore.experience.PlayerProfessions;
import net.Indyuce.mmoitems.MMOItems;
import net.Indyuce.mmoitems.api.event.item.ApplyGemStoneEvent;
import net.Indyuce.mmoitems.api.interaction.util.DurabilityItem;
import net.Indyuce.mmoitems.api.item.mmoitem.LiveMMOItem;
import net.Indyuce.mmoitems.stat.data.GemstoneData;
import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.RegisteredListener;

/**
 * Central Bukkit listener. It keeps tagged items through death, scales off-hand dagger hits,
 * replaces hits on players that wear MMO armor, and adds level-based drops to MythicMobs kills.
 *
 * Listens for block break, block place and right-click events and ties blocks to
 * BlockConfig.blocks entries through the "ZARJ_BLOCK_ID" block metadata set when such a block is
 * placed.
 * Listens for clicks on configured command blocks and for right-click upgrades of MMOItems with a
 * sharpening item held on the cursor.
 */
public class HezarListen implements Listener
{



    /**
     * Writes the damage of a MythicLib damage event, with the target's armor and base armor, to
     * Settings.debug and changes nothing.
     */
    public void onMythicDamage(final MythicDamageEvent e) {
        final double armor = e.getTarget().getArmor();
        final double base_armor = e.getTarget().getArmorBase();

        Settings.debug("§6{ATTACK} get damage " + e.getTarget().getName() + " " + "\ndamage = " + e.getDamage() + "\narmor = " + armor + "\nbase armor = " + base_armor);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(final PlayerDeathEvent e) {
        // Runs at MONITOR, so keepInventory already reflects every other listener; when the
        // inventory is kept anyway, neither the off-hand charm nor the ZARJ_KEEP_ITEM tag is
        // processed.
        if (e.getKeepInventory()) {
            return;
        }
        final Player p = e.getEntity();
        final PlayerInventory inv = p.getInventory();
        // An off-hand item tagged ZARJ_KEEP_INVENTORY keeps the whole inventory, empties the drop
        // list and costs one unit, so a stack of 3 becomes 2 and is kept with the rest.
        if (inv.getItemInOffHand() != null) {
            if (NBTItem.get(inv.getItemInOffHand()).hasTag(ZarjTags.ZARJ_KEEP_INVENTORY.toString())) {
                e.setKeepInventory(true);
                e.getDrops().clear();
                inv.getItemInOffHand().setAmount(inv.getItemInOffHand().getAmount() - 1);
                return;
            }
        }
        Settings.debug("{KEEPER} debug 3");
        // Drops tagged ZARJ_KEEP_ITEM are cloned into the keeper first, because setAmount(0) then
        // empties the stack left in the drop list so it does not fall on the ground.
        final DeathItemKeeper keeper = new DeathItemKeeper(p);
        for (final ItemStack item : e.getDrops()) {
            if (item == null) {
                continue;
            }
            Settings.debug("{KEEPER} debug 4 " + item.getItemMeta().getDisplayName());
            final NBTItem nbt = NBTItem.get(item);
            if (nbt.hasTag(ZarjTags.ZARJ_KEEP_ITEM.toString())) {
                Settings.debug("{KEEPER} Tag found ");
                keeper.addItem(item.clone());
                item.setAmount(0);
            }
        }
        // The keeper is registered only when at least one item was taken, and onRespawn hands the
        // items back by the player's UUID.
        if (keeper.hasItems()) {
            Settings.debug("{KEEPER} debug 2");
            DeathItemKeeper.registerKeeper(keeper);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onRespawn(final PlayerRespawnEvent e) {
        // Gives back the items onDeath registered for this player's UUID.
        DeathItemKeeper.giveItem(e.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onAttack(final EntityDamageEvent e) {
        // Debug output only; the damage of the event is not changed here.
        if (e.getEntity() instanceof Player) {
            Settings.debug("§b{ATTACK} get damage = " + e.getEntity().getName() + " at " + e.getEntity().getLocation() + " \n damage = " + e.getDamage() + "\nFinal damage = " + e.getFinalDamage());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerLogin(final PlayerLoginEvent e) {
        // Only logins with result ALLOWED are added to PlayerManager, so a denied login (server
        // full, banned, not whitelisted) never registers the player.
        if (e.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            return;
        }
        final Player p = e.getPlayer();
        PlayerManager.addPlayer(p);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerAttackHIGH(final EntityDamageByEntityEvent e) {
        // Only a player hitting a non-player is handled here; hits on players are handled by
        // onPlayerAttack at MONITOR.
        if (!(e.getDamager() instanceof Player)) {
            return;
        }
        if (e.getEntity() instanceof Player) {
            return;
        }
        Double raw_damage = e.getDamage();
        final Player p = (Player) e.getDamager();
        // Attack cooldown is read at hit time and passed on to the dagger event with the off-hand
        // item, player and damage cause.
        final Float cd = p.getAttackCooldown();
        final ItemStack itemstk = p.getInventory().getItemInOffHand();
        // An empty off hand leaves the damage untouched.
        if (itemstk == null || itemstk.getType().equals(Material.AIR)) {
            return;
        }
        // The NMS copy is only read; if it fails the check on either MMOITEMS_ATTACK_DAMAGE or
        // MMOITEMS_ITEM_TYPE, the damage is written back as read.
        final net.minecraft.world.item.ItemStack tempitmsk = CraftItemStack.asNMSCopy(itemstk);
        if (!tempitmsk.u().e("MMOITEMS_ATTACK_DAMAGE") || !tempitmsk.u().e("MMOITEMS_ITEM_TYPE")) {
            e.setDamage(raw_damage);
            return;
        }
        // an off-hand MMOItem of the configured type (dagger) lets listeners change the damage
        if (tempitmsk.u().c("MMOITEMS_ITEM_TYPE").e_().equals(Settings.mmotype)) {
            // The damage is wrapped in a ChangeableVar so listeners of DaggerOffHandDamageEvent
            // can replace it during callEvent; the value is read back afterwards, e.g. 6 changed
            // by a listener to 9 makes the event deal 9.
            final ChangeableVar<Double> dmg = new ChangeableVar<Double>(raw_damage);
            final DaggerOffHandDamageEvent dagger_event = new DaggerOffHandDamageEvent(itemstk, dmg, cd, p, e.getCause());
            Bukkit.getPluginManager().callEvent(dagger_event);
            final net.minecraft.world.item.ItemStack nbt_item = CraftItemStack.asNMSCopy(itemstk);
            if (nbt_item.u().e("MMOITEMS_DURABILITY")) {
                nbt_item.u().c("MMOITEMS_DURABILITY").e_();
            }
            raw_damage = dmg.getVar();
        }

        // Writes the possibly changed damage back; at HIGH priority this happens before the
        // MONITOR handlers read it.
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
        // Runs at MONITOR, so cancellation and the damage set by earlier handlers, including
        // onPlayerAttackHIGH, are final here.
        if (e.isCancelled()) {
            return;
        }
        final EntityDamageEvent.DamageCause type = e.getCause();
        Double raw_damage = e.getDamage();
        // Zero-damage hits skip armor scaling and durability loss.
        if (raw_damage == 0.0) {
            return;
        }
        if (e.getEntity() instanceof Player) {
            Player damager = null;
            if (e.getDamager() instanceof Player) {
                damager = (Player) e.getDamager();
            }
            final Player player = (Player) e.getEntity();
            // getAllArmor sums MMOITEMS_ARMOR values and the vanilla table for pieces without that
            // tag.
            final Double mmo_armor = this.getAllArmor(player.getInventory());
            Settings.debug("{DAMAGE TEST} MMO Armor (" + player.getName() + ") =  " + mmo_armor);
            Settings.debug("{DAMAGE TEST} damage =  " + raw_damage);
            // Without any armor, and when the vanilla final damage is already 0, the event keeps
            // its vanilla result.
            if (mmo_armor == 0.0) {
                return;
            }
            if (e.getFinalDamage() == 0.0) {
                return;
            }
            // damage is divided by a fifth of the MMO armor
            final Double armor = mmo_armor / 5.0;
            // Dividing by a number below 1 would raise the damage, so under 5 MMO armor (e.g. 4
            // gives 0.8) the hit keeps its vanilla result.
            if (armor < 1) {
                return;
            }
            // The event itself is set to deal nothing; the scaled amount is applied below through
            // player.damage.
            e.setDamage(0);
            // The MythicLib attack metadata for this event decides the branch: if it already holds
            // more than 0.01 damage it is scaled by a factor, otherwise the scaled damage is added
            // to it as PHYSICAL.
            final AttackMetadata attack = MythicLib.plugin.getDamage().findAttack(e);
            // Example: 40 MMO armor gives a divisor of 8 and a factor of 0.125, so a raw hit of 10
            // deals 1.25 and the metadata damage is multiplied by 0.125.
            if (attack.getDamage().getDamage() > 0.01) {
                final double damage = raw_damage;
                final double modif = 1.0 / armor;
                attack.getDamage().multiplicativeModifier(modif);
                player.damage(damage * modif);
                Settings.debug("§d{DAMAGE} damage meta = " + attack.getDamage().getDamage() + " \nmodif = " + modif);
                Settings.debug("{DAMAGE TEST} FINAL CHECK \n§eARMOR = " + armor + " (" + mmo_armor + ")\n§cDAMAGE = (" + damage + ")");
            } else {
                // Same numbers in this branch: 10 raw damage over a divisor of 8 adds 1.25
                // PHYSICAL to the metadata and deals 1.25.
                final double d = raw_damage / armor;
                attack.getDamage().add(d, DamageType.PHYSICAL);
                player.damage(d);
                Settings.debug("{DAMAGE TEST} FINAL CHECK \n§eARMOR = " + armor + " (" + mmo_armor + ")\n§cDAMAGE = " + d + " (" + raw_damage + ")");
            }
            // Every worn piece loses durability after each scaled hit, whatever the amount
            // actually dealt.
            for (final ItemStack armor_item : player.getInventory().getArmorContents()) {
                if (armor_item != null) {
                    final NBTItem nbt_armor = NBTItem.get(armor_item);
                    // MMOItems armor with MMOITEMS_MAX_DURABILITY loses 1 point up to 4 raw damage
                    // and floor(raw/4) above it: raw 10 gives 2, raw 7 gives 1.
                    if (nbt_armor.hasTag("MMOITEMS_MAX_DURABILITY")) {
                        final DurabilityItem dur_item = new DurabilityItem(player, armor_item);
                        Settings.debug("{DAMAGE}{ARMOR} Durability before = " + dur_item.getDurability(), "c");
                        int decr = 1;
                        if (raw_damage > 4.0) {
                            decr = (int) (raw_damage / 4.0);
                        }
                        dur_item.decreaseDurability(decr);
                        // Copies the meta of the item built by DurabilityItem onto the worn stack
                        // so the new durability is stored on it.
                        armor_item.setItemMeta(dur_item.toItem().getItemMeta());
                        Settings.debug("{DAMAGE}{ARMOR} Durability after = " + dur_item.getDurability(), "c");
                    } else {
                        // Vanilla damageable armor gains exactly one damage point per hit,
                        // regardless of the hit size.
                        final ItemMeta meta = armor_item.getItemMeta();
                        if (meta instanceof Damageable) {
                            final Damageable m_item = (Damageable) meta;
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
        // Kills without a killer (fall, fire, other mobs with no player credit) get no extra
        // drops.
        if (e.getKiller() == null) {
            return;
        }
        if (e.getKiller().getType().equals(EntityType.PLAYER)) {
            // pd supplies the main class level and pp the profession levels used to pick
            // sub-mechanics.
            final PlayerData pd = PlayerData.get(e.getKiller().getUniqueId());
            final PlayerProfessions pp = pd.getCollectionSkills();
            for (final OhotaDrop od : OhotaConfig.getListOhoty()) {
                // Every OhotaDrop whose mobname equals the mob's internal name applies, so several
                // entries for one mob all add their drops.
                if (!e.getMobType().getInternalName().equals(od.mobname)) {
                    continue;
                }
                for (final LevelMechanic lm : od.listmechan) {
                    int prof;
                    // The profession "main" (exact case here) means the main level; any other
                    // string is looked up as a profession id.
                    if (lm.profession.equals("main")) {
                        prof = pd.getLevel();
                    } else {
                        prof = pp.getLevel(lm.profession);
                    }
                    // Items are appended to the list obtained from getDrops, which is then passed
                    // to setDrops below.
                    final List<ItemStack> newlist = e.getDrops();
                    // When the level is enough, the sub-mechanic for that level rolls each ZItem
                    // with willdrop; vanilla ids that are not a Material are skipped, and the
                    // amount is only set when the configured amount is above 1.
                    if (lm.haveEnouchLevel(prof)) {
                        final LevelPodMech opm = lm.getPodMech(prof);
                        for (final ZItem zitem : opm.itemlist) {
                            if (zitem.willdrop()) {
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
                                    item.setAmount(zitem.howMatchDrop());
                                }
                                newlist.add(item);
                            }
                        }
                    }
                    // Per-level mechanics roll each item with willnewdrop and size it with
                    // howMuchNewDrop, both fed the current level.
                    if (!lm.onlm.isEmpty()) {
                        for (final LevelPerLevelMech oolm : lm.onlm) {
                            for (final ZItem zitem : oolm.itemlist) {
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
                            // After a per-level mechanic that has experience, prof is read again
                            // from the player's data (main or profession level) before the next
                            // mechanic.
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
                    // setDrops is skipped when the list already equals the event's drops.
                    if (newlist.equals(e.getDrops())) {
                        continue;
                    }
                    e.setDrops(newlist);
                }
            }
        }
    }



    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent e) {
        String w = e.getBlock().getWorld().getName();
        // Only blocks marked with ZARJ_BLOCK_ID by onBlockPlace are handled; ordinary blocks break
        // as usual.
        if (!e.getBlock().hasMetadata("ZARJ_BLOCK_ID")) return; // Блок не содержит такого параметра
        // A cancelled break is still processed in worlds listed by Settings.isWhiteBlockWorld and
        // ignored elsewhere.
        if (e.isCancelled() && !Settings.isWhiteBlockWorld(w)) return;

        Player player = e.getPlayer();
        World world;

        // Creative breaks only forget the recorded placement and the metadata, so no custom drops
        // or experience are produced.
        if (player.getGameMode().equals(GameMode.CREATIVE)) {
            for (BlockZarj bz : BlockConfig.blocks) {
                // The metadata string is compared with bz.myid.toString(), which matches because
                // onBlockPlace stores bz.myid itself as the value.
                if (e.getBlock().getMetadata("ZARJ_BLOCK_ID").get(0).asString().equals(bz.myid.toString())) {
                    if (bz.locs_placed.contains(e.getBlock().getLocation())) {
                        bz.locs_placed.remove(e.getBlock().getLocation());
                        break;
                    }
                }
            }
            e.getBlock().removeMetadata("ZARJ_BLOCK_ID", hezar.inst); // удаляем метаданные, иначе, getMetaData > 0
            return; // Не обрабатываем креатив игроков, дабы не создавать спавн предметов
        } else {
            // The first BlockZarj whose id matches handles the break and returns; the others are
            // not checked.
            for (BlockZarj bz : BlockConfig.blocks) {
                if (!e.getBlock().getMetadata("ZARJ_BLOCK_ID").get(0).asString().equals(bz.myid.toString()))
                    continue;

                // Для блока нужна кирка не хуже золотой
                if (bz.need_pickaxe) {
                    ItemStack hand = player.getInventory().getItemInMainHand();
                    Material material = hand.getType();


                    // Golden, iron, diamond and netherite pickaxes pass; any other item, including
                    // wooden or stone pickaxes or an empty hand, cancels the break with a message.
                    if (!material.equals(Material.GOLDEN_PICKAXE) && !material.equals(Material.IRON_PICKAXE) && !material.equals(Material.DIAMOND_PICKAXE) && !material.equals(Material.NETHERITE_PICKAXE)) {
                        player.sendMessage("§4Необходима, как минимум, железная кирка!");
                        e.setCancelled(true);
                        return;
                    }

                }
                // With need_power, an empty main hand cancels the break silently.
                if (bz.need_power) {
                    if (player.getInventory().getItemInMainHand() == null || player.getInventory().getItemInMainHand().getType() == Material.AIR) {
                        e.setCancelled(true);
                        return;
                    }

                    // Теги читаются через NMS-копию предмета
                    net.minecraft.world.item.ItemStack nmsitem_used = CraftItemStack.asNMSCopy(player.getInventory().getItemInMainHand());
                    NBTTagCompound item_usedNBTComp = nmsitem_used.u();


                    if (!item_usedNBTComp.e("ZARJ_PICKAXE_POWER")) {  // Нужен уникальный кастомный тег для сравнения предметов
                        Settings.debug("{Поломка} Не найден тег. Используемый предмет = " + player.getInventory().getItemInMainHand().getItemMeta().getDisplayName() + " ");
                        player.sendMessage("§4Необходим более мощный инструмент!");
                        e.setCancelled(true);
                        return;
                    }

                    // The tool's power is read as an integer and must be at least power_to_break:
                    // 3 against 5 cancels, 5 against 5 passes.
                    Integer int_power = item_usedNBTComp.h("ZARJ_PICKAXE_POWER");

                    Settings.debug("{Поломка} Необходимая моща = " + bz.power_to_break + " | Моща кирки = " + int_power);

                    if (int_power < bz.power_to_break) {
                        player.sendMessage("Инструмент слишком слабый!");
                        e.setCancelled(true);
                        return;
                    }
                }

                // vanilla_drop false only suppresses vanilla drops; the custom drops below use
                // dropItemNaturally and are not affected.
                if (!bz.vanilla_drop) e.setDropItems(false);

                world = player.getWorld(); // Получаем текущий мир игрока

                if (bz.will_self_drop) { // Блок выпадает сам собой, независимо от реги
                    ItemStack item = bz.createItem();
                    e.setDropItems(false);
                    // The block's own item is produced by bz.createItem and dropped at the block,
                    // whether or not regen drops follow.
                    e.getBlock().getDrops(item).clear();
                    world.dropItemNaturally(e.getBlock().getLocation(), item);
                }



                    // With only_regen_drop and at least one regen, drops happen only when the
                    // block lies at a location listed in a regen; a block outside every regen
                    // drops nothing from droplist or doDrop. With no regens the else branch drops
                    // everywhere.
                    if (bz.only_regen_drop && !bz.regens.isEmpty()) {
                    Server serv = Bukkit.getServer();
                    boolean will_break = false;
                    for (BlockRegen br : bz.regens) {
                        // Each regen names its own world, so a block at the same coordinates in
                        // another world does not match.
                        World world_temp = serv.getWorld(br.world);
                        for (BlockLocation bl : br.blocks_locs) {
                            if (e.getBlock().getLocation().equals(new Location(world_temp, bl.x, bl.y, bl.z))) { // Ищем по регам, ей ли принадлежит данный блок
                                ItemStack item;
                                for (ZItem zitem : bz.droplist) { // Итерируемся по дропам бз
                                    if (!zitem.willdrop()) continue; // Не выпадает - пропускаем
                                    if (!zitem.is_vanilla) { // он не ваниль?
                                        item = zitem.getMMOItem(); // получаем дроп с учетом, что он mmo
                                    } else if (Material.getMaterial(zitem.iid) == null) {
                                        Settings.debug("Несуществует такого ванильного предмета (" + zitem.iid + ")", "4");
                                        continue;
                                    } else { // ваниль
                                        item = zitem.getVanillaItem();
                                    }
                                    // Here the amount is always set from howMatchDrop, unlike
                                    // doDrop and the mob-kill drops, which set it only when the
                                    // configured amount is above 1.
                                    item.setAmount(zitem.howMatchDrop());
                                    world.dropItemNaturally(e.getBlock().getLocation(), item);
                                }

                                // Игроку доступен дроп?
                                if (!bz.getDrops().isEmpty()) {
                                    var pd = PlayerData.get(player.getUniqueId());
                                    doDrop(bz,pd,world,e.getBlock().getLocation());
                                }
                                // will_break ends both loops after the first matching location, so
                                // drops happen once even if regens overlap.
                                will_break = true; // уже сработало
                                break;
                            }
                        }
                        if (will_break) break;
                    }

                } else { // дроп без привязки к регам
                    ItemStack item;
                    for (ZItem zitem : bz.droplist) { // Итерируемся по дропам бз
                        if (!zitem.willdrop()) continue; // Не выпадает - пропускаем
                        if (!zitem.is_vanilla) { // он не ваниль?
                            item = zitem.getMMOItem(); // получаем дроп с учетом, что он mmo
                        } else if (Material.getMaterial(zitem.iid) == null) {
                            Settings.debug("Несуществует такого ванильного предмета (" + zitem.iid + ")", "4");
                            continue;
                        } else { // ваниль
                            item = zitem.getVanillaItem();
                        }
                        // Same rolling as the regen branch: willdrop, MMO or vanilla, unknown
                        // materials logged and skipped.
                        item.setAmount(zitem.howMatchDrop());
                        world.dropItemNaturally(e.getBlock().getLocation(), item);
                    }

                    // Игроку доступен дроп?
                    if (!bz.getDrops().isEmpty()) {
                        var pd = PlayerData.get(player.getUniqueId());
                        Settings.debug("{БЛОКИ} Тест 1. Дроп не пуст!");
                        doDrop(bz,pd,world,e.getBlock().getLocation());
                    }


                }

                // The placement and metadata are forgotten, and the event is uncancelled so the
                // block breaks even if another handler cancelled it in a white-listed world.
                bz.locs_placed.remove(e.getBlock().getLocation());
                e.getBlock().removeMetadata("ZARJ_BLOCK_ID", hezar.inst);
                e.setCancelled(false);
                return;
            } // for
            // With no matching config entry the metadata is still removed, and the block breaks as
            // a plain block.
            e.getBlock().removeMetadata("ZARJ_BLOCK_ID", hezar.inst);
        } // else
    }

    /**
     * Rolls the level-based drops of a BlockZarj at loc. For each LevelMechanic, per-level
     * mechanics run first; then, when the level is enough, the sub-mechanic gives experience,
     * rolls loot boxes and drops its items. "main" is matched case-insensitively here.
     */
    private void doDrop(BlockZarj bz, PlayerData pd, World world, Location loc){
        for(LevelMechanic lm: bz.getDrops()){
            int level = 0;
            if(lm.profession.equalsIgnoreCase("main"))
                level = pd.getLevel();
            else{
                var pp = pd.getCollectionSkills();
                level = pp.getLevel(lm.profession);
            }
            // Сначала работает on level
            if(!lm.onlm.isEmpty()) {
                for (LevelPerLevelMech level_mech : lm.onlm) {
                    for(ZItem zitem : level_mech.itemlist){
                        // Each item is rolled and sized against the same level; unknown vanilla
                        // materials are logged and skipped.
                        if(level_mech.willnewdrop(zitem, level) ) { // может ли он выпасть на этом уровне
                            ItemStack item;
                            if (!zitem.is_vanilla) { // он не ваниль?
                                item = zitem.getMMOItem(); // получаем дроп с учетом, что он mmo
                            } else if (Material.getMaterial(zitem.iid) == null) {
                                Settings.debug("Несуществует такого ванильного предмета (" + zitem.iid + ")", "4");
                                continue;
                            } else { // ваниль
                                item = zitem.getVanillaItem();
                            }

                            // With an amount of 1 or less configured, the item keeps the count it
                            // was created with.
                            if (zitem.amount > 1) // Если дроп на >1 предметов
                            {
                                item.setAmount(level_mech.howMuchNewDrop(zitem, level));
                                Settings.debug("[huy] §2Предмет: Тип ="+zitem.type+"| Id = "+zitem.iid+"  Количество" + item.getAmount());
                            }
                            world.dropItemNaturally(loc,item);
                        }
                    }
                }
            }
            // Уровней хватает?
            if(lm.haveEnouchLevel(level)){
                Settings.debug("{БЛОКИ} Тест 2. Уровня хватает на один из под мехов! "+level);

                // A null sub-mechanic is logged and skipped, so the next mechanic still drops.
                LevelPodMech lpm = lm.getPodMech(level);
                if(lpm == null){
                    Settings.debug("{БЛОКИ} Проблемка, возвращенная подмеханика равна null level="+level,4);
                    continue;
                }

                // Имеет ли опыт, который нужно выдать игроку?
                int exp = lpm.getExp();
                // Only positive experience is given: main level through pd.giveExperience, a
                // profession through the object that LevelMechanic.getProfManager returns for that
                // name, with EXPSource.OTHER.
                if(exp > 0){
                    if(lm.profession.equalsIgnoreCase("main"))
                        pd.giveExperience(exp,null);
                    else{
                        var pp = pd.getCollectionSkills();
                        pp.giveExperience(LevelMechanic.getProfManager().get(lm.profession),exp, EXPSource.OTHER);
                    }
                }

                // Имеет ли он лутбоксы?
                if(lpm.hasLootBoxes()){
                    // Each loot box rolls one ZItem, and its amount comes from that ZItem's
                    // howMatchDrop.
                    for(LootBox loot : lpm.getLootBoxes()) {
                        ZItem zitem = loot.rollItems();
                        ItemStack item = zitem.getItemStack();
                        item.setAmount(zitem.howMatchDrop());
                        world.dropItemNaturally(loc,item); // просто дропаем
                    }
                }

                // Имеет ли он голые предметы, что выпадут абсолютно рандомно при данном уровне?
                for(ZItem zitem : lpm.getItems()){
                    if(zitem.willdrop()) {
                        Settings.debug("{БЛОКИ} Тест 3. Должно выдать предмет! "+zitem.iid);
                        ItemStack item = zitem.getItemStack();
                        item.setAmount(zitem.howMatchDrop());
                        world.dropItemNaturally(loc,item);
                    }
                }


            }

        }
    }

    @EventHandler
    public void LootBoxCheck(PlayerInteractEvent e){
        // Only right-clicks in the air with an item in the main hand count, so the off-hand call
        // of the same click does nothing.
        if(e.getAction() != Action.RIGHT_CLICK_AIR) return;
        if (!e.hasItem()) return;
        if (e.getHand() != EquipmentSlot.HAND) return;
        ItemStack item = e.getItem();
        NBTItem nbt_item = NBTItem.get(item);
        // Only items carrying ZARJ_LOOTBOX_ID are treated as loot boxes; the tag value is the id
        // looked up in LootManager.
        if (nbt_item.hasTag(ZarjTags.ZARJ_LOOTBOX_ID.name())) {
            Player p = e.getPlayer();
            // firstEmpty of -1 means no free slot; the box is refused so the rolled item has room,
            // since addItem's leftovers are not handled.
            if(p.getInventory().firstEmpty() == -1) { // Инвентарь игрока полностью заполнен
                p.sendMessage("§4Освободите как минимум одну ячейку инвентаря!");
                return;
            }
             String loot_id = nbt_item.getString(ZarjTags.ZARJ_LOOTBOX_ID.name());
            // Проверка, существует ли такой лутбокс
            if(!LootManager.hasLoot(loot_id)) {
                p.sendMessage("§4Ваш лутбокс имеет неправильный тег или устарел, если вы уверены, что он должен быть рабочим, обратитесь к администрации сервера!");
                return;
            }


            // Проверка прав на использование

            LootBox loot_box = LootManager.getLoot(loot_id);
            // The permission is checked only when the box needs one.
            if(loot_box.needPerm()) {
                if (!p.hasPermission(loot_box.getPermission())) {
                    p.sendMessage("§4У вас недостаточно прав для использования данного предмета!");
                    return;
                }
            }
            if (e.getPlayer().getGameMode() != GameMode.CREATIVE) { // Вне креатива лутбокс расходуется
                // A single box is emptied to amount 0; larger stacks lose one.
                if (item.getAmount() > 1)
                    item.setAmount(item.getAmount() - 1);
                else
                    item.setAmount(0);
            }
            // The roll happens after consuming, and its amount comes from the rolled ZItem.
            ZItem zitem = loot_box.rollItems();
            ItemStack new_item = zitem.getItemStack();
            new_item.setAmount(zitem.howMatchDrop());
            p.getInventory().addItem(new_item);
        }


    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        // Cancelled placements are skipped, so no metadata is set on blocks that are not placed.
        if (e.isCancelled()) return;
        ItemStack item_hand = e.getItemInHand(); // Какой предмет в руке? есть ли внутри нужные поля
        item_hand.getItemMeta().getPersistentDataContainer().getKeys();

        // ZARJ_BLOCK_ID is read from an NMS copy of the item in hand; items without it place as
        // plain blocks.
        net.minecraft.world.item.ItemStack nmsitem = CraftItemStack.asNMSCopy(item_hand);
        NBTTagCompound itemNBTComp = nmsitem.u();

        if (!itemNBTComp.e("ZARJ_BLOCK_ID")) return;

        for (BlockZarj bz : BlockConfig.blocks) {
            Settings.debug("Хуета = " + itemNBTComp.h("ZARJ_BLOCK_ID"));
            Settings.debug("Предмет в руке =" + e.getItemInHand().getType() + " | CMD =" + itemNBTComp.c("ZARJ_BLOCK_ID").e_() + "   |   bz = " + bz.getMyId());
            // Ids are compared case-insensitively, and the first matching entry decides and
            // returns.
            if (itemNBTComp.c("ZARJ_BLOCK_ID").e_().equalsIgnoreCase(bz.myid.toString())) {
                // When can_be_placed is false only operators may place the block; others get
                // place_error and the placement is cancelled.
                if (!bz.can_be_placed && !e.getPlayer().isOp()) {
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(bz.place_error);
                } else {
                    // The stored metadata value is bz.myid, which onBlockBreak reads back with
                    // asString, and the location is registered with the BlockZarj so a break can
                    // remove it from locs_placed.
                    e.getBlock().setMetadata("ZARJ_BLOCK_ID", new FixedMetadataValue(hezar.inst, bz.myid)); // Кидаем метаданные на блок!

                    Settings.debug("Установлен верный блок!");
                    bz.addLocation(e.getBlock().getLocation());
                }
                return;
            }
        }
    }


	
	@EventHandler
	public void onBlockClick(PlayerInteractEvent e) {
		// Only right-clicks on a block are compared with the configured command block locations.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block block = e.getClickedBlock();
			for (CMDBlock cmdb : CBConfig.list_cb) {
				if (cmdb.loc.equals(block.getLocation())) {
					// Without asconsole the command runs as the player, with the player's
					// permissions and no placeholder replacement; with asconsole the console runs
					// it with %player% replaced by the name, e.g. "give %player% stone" becomes
					// "give <name> stone".
					if (!cmdb.asconsole) {
						e.getPlayer().performCommand(cmdb.cmd);
					} else {
						Settings.debug("{CMDBlocks} Использован блок. Выполняю " + cmdb.cmd.replaceAll("%player%", e.getPlayer().getName()));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmdb.cmd.replaceAll("%player%", e.getPlayer().getName()));
					}					
					// Only the first configured block at this location runs.
					break;
				}
			}
		}
	}
	
	@EventHandler
	public void onUpgradeItem(InventoryClickEvent e) {
		// A sharpening item (ZARJ_TOCH_ID) on the cursor must be right-clicked onto an MMOItem
		// (MMOITEMS_ITEM_ID) in a slot; any other click passes unchanged.
		if (!e.isRightClick()) return;
		net.minecraft.world.item.ItemStack tempitmsk_temp = CraftItemStack.asNMSCopy(e.getCursor());
		NBTItem.get(e.getCursor());
		if (!tempitmsk_temp.u().e("ZARJ_TOCH_ID")) return;	

		net.minecraft.world.item.ItemStack tempitmsk = CraftItemStack.asNMSCopy(e.getCurrentItem());
		NBTItem.get(e.getCurrentItem());
		
		if (!tempitmsk.u().e("MMOITEMS_ITEM_ID")) return;	

		// The sharpening id is read as an integer and looked up in TochConfig.
		int id = tempitmsk_temp.u().h("ZARJ_TOCH_ID");		
	
		if (TochConfig.hasTochilka(id)) {
			Tochilka toch = TochConfig.getTochilka(id);			
			String mmotype = tempitmsk.u().c("MMOITEMS_ITEM_TYPE").e_();
			String mmoid = tempitmsk.u().c("MMOITEMS_ITEM_ID").e_();
			// The sharpening must list the item's MMOItems type and id.
			if (toch.hasItem(mmotype, mmoid)) {
				
				// An item without ZARJ_TOCH_LEVEL counts as level 0.
				int level = 0;
				if (!tempitmsk.u().e("ZARJ_TOCH_LEVEL")) {
					level = 0;
				} else {					
					level = tempitmsk.u().h("ZARJ_TOCH_LEVEL");					
				}
				
				// A level the sharpening cannot raise is refused, the click is cancelled and
				// nothing is consumed.
				if (!toch.isUpdatable(level)) {
					e.getView().getPlayer().sendMessage("Этот предмет нельзя прокачать данной точкой.");	
					e.setCancelled(true);
					return;
				}		
				
				// On a failed roll one sharpening item is always consumed; what happens to the
				// target item depends on broke_in_fall and down.
				if (!toch.willUpgrade(level)) {					
					e.getCursor().setAmount(e.getCursor().getAmount() - 1);					
					e.getWhoClicked().sendMessage("§4Неудача!");
					e.setCancelled(true);					
					// With broke_in_fall, an off-hand rune whose ZARJ_TOCH_RUNE_LEVEL is at least
					// toch.rune_level is spent and saves the item; a weaker rune (e.g. 2 against
					// 3) only warns, and the item is reset.
					if (toch.broke_in_fall) {
						if (e.getWhoClicked().getInventory().getItemInOffHand() != null) {		
							ItemStack rune = e.getWhoClicked().getInventory().getItemInOffHand();
							NBTItem nbt_rune = NBTItem.get(rune);
							if (nbt_rune.hasTag(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString())) {
								int rune_level = nbt_rune.getInteger(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString());
								if (rune_level >= toch.rune_level) {
									rune.setAmount(rune.getAmount() - 1);
									e.getWhoClicked().sendMessage("§4Была израсходованна руна " + rune_level + " уровня, для предотвращения обнуления предмета.");
									return;
								} else {
									e.getWhoClicked().sendMessage("§4Установленная руна слишком слаба (" + rune_level + "), необходима руна с силой " + toch.rune_level + " или выше!");
								}
							}
						}						

						// Tochilka.toZero rebuilds the meta using the material's maximum
						// durability, and the item stays in its slot.
						e.getCurrentItem().setItemMeta(Tochilka.toZero(e.getCurrentItem().getItemMeta(), e.getCurrentItem().getType().getMaxDurability()));	
						return;						
					} else if (toch.down) {
						if (level == 0) return;
						
						if (e.getWhoClicked().getInventory().getItemInOffHand() != null) {		
							ItemStack rune = e.getWhoClicked().getInventory().getItemInOffHand();
							NBTItem nbt_rune = NBTItem.get(rune);
							if (nbt_rune.hasTag(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString())) {
								int rune_level = nbt_rune.getInteger(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString());
								if (rune_level >= toch.rune_level) {
									rune.setAmount(rune.getAmount() - 1);
									e.getWhoClicked().sendMessage("§4Была израсходованна руна " + rune_level + " уровня, для предотвращения уменьшения уровня точки.");
									return;
								} else {
									e.getWhoClicked().sendMessage("§4Установленная руна слишком слаба (" + rune_level + "), необходима руна с силой " + toch.rune_level + " или выше!");
								}
							}
						}
						
						
						// isOld is decided from the level before lowering and chooses between the
						// pre values and the final values of each stat.
						boolean old = toch.isOld(level);
						tempitmsk.u().a("ZARJ_TOCH_LEVEL", level-1);
						// asCraftMirror wraps tempitmsk itself, so the stat tags written below
						// also show in new_item.
						ItemStack new_item = CraftItemStack.asCraftMirror(tempitmsk);
						List<String> lor = new_item.getItemMeta().getLore();
						
						for (TochStat ts : toch.list_stats) {
							if (tempitmsk.u().e("MMOITEMS_" + ts.type)) {
								// The stat value is parsed from its tag string; a flat stat
								// subtracts a value for the level, a percent stat one derived from
								// the current value.
								double value = Double.parseDouble(tempitmsk.u().c("MMOITEMS_" + ts.type).e_());
								
								double final_val = 0;
								if (!old) {
									if (!ts.percent) {
										final_val = ts.getFinalValue(level);
									} else {
										final_val = ts.getPercentFinalValue(value);
									}								
								} else {
									if (!ts.percent) {
										final_val = ts.getPreValue(level);
									} else {
										final_val = ts.getPercentPreValue(value);
									}
								}
							
								double end_val = value - final_val;
								
								// Double.toString makes BigDecimal round the printed decimal, so
								// 12.5 minus 2.5 gives 10.0 and 10.005 becomes 10.01 with HALF_UP.
								BigDecimal bd_val = new BigDecimal(Double.toString(end_val));
								bd_val = bd_val.setScale(2, RoundingMode.HALF_UP); 
								end_val = bd_val.doubleValue();
								
								Settings.debug("TOCHKA FAIL " + value + " | " + (value-final_val) + " | Вычитаемое значение: " + ts.getFinalValue(level) + " || Новое значение: " + end_val );
								
								tempitmsk.u().a("MMOITEMS_" + ts.type, end_val);
								
								
								// ZARJ_<type> holds the bonus added by sharpening and is lowered
								// by the same amount; without that tag it stays 0 for the lore.
								double value_z = 0;
								
								if (tempitmsk.u().e("ZARJ_" + ts.type)) {
									value_z = Double.parseDouble(tempitmsk.u().c("ZARJ_" + ts.type).e_());		
									value_z -= final_val;
									
									
									BigDecimal bd_val_z = new BigDecimal(Double.toString(value_z));
									bd_val_z = bd_val_z.setScale(2, RoundingMode.HALF_UP); 
									value_z = bd_val_z.doubleValue();
									
									tempitmsk.u().a("ZARJ_" + ts.type, value_z);		
								}
								
								lor = toch.removeLevelLore(lor, level, value_z, ts, end_val);
							}
						}
						
						ItemMeta m = new_item.getItemMeta();
					
						// The name must contain a '+' followed later by a digit; the match runs
						// from the first '+' to the last digit. For example "Blade +3" at level 3
						// becomes "Blade +2", and at level 1 the "+1" is removed, leaving "Blade
						// ".
						String key_regex = "(.*)(\\+.*\\d)(.*)"; 
						if (new_item.getItemMeta().getDisplayName().matches(key_regex)) {							
	                		Pattern pattern = Pattern.compile("\\+.*\\d");
	                		Matcher matcher = pattern.matcher(new_item.getItemMeta().getDisplayName());	                        
	                        matcher.find();
	                        String plus = matcher.group();
	                        
	                        String s_temp = new_item.getItemMeta().getDisplayName();	                        
		                        
	                        if (level != 1) {
	                        	// The matched text is replaced literally, not as a regex.
	                        	s_temp = s_temp.replace(plus, "+" + (level-1));
	                        } else {
	                        	s_temp = s_temp.replace(plus, "");	                        	
	                        }
	                        
	                        m.setDisplayName(s_temp);		
						}
						
						m.setLore(lor);
						new_item.setItemMeta(m);
						
						// The lowered item replaces the clicked one; the sharpening item was
						// already taken at the failed roll.
						e.setCurrentItem(new_item);		
					} else {
						return;
					}					
					return;
				} else {
					// On success the level rises by one; a strong enough off-hand rune is still
					// spent, and a weaker one only warns, neither changing the result.
					level++;		
					if (e.getWhoClicked().getInventory().getItemInOffHand() != null) {		
						ItemStack rune = e.getWhoClicked().getInventory().getItemInOffHand();
						NBTItem nbt_rune = NBTItem.get(rune);
						if (nbt_rune.hasTag(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString())) {
							int rune_level = nbt_rune.getInteger(ZarjTags.ZARJ_TOCH_RUNE_LEVEL.toString());
							if (rune_level >= toch.rune_level) {
								rune.setAmount(rune.getAmount() - 1);
								e.getWhoClicked().sendMessage("§4Была израсходованна руна " + rune_level + " уровня.");
							} else {
								e.getWhoClicked().sendMessage("§4Установленная руна слишком слаба (" + rune_level + "), необходима руна с силой " + toch.rune_level + " или выше!");
							}
						}
					}
				}
				
				// The new level is written before the stats so the NMS copy carries both.
				tempitmsk.u().a("ZARJ_TOCH_LEVEL", level);			
				
				List<String> lor = e.getCurrentItem().getItemMeta().getLore();
								
				// Each listed stat present on the item rises by the flat value for the new level
				// or by a percent of its current value; e.g. 10 plus 2.5 gives 12.5, and
				// ZARJ_<type> starts at 2.5 or grows by 2.5.
				for (TochStat ts : toch.list_stats) {
					if (tempitmsk.u().e("MMOITEMS_" + ts.type)) {
						double value = Double.parseDouble(tempitmsk.u().c("MMOITEMS_" + ts.type).e_());
						
						double final_val = 0;
						if (!ts.percent) {
							final_val = ts.getFinalValue(level);
						} else {
							final_val = ts.getPercentFinalValue(value);
						}
						
						double end_val = value + final_val;
						BigDecimal bd_val = new BigDecimal(Double.toString(end_val));
						bd_val = bd_val.setScale(2, RoundingMode.HALF_UP); 
						end_val = bd_val.doubleValue();
						
						Settings.debug("§6{ТОЧИЛКА УЛУЧШЕНИЕ} Имеемое знрачение=" + value + " | Вносимое=" + (value + final_val) + " | Прибавляемое=" + final_val + " | Новое носимое =" + end_val); 
												
						Double value_z;
						if (tempitmsk.u().e("ZARJ_" + ts.type)) {
							value_z = Double.parseDouble(tempitmsk.u().c("ZARJ_" + ts.type).e_());
							value_z += final_val;
							
							BigDecimal bd_val_z = new BigDecimal(Double.toString(value_z));
							bd_val_z = bd_val_z.setScale(2, RoundingMode.HALF_UP); 
							value_z = bd_val_z.doubleValue();
							
							tempitmsk.u().a("ZARJ_" + ts.type, value_z);		
						} else {
							value_z = final_val;
							tempitmsk.u().a("ZARJ_" + ts.type, value_z);							
						}			
						
						tempitmsk.u().a("MMOITEMS_" + ts.type, end_val);
						
						
						// The lore is rebuilt from the clicked item's lore with the new level,
						// total value and accumulated bonus.
						lor = toch.addLore(lor, level, end_val, ts, value_z);
					}										
				}
				
				// The mirror shares tempitmsk, so new_item carries the level and stat tags written
				// above.
				ItemStack new_item = CraftItemStack.asCraftMirror(tempitmsk);		
							
				String key_regex = "(.*)(\\+.*\\d)(.*)"; 
                
                Settings.debug("{ТОЧИЛКА} Имя до изменения" + new_item.getItemMeta().getDisplayName());	                
                
                // A name with "+N" gets it replaced by the new level, and any other name gets "
                // +level" appended: "Blade" becomes "Blade +1" and "Blade +1" becomes "Blade +2".
                if (new_item.getItemMeta().getDisplayName().matches(key_regex)) {
                	Pattern pattern = Pattern.compile("\\+.*\\d");
                	Matcher matcher = pattern.matcher(new_item.getItemMeta().getDisplayName());
                    if (!matcher.find()) {
						Settings.debug("{TOCHKA} Не найдено ");		
					}
                    String plus = matcher.group();
                    Settings.debug("{TOCHKA} ПЛЮС " + plus);	
                    
                    String s_temp = new_item.getItemMeta().getDisplayName();	                        
                    
                    Settings.debug("{TOCHKA} substr |" + plus.substring(1) + "| Замен на " + level);
                    // The matched text is replaced literally, not as a regex.
                    s_temp = s_temp.replace(plus, "+" + level);	                        	
                    
                    ItemMeta m = new_item.getItemMeta();	
                    
                    Settings.debug("{TOCHKA} Имя должно быть " + s_temp);
                    
                    m.setDisplayName(s_temp);	 
                    new_item.setItemMeta(m);
                    
                    
                    Settings.debug("{TOCHKA} Новое имя " + new_item.getItemMeta().getDisplayName());
				} else {
                	String s_temp = new_item.getItemMeta().getDisplayName();	
                	
                	s_temp = s_temp + " +" + level;
                	
                	ItemMeta m = new_item.getItemMeta();
                	m.setDisplayName(s_temp);
                	new_item.setItemMeta(m);
                	
                	Settings.debug("{TOCHKA} Новое имя " + new_item.getItemMeta().getDisplayName());
				}
                
                
                // When MMOITEMS_NAME is present it is set to the new display name through another
                // NMS copy, which replaces new_item.
                net.minecraft.world.item.ItemStack fnew_name_item = CraftItemStack.asNMSCopy(new_item);
                if (fnew_name_item.u().e("MMOITEMS_NAME")) {
    					fnew_name_item.u().a("MMOITEMS_NAME", new_item.getItemMeta().getDisplayName());
                }					
                new_item = CraftItemStack.asCraftMirror(fnew_name_item);
                	
                // The lore is set last, on the item that came back from the NMS copy.
                ItemMeta m = new_item.getItemMeta();
            	m.setLore(lor);
            	new_item.setItemMeta(m);								
				
				// The upgraded item replaces the clicked one, one sharpening item is consumed, and
				// the click is cancelled so the vanilla click does not swap cursor and slot.
				e.setCurrentItem(new_item);
				e.getCursor().setAmount(e.getCursor().getAmount() - 1);
				
				if (!tempitmsk.u().e("ZARJ_TOCH_LEVEL")) {					
					tempitmsk.u().a("ZARJ_TOCH_LEVEL", 0);					
				}	
				
				e.setCancelled(true);		
				
				Settings.debug("{TOOOOOOCHKA} Супер, дупер тест " + e.getCurrentItem().getItemMeta().getDisplayName());
				
				tempitmsk_temp.u().e("ZARJ_TOCH_ID");
				
			} else {
				// The sharpening exists but does not list this item, so the click is refused and
				// cancelled.
				e.getView().getPlayer().sendMessage("{ТОЧИЛКА} Этой точилкой нельзя улучшить этот предмет.");	
				e.setCancelled(true);
				return;
			}
		} else {
			// An unknown sharpening id is only logged and the click is not cancelled.
			Settings.debug("{ТОЧИЛКА} Нет такой точилки.");
		}
	}	


	@EventHandler
	public void onAddGemToUp(ApplyGemStoneEvent e) {
		// Rebuilds the target item of a gem application and only logs whether it carries
		// ZARJ_TOCH_LEVEL; the event is not changed.
		ItemStack is = e.getTargetItem().newBuilder().build();
		net.minecraft.world.item.ItemStack nmsItem = CraftItemStack.asNMSCopy(is);
		if (!nmsItem.u().e("ZARJ_TOCH_LEVEL")) {
			Settings.debug("Ну пиздец, крч, нет в этом прдмете точки, но вроде робит. Ах да, " + is.getItemMeta().getLore());
			return;
		}
		Settings.debug("Взлом жопы, всё ок, едем дальше. " + is.getItemMeta().getLore());
	}


	@EventHandler
	public void onPlayerItemBreak(PlayerItemBreakEvent e) {
		ItemStack item = e.getBrokenItem();
		net.minecraft.world.item.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
		// Only MMOItems are checked for socketed gems.
		if (!nmsItem.u().e("MMOITEMS_ITEM_ID")) return;

		LiveMMOItem live_item = new LiveMMOItem(item);
		Set<GemstoneData> gem_set = live_item.getGemStones();
		if (gem_set.isEmpty()) {
			Settings.debug("Сет пустой, гемов нет.");
			return;
		}
		Player p = e.getPlayer();
		// Each gem is rebuilt as a GEM_STONE MMOItem by its id; it goes into the inventory when a
		// slot is free (checked again per gem) and is dropped at the player's feet otherwise.
		for (GemstoneData gem : gem_set) {
			ItemStack item_gem = MMOItems.plugin.getItem("GEM_STONE", gem.getMMOItemID());
			int first_empty = p.getInventory().firstEmpty();
			Settings.debug("Такс, куета, номер пустого слота = " + first_empty);

			if (first_empty == -1) {
				p.getWorld().dropItem(p.getLocation(), item_gem);
				continue;
			}
			p.getInventory().addItem(item_gem);
		}
	}

	@EventHandler
	public void onBlowBlock(BlockExplodeEvent e) {
		// BlockExplodeEvent covers explosions caused by a block, and they are cancelled unless
		// Settings.blow_blocks is set.
		if (!Settings.blow_blocks) e.setCancelled(true);
	}

	/**
	 * Sums armor over the worn pieces. A piece with MMOITEMS_ARMOR adds that value and skips the
	 * vanilla table, and unlisted items add 0. For example a diamond chestplate (40) and an MMO
	 * helmet with 15 give 55, a divisor of 11 in onPlayerAttack.
	 */
	private double getAllArmor(PlayerInventory inv) {
		Double armor = 0D;
		for (ItemStack item: inv.getArmorContents()) {
			if (item == null) {
				continue;
			}
			NBTItem nbt_item = NBTItem.get(item);
			if (nbt_item.hasTag("MMOITEMS_ARMOR")) {
				armor = armor + nbt_item.getDouble("MMOITEMS_ARMOR");
				continue;
			}
			// vanilla armor pieces: (armor points + toughness) * 4
			switch (item.getType()) {
				case LEATHER_HELMET:
				case LEATHER_BOOTS:
				case CHAINMAIL_BOOTS:
				case GOLDEN_BOOTS:
					armor = armor + 4.0;
					break;
				case LEATHER_CHESTPLATE:
				case GOLDEN_LEGGINGS:
					armor = armor + 12.0;
					break;
				case LEATHER_LEGGINGS:
				case CHAINMAIL_HELMET:
				case IRON_HELMET:
				case IRON_BOOTS:
				case GOLDEN_HELMET:
					armor = armor + 8.0;
					break;
				case CHAINMAIL_CHESTPLATE:
				case IRON_LEGGINGS:
				case GOLDEN_CHESTPLATE:
					armor = armor + 20.0;
					break;
				case CHAINMAIL_LEGGINGS:
					armor = armor + 16.0;
					break;
				case IRON_CHESTPLATE:
				case NETHERITE_HELMET:
				case NETHERITE_BOOTS:
					armor = armor + 24.0;
					break;
				case DIAMOND_HELMET:
				case DIAMOND_BOOTS:
					armor = armor + 20.0;
					break;
				case DIAMOND_CHESTPLATE:
					armor = armor + 40.0;
					break;
				case DIAMOND_LEGGINGS:
					armor = armor + 32.0;
					break;
				case NETHERITE_CHESTPLATE:
					armor = armor + 44.0;
					break;
				case NETHERITE_LEGGINGS:
					armor = armor + 36.0;
					break;
				default:
					break;
			}
		}
		return armor;
	}	
}
