package com.cyvevex.init;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeTier;

/**
 * Custom tool tiers for spears.
 */
public class ModTiers {
    // Copper Tier - Between Stone and Iron
    public static final Tier COPPER = new ForgeTier(
        1,                    // Mining level: 1
        250,                  // Durability: 250
        5.0F,                 // Mining speed: 5.0
        1.5F,                 // Attack damage bonus: 1.5
        12,                   // Enchantability: 12
        BlockTags.f_144286_,  // Blocks that need this tier
        () -> Ingredient.m_43929_(Items.f_151052_) // Repair material
    );
}
