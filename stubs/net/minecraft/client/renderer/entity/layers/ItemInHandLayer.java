// Stand-in for Minecraft's ItemInHandLayer: draws each hand's item in third person.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(ItemInHandRenderer itemInHandRenderer) { this.itemInHandRenderer = itemInHandRenderer; }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity) {
        boolean right = entity.m_5737_() == HumanoidArm.RIGHT;
        ItemStack main = entity.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack off = entity.m_21120_(InteractionHand.OFF_HAND);
        // Minecraft also scales to half here for a young entity.
        poseStack.m_85836_();
        renderArmWithItem(entity, right ? main : off, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, poseStack, buffer, light);
        renderArmWithItem(entity, right ? off : main, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, poseStack, buffer, light);
        poseStack.m_85849_();
    }

    protected void renderArmWithItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, HumanoidArm arm,
                                     PoseStack poseStack, MultiBufferSource buffer, int light) {
        if (stack.m_41619_()) return;
        boolean left = arm == HumanoidArm.LEFT;
        poseStack.m_85836_();
        // Starts from the entity's pose; Minecraft first moves to the model arm's hand here.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_252880_((left ? -1 : 1) / 16.0F, 0.125F, -0.625F);
        itemInHandRenderer.renderItem(entity, stack, context, left, poseStack, buffer, light);
        poseStack.m_85849_();
    }
}
