package com.cyvevex.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.cyvevex.item.SpearItem;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to add custom 1st-person rendering for spears
 * Handles charge animation when holding right-click
 */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {
    
    /**
     * Store the original swingProgress so we can detect if it's 0.0
     */
    @Unique
    private static float cyvevex$savedSwingProgress = 0.0F;
    
    /**
     * Capture swingProgress before the method processes it
     */
    @Inject(method = "renderArmWithItem", at = @At("HEAD"))
    private void cyvevex$captureProgress(AbstractClientPlayer player, float partialTicks, float pitch, 
                                           InteractionHand hand, float swingProgress, ItemStack stack, 
                                           float equipProgress, PoseStack poseStack, 
                                           MultiBufferSource buffer, int combinedLight, CallbackInfo ci) {
        // Static field shared by both hands; each call overwrites it before the thrust injection
        // later in the same call reads it.
        cyvevex$savedSwingProgress = swingProgress;
    }
    
    /**
     * Prevent swing progress from affecting spears when not using the item
     * This stops the vanilla swing animation for spears
     */
    @ModifyVariable(
        method = "renderArmWithItem", 
        at = @At("HEAD"), 
        ordinal = 2, 
        argsOnly = true
    )
    private float cyvevex$zeroSwing(float swingProgress, AbstractClientPlayer player, float partialTicks, 
                                       float pitch, InteractionHand hand, float swingProgressArg, ItemStack stack) {
        // Zero out swing progress for spears if not using the item
        if (stack.m_41720_() instanceof SpearItem && !player.m_6117_() && swingProgress > 0.0F) {
            // Vanilla's swing transforms then see no swing for a spear; the thrust injection
            // supplies the motion. While the item is in use, the swing passes through unchanged.
            return 0.0F; 
        }
        // ordinal 2 selects the third float argument (after partialTicks and pitch). Adding or
        // reordering float parameters changes which value is modified.
        return swingProgress;
    }
    
    /**
     * Zero out equip progress for spears
     */
    @ModifyVariable(
        method = "renderArmWithItem", 
        at = @At("HEAD"), 
        ordinal = 3, 
        argsOnly = true
    )
    private float cyvevex$zeroEquip(float equipProgress, AbstractClientPlayer player, float partialTicks, 
                                       float pitch, InteractionHand hand, float swingProgress, ItemStack stack) {
        if (stack.m_41720_() instanceof SpearItem) {
            // A spear is always drawn fully equipped, so there is no lowering animation when
            // switching to or from it.
            return 0.0F;
        }
        return equipProgress;
    }
    
    /**
     * Apply charge pose transformation when holding right-click with a spear
     */
    @Inject(method = "renderArmWithItem", 
            at = @At(value = "INVOKE", 
                     target = "Lnet/minecraft/world/item/ItemStack;getUseAnimation()Lnet/minecraft/world/item/UseAnim;"))
    private void cyvevex$handleSpearPose(AbstractClientPlayer player, float partialTicks, float pitch, 
                                           InteractionHand hand, float swingProgress, ItemStack stack, 
                                           float equipProgress, PoseStack poseStack, 
                                           MultiBufferSource buffer, int combinedLight, CallbackInfo ci) {
        
        // Check if this is a spear
        if (!(stack.m_41720_() instanceof SpearItem)) {
            return;
        }
        
        // Check if player is charging
        if (player.m_6117_() && player.m_7655_() == hand) {
            // Detect which hand this is being rendered for
            HumanoidArm arm = (hand == InteractionHand.MAIN_HAND) 
                ? player.m_5737_() 
                : player.m_5737_().m_20828_();
            
            // The off hand maps to the arm opposite the main arm. side mirrors the X offset, and
            // the disengaged angle, for the left.
            int side = (arm == HumanoidArm.RIGHT) ? 1 : -1;
            int ticksUsed = player.m_21252_();
            // 6 ticks here against 8 in third person, so the first-person pose settles sooner; 3
            // ticks gives 0.5.
            float progress = Math.min(ticksUsed / 6.0F, 1.0F); // Fast (6 ticks)
            
            // At progress 0.5 the throw translation is (0.2 × side, 0.05, 0.125).
            if (SpearItem.isThrowMode(player)) {
                // === THROW MODE POSE ===
                // Spear raised, ready to throw
                // X=+0.4 (Right), Y=+0.1 (Slightly up), Z=+0.25
                poseStack.m_252880_(0.4F * side * progress, 0.1F * progress, 0.25F * progress);
                
                // Stand the spear mostly upright (tilted 30 degrees back)
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-30.0F * progress));
                
            } else {
                // === CHARGE MODE POSE ===
                // Spear pulled back at the side
                SpearItem.ChargeState chargeState = SpearItem.getChargeStateFor(player);
                
                // Move to the side, lower, pull back
                // X=+0.4 (Right), Y=-0.45 (Lower), Z=+0.25 (Backwards)
                poseStack.m_252880_(0.4F * side * progress, -0.45F * progress, 0.25F * progress);
                
                // Turn horizontal (90 degrees flat) and slightly tilted
                poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F * progress)); // Flat horizontal
                // Applied after the roll, so this tilt is about the already-rolled axes.
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-30.0F * progress));
                
                // Add wobble for unstable charge states
                switch (chargeState) {
                    case ENGAGED:
                        // Sway starts only after the pose has fully settled at tick 6. It adds
                        // partialTicks to stay smooth between ticks and peaks at ±0.5 degrees.
                        if (ticksUsed > 6) {
                             // Steady aim but subtle sway
                             float swayTime = (ticksUsed + partialTicks) * 0.06F;
                             poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14031_(swayTime) * 0.5F));
                        }
                        break;
                        
                    // Tired shakes ±2.5 degrees.
                    case TIRED:
                        // Heavier breathing wobble
                        float tiredShake = Mth.m_14031_((ticksUsed + partialTicks) * 0.8F) * 2.5F;
                        poseStack.m_252781_(Axis.f_252436_.m_252977_(tiredShake));
                        break;
                        
                    // Disengaged turns a fixed 12 degrees toward the holding side, then sways ±3
                    // degrees on top.
                    case DISENGAGED:
                        // Angle the spear off to the side and sway heavily
                        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 12.0F));
                        
                        float wobble = Mth.m_14031_((ticksUsed + partialTicks) * 0.5F) * 3.0F;
                        poseStack.m_252781_(Axis.f_252436_.m_252977_(wobble));
                        break;
                }
            }
            
        }
    }
    
    /**
     * Add thrust animation when attacking with a spear
     */
    @Inject(method = "renderArmWithItem", 
            at = @At(value = "INVOKE", 
                     target = "Lnet/minecraft/client/renderer/ItemInHandRenderer;applyItemArmAttackTransform(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/entity/HumanoidArm;F)V",
                     shift = At.Shift.AFTER))
    private void cyvevex$handleSpearThrust(AbstractClientPlayer player, float partialTicks, float pitch, 
                                             InteractionHand hand, float swingProgress, ItemStack stack, 
                                             float equipProgress, PoseStack poseStack, 
                                             MultiBufferSource buffer, int combinedLight, CallbackInfo ci) {
        
        // Check if this is a spear
        if (!(stack.m_41720_() instanceof SpearItem)) {
            return;
        }
        
        // Only apply thrust if NOT charging
        if (player.m_6117_()) {
            // Runs after vanilla's attack transform, so these offsets stack on it. No thrust is
            // drawn while charging.
            return;
        }
        
        // Use the swing progress stored at method entry, before it was zeroed
        float actualSwing = cyvevex$savedSwingProgress;
        // Zero or less means no swing is in progress.
        if (actualSwing <= 0.0F) {
             return;
        }
        
        float translateZ;
        float rotateZ;
        
        // Same phase bounds as the third-person mixins. Swing 0.225 gives t=0.5: translateZ -0.3,
        // rotateZ 50.
        if (actualSwing < 0.1F) {
            // Quick wind-up
            float t = actualSwing / 0.1F;
            translateZ = 0.3F * t;
            rotateZ = 30.0F * t;
        } else if (actualSwing < 0.35F) {
            // Fast forward thrust and tilt
            float t = (actualSwing - 0.1F) / 0.25F;
            translateZ = Mth.m_14179_(t, 0.3F, -0.9F);
            rotateZ = Mth.m_14179_(t, 30.0F, 70.0F); // Tilt up significantly
        } else {
            // Slow recovery
            float t = (actualSwing - 0.35F) / 0.65F;
            // Squared recovery: swing 0.675 gives t=0.25, translateZ -0.675, rotateZ 52.5. Both
            // reach zero at swing 1.
            t = t * t; 
            translateZ = -0.9F * (1.0F - t);
            rotateZ = 70.0F * (1.0F - t);
        }
        
        // Move forward
        poseStack.m_252880_(0.0F, 0.1F, translateZ);
        
        // Tilt around Z
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotateZ));
    }
}
