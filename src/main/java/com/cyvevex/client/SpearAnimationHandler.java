/*
 * Client-only hooks on the mod event bus. During client setup they record whether a mod with id
 * "playeranimator" is loaded and log a message either way. During renderer registration they bind
 * the thrown spear entity type to ThrownSpearRenderer.
 */
package com.cyvevex.client;

import com.cyvevex.SpearBackport;
import com.cyvevex.client.renderer.ThrownSpearRenderer;
import com.cyvevex.init.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@OnlyIn(Dist.CLIENT)
public class SpearAnimationHandler {

    /**
     * Stays false until onClientSetup has run, so callers that check earlier see false.
     */
    private static boolean playerAnimatorLoaded = false;

    public static boolean isPlayerAnimatorLoaded() {
        return playerAnimatorLoaded;
    }

    @Mod.EventBusSubscriber(modid = "cyvevex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBusEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            playerAnimatorLoaded = ModList.get().isLoaded("playeranimator");
            if (playerAnimatorLoaded) {
                SpearBackport.LOGGER.info("PlayerAnimator detected - future versions may use it for enhanced animations");
            } else {
                SpearBackport.LOGGER.info("PlayerAnimator not found - using mixin-based animations");
            }
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // The constructor reference matches the provider shape, since ThrownSpearRenderer
            // takes the renderer context.
            event.registerEntityRenderer(ModEntities.THROWN_SPEAR.get(), ThrownSpearRenderer::new);
        }
    }
}
