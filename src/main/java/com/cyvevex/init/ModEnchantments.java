/*
 * Registers three enchantments under the "spears" namespace through a Forge DeferredRegister. Each
 * supplier builds its enchantment only when the registry event fires, so LUNGE, SUPER_CHARGE and
 * AIR_DODGE resolve only after ENCHANTMENTS is attached to an event bus.
 */
package com.cyvevex.init;

import com.cyvevex.enchantment.AirDodgeEnchantment;
import com.cyvevex.enchantment.LungeEnchantment;
import com.cyvevex.enchantment.SuperChargeEnchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = 
        DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "spears");
    
    public static final RegistryObject<Enchantment> LUNGE = ENCHANTMENTS.register("lunge",
        () -> new LungeEnchantment(
            Enchantment.Rarity.UNCOMMON,
            EquipmentSlot.MAINHAND
        ));
    
    public static final RegistryObject<Enchantment> SUPER_CHARGE = ENCHANTMENTS.register("super_charge",
        () -> new SuperChargeEnchantment(
            Enchantment.Rarity.RARE,
            EquipmentSlot.MAINHAND
        ));
    
    /**
     * Unlike the two entries above, this call passes no rarity or slot.
     */
    public static final RegistryObject<Enchantment> AIR_DODGE = ENCHANTMENTS.register("air_dodge",
        () -> new AirDodgeEnchantment());
}
