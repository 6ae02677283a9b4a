package main;

import Configs.BlockConfig;
import io.lumine.mythic.lib.api.item.NBTItem;
import main.Futh.LootBoxMechanic.LootBox;
import main.Futh.LootBoxMechanic.LootManager;
import main.Futh.ZItem;
import main.Futh.leveler.LevelMechanic;
import main.Futh.leveler.LevelPerLevelMech;
import main.Futh.leveler.LevelPodMech;
import main.blocks.BlockLocation;
import main.blocks.BlockRegen;
import main.blocks.BlockZarj;

import net.Indyuce.mmocore.api.player.PlayerData;
import net.Indyuce.mmocore.experience.EXPSource;
import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

/**
 * Listens for block break, block place and right-click events and ties blocks to
 * BlockConfig.blocks entries through the "ZARJ_BLOCK_ID" block metadata set when such a block is
 * placed.
 */
public class HezarListen implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent e) {
        String w = e.getBlock().getWorld().getName();
        // Blocks without the metadata are left alone, so every getMetadata(...).get(0) below can
        // rely on at least one value being present.
        if (!e.getBlock().hasMetadata("ZARJ_BLOCK_ID")) return; // Блок не содержит такого параметра
        // A break another plugin already cancelled is still handled in worlds that
        // Settings.isWhiteBlockWorld accepts, and the handler may un-cancel it further down.
        if (e.isCancelled() && !Settings.isWhiteBlockWorld(w)) return;

        Player player = e.getPlayer();
        World world;

        // Creative breaks only drop the location from locs_placed and the metadata, so no loot is
        // spawned and no skill checks run.
        if (player.getGameMode().equals(GameMode.CREATIVE)) {
            for (BlockZarj bz : BlockConfig.blocks) {
                if (((MetadataValue) e.getBlock().getMetadata("ZARJ_BLOCK_ID").get(0)).asString().equals((bz.myid.toString()))) {
                    if (bz.locs_placed.contains(e.getBlock().getLocation())) {
                        bz.locs_placed.remove(e.getBlock().getLocation());
                        break;
                    }
                }
            }
            // Without removing the metadata, a new block later placed at this spot would still
            // carry the old id.
            e.getBlock().removeMetadata("ZARJ_BLOCK_ID", hezar.inst); // удаляем метаданные, иначе, getMetaData > 0
            return; // Не обрабатываем креатив игроков, дабы не создавать спавн предметов
        } else {
            for (BlockZarj bz : BlockConfig.blocks) {
                if (!((MetadataValue) e.getBlock().getMetadata("ZARJ_BLOCK_ID").get(0)).asString().equals((bz.myid.toString())))
                    continue;

                // Для блока нужна кирка не хуже золотой
                if (bz.need_pickaxe) {
                    ItemStack hand = player.getInventory().getItemInMainHand();
                    Material material = hand.getType();


                    // The gold pickaxe passes this check even though the message names iron as the
                    // minimum.
                    if (!material.equals(Material.GOLDEN_PICKAXE) && !material.equals(Material.IRON_PICKAXE) && !material.equals(Material.DIAMOND_PICKAXE) && !material.equals(Material.NETHERITE_PICKAXE)) {
                        player.sendMessage("§4Необходима, как минимум, железная кирка!");
                        e.setCancelled(true);
                        return;
                    }

                }
                if (bz.need_power) {
                    // An empty hand is cancelled with no message, because there is no item whose
                    // tags could be read.
                    if (player.getInventory().getItemInMainHand() == null || player.getInventory().getItemInMainHand().getType() == Material.AIR) {
                        e.setCancelled(true);
                        return;
                    }

                    // Теги читаются через NMS-копию предмета
                    net.minecraft.world.item.ItemStack nmsitem_used = CraftItemStack.asNMSCopy(player.getInventory().getItemInMainHand());
                    // The power tag is read from an NMS copy of the held item, so nothing done to
                    // that copy touches the real item.
                    NBTTagCompound item_usedNBTComp = nmsitem_used.u();


                    // An item without the power tag counts as too weak, even when it is a vanilla
                    // pickaxe.
                    if (!item_usedNBTComp.e("ZARJ_PICKAXE_POWER")) {  // Нужен уникальный кастомный тег для сравнения предметов
                        Settings.debug("{Поломка} Не найден тег. Используемый предмет = " + player.getInventory().getItemInMainHand().getItemMeta().getDisplayName() + " ");
                        player.sendMessage("§4Необходим более мощный инструмент!");
                        e.setCancelled(true);
                        return;
                    }

                    Integer int_power = item_usedNBTComp.h("ZARJ_PICKAXE_POWER");

                    Settings.debug("{Поломка} Необходимая моща = " + bz.power_to_break + " | Моща кирки = " + int_power);

                    // The tool's power has to be at least the block's power_to_break. For example,
                    // power 3 breaks a block that needs 3 but not one that needs 4.
                    if (int_power < bz.power_to_break) {
                        player.sendMessage("Инструмент слишком слабый!");
                        e.setCancelled(true);
                        return;
                    }
                }

                // Vanilla drops stay on unless the block config turns them off.
                if (!bz.vanilla_drop) e.setDropItems(false);

                world = player.getWorld(); // Получаем текущий мир игрока

                // The self-drop item replaces vanilla drops whatever vanilla_drop says, and it
                // drops even when a regen check below finds no match.
                if (bz.will_self_drop) { // Блок выпадает сам собой, независимо от реги
                    ItemStack item = bz.createItem();
                    e.setDropItems(false);
                    e.getBlock().getDrops(item).clear();
                    world.dropItemNaturally(e.getBlock().getLocation(), item);
                }



                    // With only_regen_drop set, config drops and level drops happen only when the
                    // block sits on a location listed by one of its regens. A block placed
                    // anywhere else gives neither.
                    if (bz.only_regen_drop && !bz.regens.isEmpty()) {
                    Server serv = Bukkit.getServer();
                    boolean will_break = false;
                    for (BlockRegen br : bz.regens) {
                        World world_temp = serv.getWorld(br.world);
                        for (BlockLocation bl : br.blocks_locs) {
                            // Each regen's world is looked up by name, and a location in a
                            // different world never equals the broken block's location.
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
                                    // howMatchDrop sets the stack size, which replaces whatever
                                    // amount the item had.
                                    item.setAmount(zitem.howMatchDrop());
                                    world.dropItemNaturally(e.getBlock().getLocation(), item);
                                }

                                // Игроку доступен дроп?
                                if (!bz.getDrops().isEmpty()) {
                                    var pd = PlayerData.get(player.getUniqueId());
                                    doDrop(bz,pd,world,e.getBlock().getLocation());
                                }
                                // At most one matching regen location is counted, so drops are
                                // given once even if regens overlap.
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

                // Success path: the location leaves locs_placed and the metadata is cleared before
                // the break is forced through, which overrides any earlier cancellation.
                bz.locs_placed.remove(e.getBlock().getLocation());
                e.getBlock().removeMetadata("ZARJ_BLOCK_ID", hezar.inst);
                e.setCancelled(false);
                return;
            } // for
            // Reached only when no configured block matches the stored id. The metadata is cleared
            // anyway and the event stays as it was.
            e.getBlock().removeMetadata("ZARJ_BLOCK_ID", hezar.inst);
        } // else
    }

    /**
     * Gives level-based rewards for each LevelMechanic: per-level items first, then experience,
     * loot boxes and plain items from the sub-mechanic for the player's level.
     */
    private void doDrop(BlockZarj bz, PlayerData pd, World world, Location loc){
        for(LevelMechanic lm: bz.getDrops()){
            int level = 0;
            // "main" means the MMOCore main class level, and any other name is looked up as a
            // profession level.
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

                            // Items with an amount of 1 or less keep the stack size the item
                            // builder gave them. The level-scaled amount is used only above 1.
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

                // A null sub-mechanic is only logged, and the getExp call right after it reads
                // from it with no further check.
                LevelPodMech lpm = lm.getPodMech(level);
                if(lpm == null){
                    Settings.debug("{БЛОКИ} Проблемка, возвращенная подмеханика равна null level="+level,4);
                }

                // Имеет ли опыт, который нужно выдать игроку?
                int exp = lpm.getExp();
                if(exp > 0){
                    // Main-level experience is given with a null source, while profession
                    // experience goes through the profession manager with EXPSource.OTHER.
                    if(lm.profession.equalsIgnoreCase("main"))
                        pd.giveExperience(exp,null);
                    else{
                        var pp = pd.getCollectionSkills();
                        pp.giveExperience(LevelMechanic.getProfManager().get(lm.profession),exp, EXPSource.OTHER);
                    }
                }

                // Имеет ли он лутбоксы?
                if(lpm.hasLootBoxes()){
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
        // Only main-hand right clicks in the air open loot boxes, so clicks on blocks and off-hand
        // clicks are ignored.
        if(e.getAction() != Action.RIGHT_CLICK_AIR) return;
        if (!e.hasItem()) return;
        if (e.getHand() != EquipmentSlot.HAND) return;
        ItemStack item = e.getItem();
        NBTItem nbt_item = NBTItem.get(item);
        if (nbt_item.hasTag(ZarjTags.ZARJ_LOOTBOX_ID.name())) {
            Player p = e.getPlayer();
            // At least one empty slot has to be free before anything is taken, so the rolled item
            // is never simply lost.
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
            if(loot_box.needPerm()) {
                if (!p.hasPermission(loot_box.getPermission())) {
                    p.sendMessage("§4У вас недостаточно прав для использования данного предмета!");
                    return;
                }
            }
            // Lowering the amount of the event's stack uses up one box, and an amount of 0 removes
            // the stack. In creative, boxes are never used up.
            if (e.getPlayer().getGameMode() != GameMode.CREATIVE) { // Вне креатива лутбокс расходуется
                if (item.getAmount() > 1)
                    item.setAmount(item.getAmount() - 1);
                else
                    item.setAmount(0);
            }
            ZItem zitem = loot_box.rollItems();
            ItemStack new_item = zitem.getItemStack();
            new_item.setAmount(zitem.howMatchDrop());
            p.getInventory().addItem(new_item);
        }


    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        // Cancelled placements never get metadata, so locs_placed only holds blocks that were
        // really placed.
        if (e.isCancelled()) return;
        ItemStack item_hand = e.getItemInHand(); // Какой предмет в руке? есть ли внутри нужные поля
        item_hand.getItemMeta().getPersistentDataContainer().getKeys();

        // The block id is read from the NMS copy's tag and compared with each config id as a
        // string, ignoring case.
        net.minecraft.world.item.ItemStack nmsitem = CraftItemStack.asNMSCopy(item_hand);
        NBTTagCompound itemNBTComp = nmsitem.u();

        if (!itemNBTComp.e("ZARJ_BLOCK_ID")) return;

        for (BlockZarj bz : BlockConfig.blocks) {
            Settings.debug("Хуета = " + itemNBTComp.h("ZARJ_BLOCK_ID"));
            Settings.debug("Предмет в руке =" + e.getItemInHand().getType() + " | CMD =" + itemNBTComp.c("ZARJ_BLOCK_ID").e_() + "   |   bz = " + bz.getMyId());
            if (itemNBTComp.c("ZARJ_BLOCK_ID").e_().equalsIgnoreCase(bz.myid.toString())) {
                // Operators can place blocks even when can_be_placed is false. Everyone else has
                // the placement cancelled and is sent place_error.
                if (!bz.can_be_placed && !e.getPlayer().isOp()) {
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(bz.place_error);
                } else {
                    // This metadata is what onBlockBreak checks first. Metadata is not saved to
                    // the world, so it is gone after a restart.
                    e.getBlock().setMetadata("ZARJ_BLOCK_ID", new FixedMetadataValue(hezar.inst, bz.myid)); // Кидаем метаданные на блок!

                    Settings.debug("Установлен верный блок!");
                    bz.addLocation(e.getBlock().getLocation());
                }
                // Stops at the first config whose id matches, so duplicate ids after it are never
                // checked.
                return;
            }
        }
    }

}
