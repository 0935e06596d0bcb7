/*
 * Has the same structure as the lunge enchantment: three weapon-category levels, SpearItem or
 * Items.f_42517_ accepted generally, and SpearItem only at the table. It uses its own cost curve,
 * and its helpers give linear speed and hunger multipliers.
 */
package com.cyvevex.enchantment;

import com.cyvevex.item.SpearItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class SuperChargeEnchantment extends Enchantment {

    public SuperChargeEnchantment(Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6183_(int level) {
        // Level 1 gives 10 and level 3 gives 30, and the override below adds 20 for 30 to 50.
        return 10 + (level - 1) * 10;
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
        return stack.m_41720_() instanceof SpearItem || stack.m_41720_() == Items.f_42517_;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Narrower than the general check above, which also admits Items.f_42517_.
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

    public static float getSpeedMultiplier(int level) {
        // Adds 15% per level, so level 0 leaves speed at 1.0 and level 2 gives 1.3.
        return 1.0f + 0.15f * level;
    }

    public static float getHungerMultiplier(int level) {
        // Adds 20% per level, so level 3 gives 1.6.
        return 1.0f + 0.2f * level;
    }
}
