package com.cyvevex.init;

import com.cyvevex.item.SpearItem;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "cyvevex", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModItems {
    /**
     * Item IDs take the "spears" namespace, for example spears:wooden_spear.
     */
    public static final DeferredRegister<Item> ITEMS = 
            DeferredRegister.create(ForgeRegistries.ITEMS, "spears");

    // Wooden Spear
    public static final RegistryObject<Item> WOODEN_SPEAR = ITEMS.register("wooden_spear",
            () -> new SpearItem(Tiers.WOOD, 1.0F, 0.7F, 1.54F, new Item.Properties()
                    .m_41503_(59))); // Fragile wood durability
    
    // Stone Spear - medium durability
    public static final RegistryObject<Item> STONE_SPEAR = ITEMS.register("stone_spear",
            () -> new SpearItem(Tiers.STONE, 2.0F, 0.8F, 1.33F, new Item.Properties()
                    .m_41503_(131))); // Moderate stone durability
    
    // Copper Spear - custom tier between Stone and Iron
    public static final RegistryObject<Item> COPPER_SPEAR = ITEMS.register("copper_spear",
            () -> new SpearItem(ModTiers.COPPER, 2.0F, 0.85F, 1.18F, new Item.Properties()
                    .m_41503_(250))); // Base durability of 250 uses
    
    // Iron Spear - same durability as copper
    public static final RegistryObject<Item> IRON_SPEAR = ITEMS.register("iron_spear",
            () -> new SpearItem(Tiers.IRON, 3.0F, 0.95F, 1.05F, new Item.Properties()
                    .m_41503_(250))); // Base durability of 250 uses
    
    // Golden Spear - lowest durability
    public static final RegistryObject<Item> GOLDEN_SPEAR = ITEMS.register("golden_spear",
            () -> new SpearItem(Tiers.GOLD, 1.0F, 0.7F, 1.54F, new Item.Properties()
                    .m_41503_(32))); // Fragile gold durability
    
    // Diamond Spear
    public static final RegistryObject<Item> DIAMOND_SPEAR = ITEMS.register("diamond_spear",
            () -> new SpearItem(Tiers.DIAMOND, 4.0F, 1.1F, 0.95F, new Item.Properties()
                    .m_41503_(1561))); // Premium diamond durability
    
    // Netherite Spear - ultimate endgame tier
    public static final RegistryObject<Item> NETHERITE_SPEAR = ITEMS.register("netherite_spear",
            () -> new SpearItem(Tiers.NETHERITE, 5.0F, 1.2F, 0.87F, new Item.Properties()
                    .m_41503_(2031) // Highest durability
                    .m_41486_())); // Netherite resists fire
    
    /**
     * This event fires on the mod bus, which is the bus the class annotation subscribes to.
     */
    @SubscribeEvent
    public static void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Spears go into this one tab only.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            // The accept order sets the order the spears appear in the tab.
            event.accept(WOODEN_SPEAR);
            event.accept(STONE_SPEAR);
            event.accept(COPPER_SPEAR);
            event.accept(IRON_SPEAR);
            event.accept(GOLDEN_SPEAR);
            event.accept(DIAMOND_SPEAR);
            event.accept(NETHERITE_SPEAR);
        }
    }
    
    /**
     * Check if an item is a spear
     */
    public static boolean isSpear(Item item) {
        // True for every tier, since all seven registered spears are SpearItem instances; false
        // for null.
        return item instanceof SpearItem;
    }
}
