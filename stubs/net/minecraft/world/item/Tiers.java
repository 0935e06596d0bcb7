// Stand-in for Minecraft's Tiers: the vanilla levels and enchantability. The stand-in has no
// vanilla repair materials, so these tiers repair with nothing.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
    WOOD(0, 15), STONE(1, 5), IRON(2, 14), DIAMOND(3, 10), GOLD(0, 22), NETHERITE(4, 15);

    private final int level;
    private final int enchantmentValue;

    Tiers(int level, int enchantmentValue) {
        this.level = level;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int m_6604_() { return level; }

    @Override
    public int m_6601_() { return enchantmentValue; }

    @Override
    public Ingredient m_6282_() { return Ingredient.m_43929_(); }
}
