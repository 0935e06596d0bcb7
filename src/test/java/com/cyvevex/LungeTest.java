/*
 * Exercises the lunge. Players hold an iron spear carrying Lunge 2, plus Air Dodge when asked, and
 * swing in the main hand. The test counts lunge sounds in the shared level and reads the player's
 * motion, food exhaustion, durability and LungeCapability state. Besides swings it checks
 * refusals, the cooldown, air lunge limits, fall protection with its lifetime and NBT round trip,
 * and the public helpers SpearItem exposes for other code.
 */
package com.cyvevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import com.cyvevex.capability.LungeCapability;
import com.cyvevex.enchantment.AirDodgeEnchantment;
import com.cyvevex.enchantment.LungeEnchantment;
import com.cyvevex.init.ModEnchantments;
import com.cyvevex.init.ModItems;
import com.cyvevex.item.SpearItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class LungeTest {
    final Level level = new Level(false);

    /** A player holding an iron spear with Lunge 2 (and Air Dodge when given), past the start-up cooldown. */
    Player lunger(int airDodge) {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        player.m_21205_().m_41663_(ModEnchantments.LUNGE.get(), 2);
        if (airDodge > 0) player.m_21205_().m_41663_(ModEnchantments.AIR_DODGE.get(), airDodge);
        TestHost.ticks(level, 20);
        return player;
    }

    /** A lunger high in the air that has just lunged there once. */
    Player airLunge(int airDodge, double height) {
        Player player = lunger(airDodge);
        // The player is raised after the start-up wait, and one tick lets the new position settle
        // before the lunge.
        player.m_6034_(0, height, 0);
        level.tick();
        player.m_6674_(InteractionHand.MAIN_HAND);
        return player;
    }

    static LungeCapability cap(Player player) {
        // Fails the test at once if the capability was not attached to the player.
        return player.getCapability(LungeCapability.LUNGE_CAPABILITY).resolve().orElseThrow();
    }

    int lunges() {
        // Lunges are counted by their sound, and every player made in this level adds to the same
        // list.
        return (int) level.sounds.stream().filter(SoundEvents.f_12317_::equals).count();
    }

    @Test
    void swingLungesAlongTheLookWithItsCosts() {
        Player player = lunger(0);
        player.m_6674_(InteractionHand.MAIN_HAND);
        // Forward motion after one swing is 0.916, the same value checked against
        // getVelocityBoost(2) further down.
        assertEquals(0.916, player.m_20184_().f_82481_, 1e-5);
        assertEquals(8.0F, player.m_36324_().m_150377_());
        assertEquals(1, player.m_21205_().m_41773_());
        assertEquals(1, lunges());
        // The swing that lunges plays no plain swing sound.
        assertFalse(level.sounds.contains(SoundEvents.f_12314_));
    }

    @Test
    void lungeIsRefusedWhenHungryRidingGlidingSwimmingOrCoolingDown() {
        for (Consumer<Player> refusal : List.<Consumer<Player>>of(p -> p.m_36324_().m_38705_(5),
                p -> p.m_20329_(TestHost.pig(level, 0, 9)), p -> p.fallFlying = true, p -> p.f_19798_ = true)) {
            Player player = lunger(0);
            refusal.accept(player);
            player.m_6674_(InteractionHand.MAIN_HAND);
            assertEquals(0, lunges());
            assertEquals(0.0F, player.m_36324_().m_150377_());
        }
        Player player = lunger(0);
        player.m_6674_(InteractionHand.MAIN_HAND);
        TestHost.ticks(level, 4);
        // Four ticks after a lunge the cooldown still blocks, and one more tick lets the second
        // lunge through.
        player.m_6674_(InteractionHand.MAIN_HAND);
        assertEquals(1, lunges());
        level.tick();
        player.m_6674_(InteractionHand.MAIN_HAND);
        assertEquals(2, lunges());
    }

    @Test
    void airDodgeAllowsOnePlusLevelAirLungesUntilLanding() {
        Player player = airLunge(1, 40);
        for (int i = 0; i < 2; i++) {
            TestHost.ticks(level, 5);
            player.m_6674_(InteractionHand.MAIN_HAND);
        }
        // Three attempts with Air Dodge 1 give only the allowed two lunges, so the third is
        // refused.
        assertEquals(AirDodgeEnchantment.getMaxAirLunges(1), lunges());
        assertEquals(2, cap(player).getAirLungeCount());
        while (!player.m_20096_()) level.tick();
        // Touching the ground resets the air lunge count.
        assertEquals(0, cap(player).getAirLungeCount());
    }

    @Test
    void fallAfterALungeIsHarmlessAndAPlainFallIsNot() {
        Player plain = lunger(0);
        plain.m_6034_(5, 20, 0);
        Player lunging = airLunge(0, 20);
        while (!plain.m_20096_() || !lunging.m_20096_()) level.tick();
        assertTrue(plain.m_21223_() < 20.0F);
        assertEquals(20.0F, lunging.m_21223_());
        // Landing spends the protection, so it is cleared afterwards.
        assertFalse(cap(lunging).isProtectedFromFall());
    }

    @Test
    void fallProtectionLastsTwoHundredTicksInTheAir() {
        // The height is so great that the player cannot land within the test.
        Player player = airLunge(0, 100000);
        TestHost.ticks(level, 200);
        // Protection is still on after 200 ticks and off on the 201st.
        assertTrue(cap(player).isProtectedFromFall());
        level.tick();
        assertFalse(cap(player).isProtectedFromFall());
    }

    @Test
    void lungeStateSurvivesSaveAndLoad() {
        Player player = airLunge(0, 40);
        CompoundTag saved = player.m_20240_(new CompoundTag());
        Player loaded = new Player(level);
        loaded.m_20258_(saved);
        // Both the count and the protection come back from the saved tag.
        assertEquals(1, cap(loaded).getAirLungeCount());
        assertTrue(cap(loaded).isProtectedFromFall());
    }

    @Test
    void callsForOtherCodeGiveTheItemsOwnResults() {
        Player swinging = lunger(0);
        swinging.m_6674_(InteractionHand.MAIN_HAND);
        double swung = swinging.m_20184_().f_82481_;
        Player called = lunger(0);
        SpearItem spear = (SpearItem) called.m_21205_().m_41720_();
        assertTrue(spear.tryLungeFromEvent(called, 2, called.m_21205_()));
        // The event entry point moves the player exactly as a swing does.
        assertEquals(swung, called.m_20184_().f_82481_, 1e-9);
        Player split = lunger(0);
        spear.applyLungeVelocity(split, 2);
        assertEquals(swung, split.m_20184_().f_82481_, 1e-9);
        // Applying velocity alone costs no hunger.
        assertEquals(0.0F, split.m_36324_().m_150377_());
        assertTrue(spear.processLungeRequest(split, 2, split.m_21205_()));
        assertEquals(LungeEnchantment.getExhaustionAmount(2), split.m_36324_().m_150377_());
        assertEquals(1, split.m_21205_().m_41773_());
        assertTrue(cap(split).isProtectedFromFall());
        // Forward motion ends at the boost itself rather than at a second boost stacked on the
        // first.
        assertEquals(LungeEnchantment.getVelocityBoost(2), split.m_20184_().f_82481_, 1e-6);
        split.m_36324_().m_38705_(5);
        // The request is refused when food level is 5, and also for a player in a level built with
        // true, the flag the client pose tests use.
        assertFalse(spear.processLungeRequest(split, 2, split.m_21205_()));
        assertFalse(spear.processLungeRequest(TestHost.player(new Level(true), spear), 2, split.m_21205_()));
    }

    @Test
    void chargeAndThrowQueriesFollowTheHold() {
        Player player = lunger(0);
        assertFalse(SpearItem.isCharging(player) || SpearItem.isThrowMode(player));
        TestHost.use(level, player);
        TestHost.ticks(level, 10);
        assertTrue(SpearItem.isCharging(player));
        assertEquals(SpearItem.ChargeState.ENGAGED, SpearItem.getChargeStateFor(player));
        player.m_21253_();
        player.m_20260_(true);
        TestHost.use(level, player);
        // A sneaking use turns to throw mode, which does not count as charging.
        assertTrue(SpearItem.isThrowMode(player) && !SpearItem.isCharging(player));
    }
}
