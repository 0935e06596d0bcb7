// Stand-in for Minecraft's ItemRenderer: keeps what it was asked to draw, with the pose.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public record Drawn(ItemStack stack, ItemDisplayContext context, Matrix4f pose) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffer, Level level, int seed) {
        // Records the stack, the context and a pose copy instead of drawing.
        drawn.add(new Drawn(stack, context, new Matrix4f(poseStack.pose())));
    }
}
