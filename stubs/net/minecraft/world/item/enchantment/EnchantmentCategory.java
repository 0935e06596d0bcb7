// Stand-in for Minecraft's EnchantmentCategory. The stand-in has no vanilla sword, trident or
// tool item, so no category takes an item of its own.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;

public enum EnchantmentCategory {
    WEAPON, TRIDENT, DIGGER;

    public boolean canEnchant(Item item) { return false; }
}
