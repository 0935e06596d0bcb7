// Stand-in for Minecraft's Enchantments: the ones the mod names.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    private static final EquipmentSlot[] MAINHAND = { EquipmentSlot.MAINHAND };

    /**
     * Neither enchantment is registered here, unlike Minecraft's, which all go into the
     * enchantment registry.
     */
    public static final Enchantment f_44955_ = new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.TRIDENT, MAINHAND) {};
    public static final Enchantment f_44983_ = new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, MAINHAND) {};
}
