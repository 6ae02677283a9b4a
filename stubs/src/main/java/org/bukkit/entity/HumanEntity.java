// Part of the stand-in for the Minecraft server: a player's inventory, cursor and open view.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
    private final PlayerInventory inventory = new PlayerInventory(this);
    private GameMode gameMode = GameMode.SURVIVAL;
    private ItemStack cursor = new ItemStack(Material.AIR);
    private InventoryView view;

    public HumanEntity(String name, EntityType type, UUID uuid, Location location) {
        super(name, type, uuid, location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /** The cursor stack itself; an empty cursor reads as AIR. */
    public ItemStack getItemOnCursor() {
        if (cursor == null || cursor.getAmount() <= 0 || cursor.getType().isAir()) cursor = new ItemStack(Material.AIR);
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null ? null : new ItemStack(item);
    }

    public InventoryView getOpenInventory() {
        // Bukkit returns the player's own inventory view when nothing else is open; this stub
        // gives null then.
        return view;
    }

    /** Closes any open view, then opens the inventory unless an InventoryOpenEvent handler cancels it. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        InventoryView v = new InventoryView(this, inventory);
        InventoryOpenEvent event = new InventoryOpenEvent(v);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        view = v;
        return v;
    }

    public void closeInventory() {
        if (view == null) return;
        InventoryView v = view;
        view = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(v));
    }
}
