/*
 * Renders a thrown spear by drawing its item stack in place of a model. The orientation comes from
 * yaw and pitch values blended by partialTicks between the entity's previous and current fields.
 * Fixed 90 and 135 degree turns and a 1.5 scale are then applied inside one push/pop pair on the
 * pose stack.
 */
package com.cyvevex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.cyvevex.entity.ThrownSpear;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ThrownSpearRenderer extends EntityRenderer<ThrownSpear> {

    /**
     * Fetched once in the constructor and reused for every frame.
     */
    private final ItemRenderer itemRenderer;

    public ThrownSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }

    @Override
    public void m_7392_(ThrownSpear entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // Paired with the pop below so the rotations and scale do not leak into whatever renders
        // next.
        poseStack.m_85836_();

        // Blends the previous-tick field f_19859_ toward the current value by partialTicks, which
        // keeps motion smooth between ticks.
        float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 90.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(pitch + 90.0F));

        // These fixed turns are applied after the flight rotation, so they act in the spear's own
        // frame and are the same for every throw.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(135.0F));

        // Scales all three axes equally, drawing the item at one and a half times its size.
        poseStack.m_85841_(1.5F, 1.5F, 1.5F);

        ItemStack stack = entity.getSpearItem();
        itemRenderer.m_269128_(stack, ItemDisplayContext.FIXED, packedLight, OverlayTexture.f_118083_,
                poseStack, buffer, entity.m_9236_(), entity.m_19879_());

        poseStack.m_85849_();
        // Called after the pop so the base renderer works with the untransformed stack.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ThrownSpear entity) {
        // The same path is returned for every spear entity, whatever item it carries.
        return new ResourceLocation("spears", "textures/item/iron_spear.png");
    }
}
