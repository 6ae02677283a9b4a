// Part of the stand-in for the Minecraft server: the materials the plug-in and its tests name.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, GRASS_BLOCK, SAND, GRAVEL, OAK_LOG, OAK_PLANKS, GLASS, WATER, LAVA,
    COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, REDSTONE_ORE, AMETHYST_BLOCK, FURNACE,
    CHEST, EMERALD_BLOCK, DIAMOND_BLOCK, BARRIER, OBSIDIAN, STONE_BUTTON,
    COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, IRON_NUGGET, GOLD_NUGGET, FEATHER, PAPER, BONE,
    STICK, STRING, LEATHER, ROTTEN_FLESH, APPLE, BREAD, EXPERIENCE_BOTTLE, PRISMARINE_SHARD,
    ENDER_PEARL(16), SNOWBALL(16), COMPASS(1), BOOK, CLOCK(1),
    WOODEN_PICKAXE(1, 59), STONE_PICKAXE(1, 131), GOLDEN_PICKAXE(1, 32), IRON_PICKAXE(1, 250),
    DIAMOND_PICKAXE(1, 1561), NETHERITE_PICKAXE(1, 2031),
    WOODEN_SWORD(1, 59), STONE_SWORD(1, 131), GOLDEN_SWORD(1, 32), IRON_SWORD(1, 250), DIAMOND_SWORD(1, 1561),
    NETHERITE_SWORD(1, 2031), DIAMOND_HOE(1, 1561), SHEARS(1, 238), BOW(1, 384), SHIELD(1, 336),
    LEATHER_HELMET(1, 55), LEATHER_CHESTPLATE(1, 80), LEATHER_LEGGINGS(1, 75), LEATHER_BOOTS(1, 65),
    CHAINMAIL_HELMET(1, 165), CHAINMAIL_CHESTPLATE(1, 240), CHAINMAIL_LEGGINGS(1, 225), CHAINMAIL_BOOTS(1, 195),
    IRON_HELMET(1, 165), IRON_CHESTPLATE(1, 240), IRON_LEGGINGS(1, 225), IRON_BOOTS(1, 195),
    DIAMOND_HELMET(1, 363), DIAMOND_CHESTPLATE(1, 528), DIAMOND_LEGGINGS(1, 495), DIAMOND_BOOTS(1, 429),
    GOLDEN_HELMET(1, 77), GOLDEN_CHESTPLATE(1, 112), GOLDEN_LEGGINGS(1, 105), GOLDEN_BOOTS(1, 91),
    NETHERITE_HELMET(1, 407), NETHERITE_CHESTPLATE(1, 592), NETHERITE_LEGGINGS(1, 555), NETHERITE_BOOTS(1, 481),
    TOTEM_OF_UNDYING(1);

    private final int maxStack;
    private final short durability;

    Material() {
        this(64, 0);
    }

    Material(int maxStack) {
        this(maxStack, 0);
    }

    Material(int maxStack, int durability) {
        this.maxStack = maxStack;
        this.durability = (short) durability;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public short getMaxDurability() {
        return durability;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
