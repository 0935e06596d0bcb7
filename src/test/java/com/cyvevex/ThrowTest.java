/*
 * Tests the spear throw on one level: a player holding an iron spear uses it, ticks pass, and the
 * tests check the ThrownSpear it leaves, the pig's health, the pickup, the m_150110_().f_35937_
 * case and what the registered renderer draws.
 */
package com.cyvevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cyvevex.entity.ThrownSpear;
import com.cyvevex.init.ModItems;

import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import org.joml.Matrix4f;

import org.junit.jupiter.api.Test;

class ThrowTest {
    /**
     * JUnit makes a new test instance for each method, so each test has a fresh level.
     */
    final Level level = new Level(false);

    Player thrower() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        player.m_20260_(true);
        // With yaw 0 and pitch 15, m_20154_ gives a look of about (0, -0.26, 0.97), which points
        // along +z and slightly down, toward the pig 3 ahead.
        player.m_146926_(15.0F);
        return player;
    }

    List<Entity> spears() {
        // The box reaches down to y = -1, so spears resting at y = 0 still fall inside it.
        return level.m_6249_(null, new AABB(-50, -1, -50, 50, 50, 50), e -> e instanceof ThrownSpear);
    }

    @Test
    void heldThrowFliesHitsForJabTimesTwoAndAHalfAndIsPickedUpAgain() {
        Player player = thrower();
        Pig pig = TestHost.pig(level, 0, 3);
        TestHost.use(level, player);
        // Ten ticks of use throws; the next test shows that nine do not.
        TestHost.ticks(level, 10);
        player.m_21253_();
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(1, player.stats.get(Stats.f_12982_.m_12902_(ModItems.IRON_SPEAR.get())));
        ThrownSpear spear = (ThrownSpear) spears().get(0);
        TestHost.ticks(level, 30);
        // The assertion takes the pig to start at 10 health and lose exactly 7.5.
        assertEquals(10.0F - 7.5F, pig.m_21223_());
        assertTrue(spear.f_36703_);
        // Standing on the spear's x and z for one tick picks it up: the spear vanishes and the
        // hand holds an iron spear again.
        player.m_6034_(spear.m_20185_(), 0, spear.m_20189_());
        level.tick();
        assertTrue(spears().isEmpty());
        assertSame(ModItems.IRON_SPEAR.get(), player.m_21205_().m_41720_());
    }

    @Test
    void shortHoldThrowsNothingAndCreativeKeepsTheStack() {
        Player player = thrower();
        TestHost.use(level, player);
        TestHost.ticks(level, 9);
        player.m_21253_();
        assertTrue(spears().isEmpty());
        player.m_150110_().f_35937_ = true;
        TestHost.use(level, player);
        TestHost.ticks(level, 10);
        player.m_21253_();
        assertEquals(1, spears().size());
        assertSame(ModItems.IRON_SPEAR.get(), player.m_21205_().m_41720_());
    }

    @Test
    void thrownSpearIsDrawnAsItsOwnItemTurnedByYawAndPitch() {
        Player player = thrower();
        ThrownSpear spear = new ThrownSpear(level, player, new ItemStack(ModItems.GOLDEN_SPEAR.get()));
        spear.m_146922_(30.0F);
        spear.m_146926_(-20.0F);
        EntityRenderer<ThrownSpear> renderer = Minecraft.m_91087_().getEntityRenderer(spear);
        renderer.m_7392_(spear, 0.0F, 1.0F, new PoseStack(), null, 0);
        // This list lives on the single Minecraft instance and is never cleared, so the last entry
        // is the one from this render.
        List<ItemRenderer.Drawn> drawn = Minecraft.m_91087_().m_91291_().drawn;
        ItemRenderer.Drawn last = drawn.get(drawn.size() - 1);
        assertSame(ModItems.GOLDEN_SPEAR.get(), last.stack().m_41720_());
        assertEquals(ItemDisplayContext.FIXED, last.context());
        // Yaw 30 and pitch -20 give the first turns, 30 - 90 = -60 about Y and -20 + 90 = 70 about
        // Z, before the fixed turns and a 1.5 scale.
        Matrix4f expected = new Matrix4f().rotate(Axis.f_252436_.m_252977_(-60.0F)).rotate(Axis.f_252403_.m_252977_(70.0F))
                .rotate(Axis.f_252436_.m_252977_(90.0F)).rotate(Axis.f_252403_.m_252977_(135.0F)).scale(1.5F);
        assertTrue(expected.equals(last.pose(), 1e-5F));
        assertEquals(new ResourceLocation("spears", "textures/item/iron_spear.png"), renderer.m_5478_(spear));
        assertTrue(getClass().getResource("/assets/spears/textures/item/iron_spear.png") != null);
    }
}
