// Stand-in for Minecraft's ItemInHandRenderer: draws the first-person hands, with the swing and
// equip motion, the use pose while the hand is using its item, and the attack transform.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;

public class ItemInHandRenderer {
    private ItemStack lastMainHand = ItemStack.f_41583_;

    /** Draws both hands; a main-hand item that changed since the last frame is drawn still lowered. */
    public void renderHandsWithItems(float partialTicks, PoseStack poseStack, MultiBufferSource buffer, AbstractClientPlayer player, int light) {
        // Equip is 0 or 1, chosen by stack identity; Minecraft eases it over ticks.
        float equip = player.m_21205_() == lastMainHand ? 0.0F : 1.0F;
        lastMainHand = player.m_21205_();
        for (InteractionHand hand : InteractionHand.values()) {
            float swing = hand == player.f_20912_ ? player.f_20921_ : 0.0F;
            renderArmWithItem(player, partialTicks, player.m_146909_(), hand, swing, player.m_21120_(hand),
                    hand == InteractionHand.MAIN_HAND ? equip : 0.0F, poseStack, buffer, light);
        }
    }

    private void renderArmWithItem(AbstractClientPlayer player, float partialTicks, float pitch, InteractionHand hand, float swingProgress,
                                   ItemStack stack, float equipProgress, PoseStack poseStack, MultiBufferSource buffer, int combinedLight) {
        // Draws nothing for an empty hand, whereas Minecraft draws the bare main arm.
        if (stack.m_41619_()) return;
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();
        boolean right = arm == HumanoidArm.RIGHT;
        poseStack.m_85836_();
        if (player.m_6117_() && player.m_7655_() == hand) {
            applyItemArmTransform(poseStack, arm, equipProgress);
            // Only the -55 degree tilt of Minecraft's spear pose; its offsets, other turns and
            // shake are left out.
            if (stack.getUseAnimation() == UseAnim.SPEAR) poseStack.m_252781_(Axis.f_252529_.m_252977_(-55.0F));
        } else {
            poseStack.m_252880_(0.0F, 0.2F * Mth.m_14031_(swingProgress * (float) Math.PI), 0.0F);
            applyItemArmTransform(poseStack, arm, equipProgress);
            applyItemArmAttackTransform(poseStack, arm, swingProgress);
        }
        renderItem(player, stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                !right, poseStack, buffer, combinedLight);
        poseStack.m_85849_();
    }

    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equipProgress) {
        poseStack.m_252880_((arm == HumanoidArm.RIGHT ? 1 : -1) * 0.56F, -0.52F - 0.6F * equipProgress, -0.72F);
    }

    private void applyItemArmAttackTransform(PoseStack poseStack, HumanoidArm arm, float swingProgress) {
        // Tilts about X only; Minecraft's version also turns about Y and Z.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-80.0F * Mth.m_14031_(swingProgress * (float) Math.PI)));
    }

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                           PoseStack poseStack, MultiBufferSource buffer, int light) {
        Minecraft.m_91087_().m_91291_().m_269128_(stack, context, light, OverlayTexture.f_118083_, poseStack, buffer,
                entity.m_9236_(), entity.m_19879_());
    }
}
