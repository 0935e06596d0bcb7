package com.cyvevex.capability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Joins LungeCapability to the game: every player gets one, it ticks with the player, and it
 * cancels the fall damage that follows a lunge.
 */
@Mod.EventBusSubscriber(modid = "cyvevex")
public class LungeEvents {

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // As a provider its NBT is saved and loaded with the player.
        if (event.getObject() instanceof Player) {
            event.addCapability(new ResourceLocation("spears", "lunge"), new LungeCapability.Provider());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // One phase only, so the 200-tick fall protection counts one tick per game tick.
        if (event.phase == TickEvent.Phase.END) {
            event.player.getCapability(LungeCapability.LUNGE_CAPABILITY).ifPresent(cap -> cap.tick(event.player));
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        event.getEntity().getCapability(LungeCapability.LUNGE_CAPABILITY).ifPresent(cap -> {
            if (cap.isProtectedFromFall()) {
                event.setCanceled(true);
                cap.clearFallProtection();
            }
        });
    }

    @Mod.EventBusSubscriber(modid = "cyvevex", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {

        @SubscribeEvent
        public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
            event.register(LungeCapability.class);
        }
    }
}
