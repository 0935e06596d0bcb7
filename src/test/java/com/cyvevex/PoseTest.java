package com.cyvevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Matrix4f;

import com.cyvevex.init.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.StandInMixinService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mixins as Mixin applied them to the stand-in client's model and renderers. */
class PoseTest {
    final Level level = new Level(true);
    final AbstractClientPlayer player = new AbstractClientPlayer(level);
    /**
     * This list is shared with the game's item renderer, so each render call appends to it and
     * callers clear it before rendering.
     */
    final List<ItemRenderer.Drawn> drawn = Minecraft.m_91087_().m_91291_().drawn;

    PoseTest() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.IRON_SPEAR.get()));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42517_));
        level.m_7967_(player);
    }

    @AfterEach
    void noMixinErrors() {
        // Runs after each test, so a mixin that failed to apply or threw fails that test.
        assertEquals(List.of(), StandInMixinService.ERRORS);
    }

    /**
     * Sneaking selects throw mode and otherwise the hold is a charge, while the ticks set how long
     * it is held.
     */
    void hold(boolean sneaking, int ticks) {
        player.m_20260_(sneaking);
        TestHost.use(level, player);
        TestHost.ticks(level, ticks);
    }

    void swing() {
        player.m_6674_(InteractionHand.MAIN_HAND);
        // The expected thrust poses below are worked out for the swing progress these two ticks
        // reach.
        TestHost.ticks(level, 2);
    }

    /** The right arm's rotations after the model sets up its pose. */
    float[] arm(LivingEntity entity) {
        HumanoidModel<LivingEntity> model = new HumanoidModel<>();
        // The arguments are limb swing 0.5, limb swing amount 1.0, age 10, head yaw 20 and head
        // pitch 10 degrees, and the charge arm follows the last two.
        model.setupAnim(entity, 0.5F, 1.0F, 10.0F, 20.0F, 10.0F);
        return new float[] { model.f_102811_.f_104203_, model.f_102811_.f_104204_, model.f_102811_.f_104205_ };
    }

    /** The pose each hand's item is drawn with, main hand first. */
    Matrix4f[] thirdPerson() {
        drawn.clear();
        new ItemInHandLayer(new ItemInHandRenderer()).render(new PoseStack(), null, 0, player);
        return new Matrix4f[] { drawn.get(0).pose(), drawn.get(1).pose() };
    }

    static Matrix4f hand(int side) {
        // This is vanilla's third-person hand transform. Side is 1 for the main hand on the right
        // and -1 for the off hand, shifting the item by 1/16 block.
        return new Matrix4f().rotate(Axis.f_252529_.m_252977_(-90.0F)).rotate(Axis.f_252436_.m_252977_(180.0F)).translate(side / 16.0F, 0.125F, -0.625F);
    }

    static void assertPose(Matrix4f expected, Matrix4f actual) {
        assertTrue(expected.equals(actual, 1e-5F), () -> "expected\n" + expected + "but was\n" + actual);
    }

    @Test
    void thirdPersonSpearTurnsForChargeThrowAndThrust() {
        Matrix4f book = hand(-1);
        assertPose(hand(1), thirdPerson()[0]);
        hold(false, 8);
        // Eight ticks of charge add yaw -90, roll 90 and pitch 15 on top of the hand pose.
        assertPose(hand(1).rotate(Axis.f_252436_.m_252977_(-90.0F)).rotate(Axis.f_252403_.m_252977_(90.0F)).rotate(Axis.f_252529_.m_252977_(15.0F)), thirdPerson()[0]);
        TestHost.ticks(level, 180);
        // 188 ticks into the hold the charge is tired and adds a yaw wobble of 3 times the sine of
        // tick count times 0.8, in degrees.
        float tired = Mth.m_14031_(player.f_19797_ * 0.8F) * 3.0F;
        assertPose(hand(1).rotate(Axis.f_252436_.m_252977_(-90.0F)).rotate(Axis.f_252403_.m_252977_(90.0F)).rotate(Axis.f_252529_.m_252977_(15.0F))
                .rotate(Axis.f_252436_.m_252977_(tired)), thirdPerson()[0]);
        player.m_5810_();
        hold(true, 4);
        // Throw mode only tips the spear by pitch -90.
        assertPose(hand(1).rotate(Axis.f_252529_.m_252977_(-90.0F)), thirdPerson()[0]);
        player.m_5810_();
        swing();
        // Swing 1/6 is 0.2667 into the thrust phase: yaw -35, roll 35, pitch 11.33.
        assertPose(hand(1).rotate(Axis.f_252436_.m_252977_(-35.0F)).rotate(Axis.f_252403_.m_252977_(35.0F)).rotate(Axis.f_252529_.m_252977_(34.0F / 3.0F)), thirdPerson()[0]);
        // The book keeps the plain left-hand pose through all of this.
        assertPose(book, thirdPerson()[1]);
    }

    @Test
    void spearArmRisesForAChargeAndThrustsInASwing() {
        AbstractClientPlayer empty = new AbstractClientPlayer(level);
        float[] vanilla = arm(empty);
        hold(true, 8);
        // A throw hold leaves the arm exactly as an empty-handed player's.
        assertEquals(List.of(vanilla[0], vanilla[1], vanilla[2]), List.of(arm(player)[0], arm(player)[1], arm(player)[2]));
        player.m_5810_();
        hold(false, 8);
        float[] charge = arm(player);
        // The charge points the arm forward at -pi/2 and adds 0.3 of the 10 degree head pitch. Yaw
        // takes 0.2 of the 20 degree head yaw.
        assertEquals(-1.5707964F + (float) Math.toRadians(10.0F) * 0.3F, charge[0], 1e-5);
        assertEquals((float) Math.toRadians(20.0F) * 0.2F, charge[1], 1e-5);
        player.m_5810_();
        swing();
        // At 4/15 = 0.2667 of the thrust, the pitch moves from -0.15 toward -pi/2 and the yaw from
        // -0.2 toward 0.
        assertEquals(-0.15F + (4.0F / 15.0F) * (-1.5707964F + 0.15F), arm(player)[0], 1e-5);
        assertEquals(-0.2F + (4.0F / 15.0F) * 0.2F, arm(player)[1], 1e-5);
        empty.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42517_));
        empty.f_20921_ = 0.2F;
        // Attack progress on a book holder leaves the vanilla pitch, so the thrust applies to
        // spears only.
        assertEquals(vanilla[0], arm(empty)[0]);
    }

    @Test
    void firstPersonSpearHasNoVanillaSwingOrEquipAndTakesItsOwnPoses() {
        ItemInHandRenderer renderer = new ItemInHandRenderer();
        Matrix4f rest = new Matrix4f().translate(0.56F, -0.52F, -0.72F);
        drawn.clear();
        renderer.renderHandsWithItems(0.0F, new PoseStack(), null, player, 0);
        // With no swing or equip offset the spear sits at the vanilla rest translation.
        assertPose(rest, drawn.get(0).pose());
        // The book is mirrored to x -0.56, and -1.12 + 0.6 works out to the same height, -0.52.
        assertPose(new Matrix4f().translate(-0.56F, -1.12F + 0.6F, -0.72F), drawn.get(1).pose());
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        swing();
        drawn.clear();
        renderer.renderHandsWithItems(0.0F, new PoseStack(), null, player, 0);
        // Swing 1/6 is 0.2667 into the thrust: forward -0.02, tilt 40.67.
        assertPose(new Matrix4f(rest).translate(0.0F, 0.1F, -0.02F).rotate(Axis.f_252403_.m_252977_(122.0F / 3.0F)), drawn.get(0).pose());
        hold(false, 8);
        drawn.clear();
        renderer.renderHandsWithItems(0.0F, new PoseStack(), null, player, 0);
        // Sway after 8 held ticks is sin(0.48) x 0.5, about 0.23 degrees.
        float sway = Mth.m_14031_(8 * 0.06F) * 0.5F;
        assertPose(new Matrix4f(rest).translate(0.4F, -0.45F, 0.25F).rotate(Axis.f_252403_.m_252977_(90.0F)).rotate(Axis.f_252529_.m_252977_(-30.0F))
                .rotate(Axis.f_252436_.m_252977_(sway)).rotate(Axis.f_252529_.m_252977_(-55.0F)), drawn.get(0).pose());
    }
}
