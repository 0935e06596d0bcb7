/*
 * A weapon-category enchantment with three levels, whose rarity and slots are chosen by the
 * caller. Books and the item Items.f_42517_ accept it, but the enchanting table accepts only
 * SpearItem. The static helpers turn a level into a velocity boost, a hunger cost and an
 * exhaustion amount derived from that cost.
 */
package com.cyvevex.enchantment;

import com.cyvevex.item.SpearItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class LungeEnchantment extends Enchantment {

    public LungeEnchantment(Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6183_(int level) {
        // Level 1 gives 5, 2 gives 13 and 3 gives 21, and the override below adds 20.
        return 5 + (level - 1) * 8;
    }

    @Override
    public int m_6175_(int level) {
        return this.m_6183_(level) + 20;
    }

    @Override
    public int m_6586_() {
        return 3;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Wider than the table check below because it also admits Items.f_42517_.
        return stack.m_41720_() instanceof SpearItem || stack.m_41720_() == Items.f_42517_;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_() instanceof SpearItem;
    }

    @Override
    public boolean m_6591_() {
        return false;
    }

    @Override
    public boolean m_6594_() {
        return true;
    }

    @Override
    public boolean m_6592_() {
        return true;
    }

    @Override
    public boolean isAllowedOnBooks() {
        return true;
    }

    public static float getVelocityBoost(int level) {
        // Linear in level, so level 3 gives 1.374.
        return 0.458f * level;
    }

    public static float getHungerCost(int level) {
        // Level 3 is capped at 2.5 instead of 3, and other levels return the level itself.
        if (level == 3) return 2.5f;
        return level;
    }

    public static float getExhaustionAmount(int level) {
        // Four times the hunger cost, so level 2 gives 8.0 and level 3 gives 10.0.
        return getHungerCost(level) * 4.0f;
    }
}
