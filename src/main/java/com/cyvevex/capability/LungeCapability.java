/*
 * Tracks one player's lunge state: the number of lunges since last touching ground, a
 * fall-protection flag with its own tick counter, a cooldown timestamp and a one-shot pending
 * lunge level. The tick method must run once per game tick. On the tick the player lands it clears
 * the count and protection, and protection also lapses after 200 ticks in the air. Only the air
 * lunge count and the protection flag go through NBT, so the cooldown time, pending lunge, ticks
 * and ground flag start at their defaults in a restored instance. The nested Provider builds the
 * instance on first use and exposes it under LUNGE_CAPABILITY.
 */
package com.cyvevex.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public class LungeCapability implements INBTSerializable<CompoundTag> {

    /**
     * Provider.getCapability compares requests against this handle by identity.
     */
    public static final Capability<LungeCapability> LUNGE_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    private int airLungeCount = 0;
    /**
     * Starts true, so a player who is on the ground when the instance is created is not treated as
     * having just landed on the first tick.
     */
    private boolean wasOnGround = true;
    private boolean lungeProtectedFromFall = false;
    private int lungeTicks = 0;
    /**
     * With the starting value 0, isLungeOnCooldown reports true for game times 0 to 4.
     */
    private long lastLungeTime = 0;
    private static final int LUNGE_COOLDOWN_TICKS = 5;

    private boolean pendingLunge = false;
    private int pendingLungeLevel = 0;

    public int getAirLungeCount() {
        return airLungeCount;
    }

    public boolean hasLungedSinceGround() {
        return airLungeCount > 0;
    }

    public void incrementAirLunge() {
        airLungeCount++;
    }

    /**
     * Passing true only raises a count of 0 to 1 and leaves higher counts unchanged, while false
     * clears the count.
     */
    public void setLunged(boolean lunged) {
        if (lunged && airLungeCount == 0) {
            airLungeCount = 1;
        } else if (!lunged) {
            airLungeCount = 0;
        }
    }

    /**
     * Example: with a limit of 2, counts 0 and 1 allow a lunge and a count of 2 does not.
     */
    public boolean canAirLunge(int maxAirLunges) {
        return airLungeCount < maxAirLunges;
    }

    public void markLunged() {
        lungeProtectedFromFall = true;
        lungeTicks = 0;
    }

    /**
     * Example: after a lunge at time 100, time 104 gives 4 < 5 and is still on cooldown, while
     * time 105 is off cooldown.
     */
    public boolean isLungeOnCooldown(long currentGameTime) {
        return (currentGameTime - lastLungeTime) < LUNGE_COOLDOWN_TICKS;
    }

    public void setLastLungeTime(long currentGameTime) {
        this.lastLungeTime = currentGameTime;
    }

    public void setPendingLunge(int level) {
        this.pendingLunge = true;
        this.pendingLungeLevel = level;
    }

    public boolean hasPendingLunge() {
        return pendingLunge;
    }

    /**
     * Clears the flag but keeps the stored level, so a second call returns 0; a call with nothing
     * pending also returns 0.
     */
    public int consumePendingLunge() {
        if (pendingLunge) {
            pendingLunge = false;
            return pendingLungeLevel;
        }
        return 0;
    }

    public boolean isProtectedFromFall() {
        return lungeProtectedFromFall;
    }

    public void clearFallProtection() {
        lungeProtectedFromFall = false;
        lungeTicks = 0;
    }

    public void tick(Player player) {
        boolean onGround = player.m_20096_();

        // The reset happens only on the transition from air to ground, not on every tick spent
        // standing.
        if (onGround && !wasOnGround) {
            airLungeCount = 0;
            lungeProtectedFromFall = false;
            lungeTicks = 0;
        }

        // Fall protection expires after 200 ticks even without landing
        if (lungeProtectedFromFall) {
            // The counter only advances while protected and starts from 0 at markLunged, so
            // protection ends on the 201st protected tick.
            lungeTicks++;
            if (lungeTicks > 200) {
                lungeProtectedFromFall = false;
                lungeTicks = 0;
            }
        }

        // Stored last so the next tick's landing check compares against this tick's ground state.
        wasOnGround = onGround;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("airLungeCount", airLungeCount);
        tag.m_128379_("lungeProtectedFromFall", lungeProtectedFromFall);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        airLungeCount = nbt.m_128451_("airLungeCount");
        lungeProtectedFromFall = nbt.m_128471_("lungeProtectedFromFall");
    }

    public static class Provider implements ICapabilityProvider, INBTSerializable<CompoundTag> {

        /**
         * Null until something first asks for the capability or its NBT.
         */
        private LungeCapability capability = null;
        /**
         * Wraps getOrCreate so the instance is only built when the optional is first resolved.
         */
        private final LazyOptional<LungeCapability> optional = LazyOptional.of(this::getOrCreate);

        private LungeCapability getOrCreate() {
            if (capability == null) {
                capability = new LungeCapability();
            }
            return capability;
        }

        @Nonnull
        @Override
        public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
            if (cap == LUNGE_CAPABILITY) {
                return optional.cast();
            }
            return LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            // Going through getOrCreate lets saving and loading work even if the capability was
            // never requested.
            return getOrCreate().serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            getOrCreate().deserializeNBT(nbt);
        }
    }
}
