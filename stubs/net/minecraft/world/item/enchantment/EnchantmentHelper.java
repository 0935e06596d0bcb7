// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.getAllEnchantments().getOrDefault(enchantment, 0);
    }

    public static float m_44833_(ItemStack stack, MobType type) {
        float bonus = 0.0F;
        for (var e : stack.getAllEnchantments().entrySet()) bonus += e.getKey().m_7335_(e.getValue(), type);
        return bonus;
    }

    public static int m_44928_(ItemStack stack) { return m_44843_(Enchantments.f_44955_, stack); }
}
