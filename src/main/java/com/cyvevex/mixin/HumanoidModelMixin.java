package com.cyvevex.mixin;

import com.cyvevex.item.SpearItem;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to override the model's arm pose for spears.
 * 
 * The arm part rotations are modified directly after the model's setupAnim runs.
 */
@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin<T extends LivingEntity> {
    
    /**
     * f_102811_ is posed for right-handed entities and f_102812_ otherwise. f_102808_'s rotation
     * feeds the target angles.
     */
    @Shadow @Final public ModelPart f_102812_;
    @Shadow @Final public ModelPart f_102811_;
    @Shadow @Final public ModelPart f_102808_;
    
    /**
     * After the model's setupAnim completes, override the arm pose for spears.
     * This runs at TAIL so we can override any vanilla arm positioning.
     */
    @Inject(
        method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
        at = @At("TAIL")
    )
    private void cyvevex$overrideSpearArmPose(T entity, float limbSwing, float limbSwingAmount, 
                                                  float ageInTicks, float netHeadYaw, float headPitch, 
                                                  CallbackInfo ci) {
        // Check if entity is holding a spear
        ItemStack mainItem = entity.m_21205_();
        // Only the main hand is checked; a spear held only in the off hand leaves both arms
        // unchanged.
        boolean mainIsSpear = mainItem.m_41720_() instanceof SpearItem;
        
        if (!mainIsSpear) {
            return; // Not holding spear, don't modify arms
        }
        
        // Determine which arm is the main arm
        HumanoidArm mainArm = entity.m_5737_();
        // Any main arm other than RIGHT uses the other part.
        boolean rightHanded = mainArm == HumanoidArm.RIGHT;
        
        // Get the appropriate arm model parts
        ModelPart spearArm = rightHanded ? f_102811_ : f_102812_;
        
        // Check spear use state
        if (entity.m_6117_() && entity.m_21211_().m_41720_() instanceof SpearItem) {
            // Check if in throw mode
            if (SpearItem.isThrowMode(entity)) {
                // Throw mode: leave the arm pose untouched
                return;
                
            } else {
                // Charge mode: Animate raising the spear
                int ticksUsed = entity.m_21252_();
                
                // Calculate progress with ease-out for smooth animation
                float progress = Math.min(ticksUsed / 8.0F, 1.0F);
                // Ease-out: 4 ticks gives linear 0.5, which becomes 0.75. The ramp still completes
                // at 8 ticks.
                progress = 1.0F - (1.0F - progress) * (1.0F - progress); // Ease-out quad
                
                // Get charge state for dynamic modifiers
                SpearItem.ChargeState chargeState = SpearItem.getChargeStateFor(entity);
                
                // Calculate target rotations (these will be lerped from current vanilla pose)
                float targetXRot = -1.5707964F + f_102808_.f_104203_ * 0.3F; // ~90 degrees
                // Roll target is zero, so the lerp straightens any roll left by the vanilla pose.
                float targetYRot = f_102808_.f_104204_ * 0.2F; // Slight head tracking
                float targetZRot = 0.0F;
                
                // Apply wobble based on charge state
                switch (chargeState) {
                    // Tired adds a sine of ±0.05 radians to the pitch target.
                    case TIRED:
                        float tiredShake = Mth.m_14031_(ageInTicks * 0.8F) * 0.05F;
                        targetXRot += tiredShake;
                        break;
                    // Disengaged replaces the base target with a pose 0.3 radians less raised than
                    // -π/2, plus ±0.06 radians of wobble.
                    case DISENGAGED:
                        // Drop spear at side
                        targetXRot = -1.2707963F + f_102808_.f_104203_ * 0.2F; // Rest position
                        
                        float wobble = Mth.m_14031_(ageInTicks * 0.5F) * 0.06F;
                        targetXRot += wobble;
                        break;
                    case ENGAGED:
                        // Steady - no additional modifiers
                        break;
                }
                
                // LERP from current vanilla pose to target spear pose
                spearArm.f_104203_ = Mth.m_14179_(progress, spearArm.f_104203_, targetXRot);
                // The lerp starts from whatever setupAnim left, so progress 0 keeps the vanilla
                // pose and progress 1 replaces it fully.
                spearArm.f_104204_ = Mth.m_14179_(progress, spearArm.f_104204_, targetYRot);
                spearArm.f_104205_ = Mth.m_14179_(progress, spearArm.f_104205_, targetZRot);
            }
            
        } else if (entity.f_20921_ > 0.0F) {
            // Attack Pose: thrust forward
            
            float swingProgress = entity.f_20921_;
            float rotX, rotY, rotZ;
            
            // Same swing phases as the held-item mixin. Swing 0.225 gives t=0.5: rotX about -0.86,
            // rotY -0.1 for a right arm.
            if (swingProgress < 0.1F) {
                // Wind-up (0-10% of swing)
                float t = swingProgress / 0.1F;
                rotX = -0.15F * t; // Slight back
                // Yaw is mirrored for the left arm so the wind-up turns the arm the same way on
                // either side.
                rotY = rightHanded ? -0.2F * t : 0.2F * t;
                rotZ = 0.0F;
            } else if (swingProgress < 0.35F) {
                // Thrust (10-35%)
                float t = (swingProgress - 0.1F) / 0.25F;
                rotX = Mth.m_14179_(t, -0.15F, -1.5707964F); // Forward thrust
                rotY = rightHanded ? Mth.m_14179_(t, -0.2F, 0.0F) : Mth.m_14179_(t, 0.2F, 0.0F);
                rotZ = 0.0F;
            } else {
                // Recovery (35-100%)
                float t = (swingProgress - 0.35F) / 0.65F;
                // Squared for a slow start; at thrust end rotY is already 0, so zero here keeps it
                // continuous.
                t = t * t;
                rotX = Mth.m_14179_(t, -1.5707964F, 0.0F);
                rotY = 0.0F;
                rotZ = 0.0F;
            }
            
            // Assigned outright, discarding the vanilla swing pose for this arm.
            spearArm.f_104203_ = rotX;
            spearArm.f_104204_ = rotY;
            spearArm.f_104205_ = rotZ;

        }
    }
}
