/*
 * Drives the spear's charge through the test host. Each test builds a player holding a spear and
 * pigs placed along z, then starts use with TestHost.use. It then advances the shared level tick
 * by tick and reads several results: the pigs' health, motion and riding state, the stack's
 * durability and tag, the player's attributes and food exhaustion, and the level's recorded
 * sounds. The run helper stands for a sprinting player by resetting forward motion before every
 * tick.
 */
package com.cyvevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cyvevex.init.ModEnchantments;
import com.cyvevex.init.ModItems;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ChargeTest {
    /**
     * This must match the UUID the item gives its movement speed modifier. The test finds the
     * Super Charge modifier on the attribute by this id alone.
     */
    static final UUID SUPER_CHARGE_SPEED = UUID.fromString("b5d9e3f1-2c6a-4d8b-9f0e-1a2b3c4d5e6f");
    /**
     * JUnit creates a new instance for each test method, so every test starts with its own empty
     * level and sound list.
     */
    final Level level = new Level(false);

    /**
     * Sets z motion to 0.3 before each tick, which is 0.3 blocks per tick or 6 blocks per second
     * at 20 ticks per second. The reset keeps the speed from decaying between ticks.
     */
    void run(Player player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.m_20256_(new Vec3(0, 0, 0.3));
            level.tick();
        }
    }

    @Test
    void runningChargeHitsTheMobAheadWithKnockbackDurabilityAndSound() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        Pig pig = TestHost.pig(level, 0, 3);
        TestHost.use(level, player);
        run(player, 6);
        // 6 blocks per second at multiplier 0.95 gives floor(5.7) = 5.
        assertEquals(5.0F, pig.m_21223_());
        // Knockback pushes the pig forward along +z faster than the runner's own 0.3.
        assertTrue(pig.m_20184_().f_82481_ > 0.3);
        assertEquals(1, player.m_21205_().m_41773_());
        assertTrue(level.sounds.contains(SoundEvents.f_12316_));
    }

    @Test
    void standingStillDealsOneAndEachTargetWaitsTenTicks() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        Pig pig = TestHost.pig(level, 0, 2);
        TestHost.use(level, player);
        // Hits come ten ticks apart, so 25 ticks give two one-point hits and the very next tick
        // brings the third.
        TestHost.ticks(level, 25);
        assertEquals(8.0F, pig.m_21223_());
        level.tick();
        assertEquals(7.0F, pig.m_21223_());
    }

    @Test
    void aChargeStoppedWithoutReleaseLeavesNoStaleSpeedOrThrowMode() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        player.m_20260_(true);
        TestHost.use(level, player);
        // Stopping use while in throw mode must still remove the throw flag from the stack's tag.
        player.m_5810_();
        assertFalse(player.m_21205_().m_41783_().m_128441_("SpearThrowMode"));
        player.m_20260_(false);
        TestHost.use(level, player);
        TestHost.ticks(level, 2);
        // Switching the hotbar slot stops use without a release.
        player.m_5810_();
        player.m_6034_(0, 0, 100);
        Pig pig = TestHost.pig(level, 0, 102);
        TestHost.use(level, player);
        TestHost.ticks(level, 6);
        // A leftover charge speed would raise the damage above the one point that a standing hit
        // gives.
        assertEquals(9.0F, pig.m_21223_());
    }

    @Test
    void nothingBehindAsideOutOfReachOrRiddenIsHit() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        // The four pigs are behind the player, 2.5 blocks aside, 6 blocks ahead beyond the 4.5
        // reach, and the pig the player rides.
        List<Pig> pigs = List.of(TestHost.pig(level, 0, -2), TestHost.pig(level, 2.5, 2), TestHost.pig(level, 0, 6), TestHost.pig(level, 0, 2));
        player.m_20329_(pigs.get(3));
        TestHost.use(level, player);
        TestHost.ticks(level, 20);
        pigs.forEach(pig -> assertEquals(10.0F, pig.m_21223_()));
    }

    @Test
    void chargeStateScalesDamageEngagedTiredDisengaged() {
        Player player = TestHost.player(level, ModItems.WOODEN_SPEAR.get());
        Pig pig = TestHost.pig(level, 0, 2);
        // High health keeps the pig alive for all 300 ticks.
        pig.m_21153_(1000.0F);
        TestHost.use(level, player);
        List<Float> damages = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            // The pig rushes at the spear at 12 blocks per second: floor(12 x 0.7) = 8.
            pig.m_6034_(0, 0, 2);
            pig.m_20256_(new Vec3(0, 0, -0.6));
            float before = pig.m_21223_();
            level.tick();
            if (pig.m_21223_() < before && !damages.contains(before - pig.m_21223_())) damages.add(before - pig.m_21223_());
        }
        // Distinct damages are kept in first-seen order: engaged 8, tired 4 (half) and disengaged
        // 2 (a quarter).
        assertEquals(List.of(8.0F, 4.0F, 2.0F), damages);
    }

    @Test
    void fastEngagedHitUnseatsTheRider() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        Pig rider = TestHost.pig(level, 0, 3);
        // The rider at z 3 sits on a second pig placed at z 8.
        rider.m_20329_(TestHost.pig(level, 0, 8));
        TestHost.use(level, player);
        run(player, 6);
        assertFalse(rider.m_20159_());
    }

    @Test
    void superChargeSpeedsUpWhileChargingAndCostsHungerEveryTwentyTicks() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        player.m_21205_().m_41663_(ModEnchantments.SUPER_CHARGE.get(), 2);
        TestHost.use(level, player);
        // Holding the Super Charge 2 spear raises movement speed to 0.13 from the moment use
        // starts.
        assertEquals(0.13, player.m_21133_(Attributes.f_22279_), 1e-6);
        TestHost.ticks(level, 41);
        // 41 ticks pass the 20 and 40 tick marks, each adding 0.5 x 1.4 exhaustion, for 1.4 in
        // total.
        assertEquals(2 * 0.5F * 1.4F, player.m_36324_().m_150377_(), 1e-5);
        player.m_21253_();
        // Release, stopping use and a sneaking (throw) use each leave the modifier off, while a
        // plain use puts it back.
        assertNull(player.m_21051_(Attributes.f_22279_).m_22111_(SUPER_CHARGE_SPEED));
        TestHost.use(level, player);
        assertNotNull(player.m_21051_(Attributes.f_22279_).m_22111_(SUPER_CHARGE_SPEED));
        player.m_5810_();
        assertNull(player.m_21051_(Attributes.f_22279_).m_22111_(SUPER_CHARGE_SPEED));
        player.m_20260_(true);
        TestHost.use(level, player);
        assertNull(player.m_21051_(Attributes.f_22279_).m_22111_(SUPER_CHARGE_SPEED));
    }
}
