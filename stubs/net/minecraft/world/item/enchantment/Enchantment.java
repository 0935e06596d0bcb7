// Stand-in for Minecraft's Enchantment, with Forge's enchanting-table chain.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    public final EnchantmentCategory f_44672_;

    /**
     * Rarity and slots are dropped here; Minecraft's Enchantment keeps both for its rarity and
     * slot lookups.
     */
    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        f_44672_ = category;
    }

    public int m_6183_(int level) { return 1 + level * 10; }

    public int m_6175_(int level) { return m_6183_(level) + 5; }

    public int m_6586_() { return 1; }

    public boolean m_6081_(ItemStack stack) { return f_44672_.canEnchant(stack.m_41720_()); }

    public boolean m_6591_() { return false; }

    public boolean m_6594_() { return true; }

    public boolean m_6592_() { return true; }

    public boolean isAllowedOnBooks() { return true; }

    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.canApplyAtEnchantingTable(this); }

    public float m_7335_(int level, MobType type) { return 0.0F; }

    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
