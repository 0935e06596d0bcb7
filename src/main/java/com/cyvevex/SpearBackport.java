/*
 * Mod entry point for the mod id cyvevex. On construction it takes the mod event bus from the
 * loading context and hands it to the item, enchantment and entity deferred registers.
 */
package com.cyvevex;

import com.cyvevex.init.ModEnchantments;
import com.cyvevex.init.ModEntities;
import com.cyvevex.init.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("cyvevex")
public class SpearBackport {
    /**
     * This is the single shared logger, under the mod id's name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("cyvevex");

    public SpearBackport() {
        // The deferred registers fill their registries when the mod bus fires the registry events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modEventBus);
        ModEnchantments.ENCHANTMENTS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
    }
}
