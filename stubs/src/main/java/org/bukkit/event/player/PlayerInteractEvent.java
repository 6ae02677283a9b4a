// Part of the stand-in for the Minecraft server.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Not cancellable and has no setter for the block result or useItemInHand, unlike Bukkit's
 * PlayerInteractEvent.
 */
public class PlayerInteractEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Action action;
    private final ItemStack item;
    private final Block clickedBlock;
    private final Result useClickedBlock;

    /**
     * The face argument is dropped, so there is no getBlockFace as in Bukkit.
     */
    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clickedBlock, BlockFace face) {
        this.player = player;
        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
        this.useClickedBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public boolean hasItem() {
        return item != null;
    }

    public ItemStack getItem() {
        return item;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    /**
     * Always the main hand; Bukkit reports the hand actually used.
     */
    public EquipmentSlot getHand() {
        return EquipmentSlot.HAND;
    }

    public Result useInteractedBlock() {
        return useClickedBlock;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
