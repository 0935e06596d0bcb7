/*
 * Adds rotations to the pose stack just before a spear is drawn in an entity's hand, so the
 * third-person item follows the charge, throw and thrust motions. A single injected method chooses
 * the branch. While a spear is in use, it builds a raised or horizontal pose over 8 ticks.
 * Otherwise, while the main-hand stack is swinging, it steps through wind-up, thrust and recovery
 * phases, with the same 0.1 and 0.35 breakpoints and 8-tick ramp as HumanoidModelMixin.
 */
package com.cyvevex.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.cyvevex.item.SpearItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to rotate held spears in third person for the charge, throw and thrust poses
 */
@Mixin(ItemInHandLayer.class)
public abstract class HeldItemFeatureRendererMixin {
    
    /**
     * Runs at the item draw call, so rotations added here apply to that draw; the parameter list
     * must match the target method's arguments for the injection to bind.
     */
    @Inject(method = "renderArmWithItem", 
            at = @At(value = "INVOKE", 
                     target = "Lnet/minecraft/client/renderer/ItemInHandRenderer;renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;ZLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V"))
    private void cyvevex$rotateSpear(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, 
                                        HumanoidArm arm, PoseStack poseStack, 
                                        MultiBufferSource buffer, int light, 
                                        CallbackInfo ci) {
        if (!(stack.m_41720_() instanceof SpearItem)) {
            return;
        }
        
        // The spear test on m_21211_ keeps this branch off when that stack is something else.
        // Progress is m_21252_ over 8, clamped to 1: 4 ticks gives 0.5, so the throw pose is -90,
        // and from 8 ticks on the pose stops changing.
        if (entity.m_6117_() && entity.m_21211_().m_41720_() instanceof SpearItem) {
            int ticksUsed = entity.m_21252_();
            float progress = Math.min(ticksUsed / 8.0F, 1.0F);
            
            if (SpearItem.isThrowMode(entity)) {
                // Throw pose: Raise spear for throw
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-180.0F * progress));
                
            } else {
                // Charge pose: horizontal with pull-back
                SpearItem.ChargeState chargeState = SpearItem.getChargeStateFor(entity);
                
                // Angle the spear horizontally
                poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F * progress));
                // Each rotation multiplies onto the ones before it, so their order matters; at
                // full progress the three angles are -90, 90 and 15.
                poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F * progress)); // Tilt sideways
                poseStack.m_252781_(Axis.f_252529_.m_252977_(15.0F * progress)); // Tilt up
                
                // Add wobble for disengaged/tired states
                switch (chargeState) {
                    // Only TIRED and DISENGAGED add an oscillation driven by f_19797_ (factor 0.8
                    // and scale 3 for TIRED, 0.5 and 4 for DISENGAGED); it is not scaled by
                    // progress, and other states add nothing since there is no default.
                    case TIRED:
                        float tiredShake = Mth.m_14031_(entity.f_19797_ * 0.8F) * 3.0F;
                        poseStack.m_252781_(Axis.f_252436_.m_252977_(tiredShake));
                        break;
                    case DISENGAGED:
                        float wobble = Mth.m_14031_(entity.f_19797_ * 0.5F) * 4.0F;
                        poseStack.m_252781_(Axis.f_252436_.m_252977_(wobble));
                        break;
                }
            }
            
        } else if (entity.f_20921_ > 0.0F) {
            // Thrust pose: forward stab (attack animation)
            // Check if this is the main hand attack for the spear
             if (stack == entity.m_21205_()) {
                // The swing is split at 0.1 and 0.35. Each phase maps its slice to a t from 0 to 1
                // and starts at the angles where the previous one ended, so the pose never jumps.
                float swingProgress = entity.f_20921_;
                float yRot, zRot, xRot;
                
                // For example, a swing of 0.05 gives t 0.5 and angles -7.5, 7.5 and 5.
                if (swingProgress < 0.1F) {
                    // Wind-up (0-10% of swing)
                    float t = swingProgress / 0.1F;
                    yRot = -15.0F * t;
                    zRot = 15.0F * t;
                    xRot = 10.0F * t;
                } else if (swingProgress < 0.35F) {
                     // Thrust (10-35%)
                    float t = (swingProgress - 0.1F) / 0.25F;
                    // A swing of 0.225 gives t 0.5, so the angles are -52.5, 52.5 and 12.5.
                    yRot = Mth.m_14179_(t, -15.0F, -90.0F);
                    zRot = Mth.m_14179_(t, 15.0F, 90.0F);
                    xRot = Mth.m_14179_(t, 10.0F, 15.0F);
                } else {
                     // Recovery
                    float t = (swingProgress - 0.35F) / 0.65F;
                    // Squaring t makes the return start slowly: a swing of 0.675 gives t 0.5,
                    // squared to 0.25, so the first angle is still -67.5; at 1.0 all three reach
                    // 0.
                    t = t * t;
                    yRot = Mth.m_14179_(t, -90.0F, 0.0F);
                    zRot = Mth.m_14179_(t, 90.0F, 0.0F);
                    xRot = Mth.m_14179_(t, 15.0F, 0.0F);
                }
                
                // Apply rotations in Y, Z, X order
                poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot)); // Yaw
                // These follow the first rotation in a fixed order; because rotations compose,
                // swapping them would point the spear elsewhere at the same angles.
                poseStack.m_252781_(Axis.f_252403_.m_252977_(zRot)); // Roll
                poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot)); // Pitch
             }
        }
    }
}
