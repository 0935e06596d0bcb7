/*
 * A rare weapon enchantment for the main hand with three levels, which also accepts spear items.
 * getMaxAirLunges turns its level into an air-lunge limit with one lunge always allowed.
 */
package com.cyvevex.enchantment;

import com.cyvevex.init.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class AirDodgeEnchantment extends Enchantment {

    public AirDodgeEnchantment() {
        super(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6183_(int level) {
        // Level 1 gives 15 and level 3 gives 35, and the override below adds 30 to each.
        return 15 + (level - 1) * 10;
    }

    @Override
    public int m_6175_(int level) {
        return this.m_6183_(level) + 30;
    }

    @Override
    public int m_6586_() {
        return 3;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // A spear passes through ModItems.isSpear, and any other item falls back to the base
        // check.
        return ModItems.isSpear(stack.m_41720_()) || super.m_6081_(stack);
    }

    public static int getMaxAirLunges(int airDodgeLevel) {
        // Example: level 0 gives 1 and level 3 gives 4.
        return 1 + airDodgeLevel;
    }
}
