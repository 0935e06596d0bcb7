/*
 * Implements a spear weapon item whose held right-click either charges (not sneaking) or readies a
 * throw (sneaking), recording the choice as a SpearThrowMode boolean on the stack tag that the
 * tick, release and stop callbacks read back. While charging on the server, each tick measures the
 * player's speed from position changes, kept in weak per-player maps. After a short delay it
 * damages living entities ahead within reach, scaling damage by speed and by a charge phase that
 * weakens the longer use lasts. Releasing or stopping clears that tracking and the Super Charge
 * speed modifier, and releasing in throw mode after enough ticks spawns a ThrownSpear. Swings can
 * trigger a lunge that is limited through the lunge capability, and static helpers let other code
 * read any entity's charge phase and mode.
 */
package com.cyvevex.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.cyvevex.capability.LungeCapability;
import com.cyvevex.enchantment.AirDodgeEnchantment;
import com.cyvevex.enchantment.SuperChargeEnchantment;
import com.cyvevex.entity.ThrownSpear;
import com.cyvevex.init.ModEnchantments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.Vanishable;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

public class SpearItem extends TieredItem implements Vanishable {
    /**
     * Feeds the main-hand damage modifier as jabDamage - 1 and the tooltip throw damage as
     * jabDamage * 2.5; for example 6 gives +5 and 15.0.
     */
    private final float jabDamage;
    /**
     * Damage per block-per-second of effective speed during a charge, applied before the floor in
     * performChargeAttack.
     */
    private final float chargeMultiplier;
    private final float attackSpeed;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /**
     * Only MAX_REACH limits charge hits; MIN_REACH appears only in the tooltip text.
     */
    public static final float MIN_REACH = 2.0f;
    public static final float MAX_REACH = 4.5f;
    public static final float HITBOX_MARGIN = 0.125f;

    /**
     * Game-time gap per target: a target charged at tick t is skipped by the same player's charge
     * until tick t + 10.
     */
    private static final int CONTACT_COOLDOWN_TICKS = 10;
    /**
     * The first 5 ticks of a charge deal no damage, and charge phases are timed from the end of
     * this delay.
     */
    private static final int CHARGE_DELAY_TICKS = 5;
    public static final float THROW_DAMAGE_MULTIPLIER = 2.5f;

    /**
     * Fixed UUIDs let a modifier be found again; Super Charge relies on this to remove its old
     * modifier before adding a new one.
     */
    protected static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    protected static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    protected static final UUID ATTACK_RANGE_MODIFIER = UUID.fromString("a3c8d7e2-1b4f-4c9a-8e5d-6f7a0b2c3d4e");
    private static final UUID SUPER_CHARGE_SPEED_UUID = UUID.fromString("b5d9e3f1-2c6a-4d8b-9f0e-1a2b3c4d5e6f");

    /**
     * Weak keys so these maps do not hold player objects alive; PIERCING_COOLDOWNS maps a target's
     * entity id to the game time of its last charge hit.
     */
    private static final WeakHashMap<Player, Map<Integer, Long>> PIERCING_COOLDOWNS = new WeakHashMap<>();
    /**
     * Position from the previous charge tick, used to derive the per-tick distance moved.
     */
    private static final WeakHashMap<Player, Vec3> PREVIOUS_POSITIONS = new WeakHashMap<>();
    /**
     * Smoothed charge speed in blocks per second, read by performChargeAttack.
     */
    private static final WeakHashMap<Player, Double> CALCULATED_SPEEDS = new WeakHashMap<>();

    /**
     * Charge phases: ENGAGED deals full damage with strong knockback, TIRED half damage with
     * weaker knockback, DISENGAGED a quarter with no knockback.
     */
    public enum ChargeState {
        ENGAGED,
        TIRED,
        DISENGAGED
    }

    public SpearItem(Tier tier, float jabDamage, float chargeMultiplier, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.jabDamage = jabDamage;
        this.chargeMultiplier = chargeMultiplier;
        this.attackSpeed = attackSpeed;

        // Modifiers are built once and shared by every stack; with attackSpeed 1.6 the speed entry
        // is an addition of -2.4, and reach always gets a flat 1.5.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", this.jabDamage - 1.0, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(BASE_ATTACK_SPEED_UUID, "Weapon modifier", this.attackSpeed - 4.0, AttributeModifier.Operation.ADDITION));
        builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(ATTACK_RANGE_MODIFIER, "Spear range", 1.5, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    public float getJabDamage() { return jabDamage; }
    public float getChargeMultiplier() { return chargeMultiplier; }
    public float getSpearAttackSpeed() { return attackSpeed; }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Only the main hand carries the spear's modifiers; every other slot falls back to the
        // parent's result.
        return slot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.m_7167_(slot);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("Charge Multiplier: " + String.format("%.2fx", chargeMultiplier)).m_130940_(ChatFormatting.BLUE));
        // Derived from the constant multiplier, so the tooltip value moves with jabDamage alone.
        float throwDamage = jabDamage * THROW_DAMAGE_MULTIPLIER;
        tooltip.add(Component.m_237113_("Throw Damage: " + String.format("%.1f", throwDamage)).m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("Attack Range: " + MIN_REACH + " - " + MAX_REACH + " blocks").m_130940_(ChatFormatting.DARK_GREEN));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("Shift + Right Click to throw").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.SPEAR; }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // The mode is fixed at use start and stored on the stack before use begins, so later
        // callbacks see the same choice even if sneaking changes.
        boolean isThrowMode = player.m_6144_();
        
        stack.m_41784_().m_128379_("SpearThrowMode", isThrowMode);
        
        player.m_6672_(hand);
        
        // The speed boost is server-side and charge-only; a throw never gets it.
        if (!level.f_46443_ && !isThrowMode) {
            applySuperChargeModifier(player, stack);
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // Runs each tick while the item is in use; only a server-side, non-throw charge by a
        // player proceeds.
        if (!(entity instanceof Player player)) return;
        
        if (level.f_46443_) {
            return;
        }
        
        boolean throwMode = stack.m_41782_() && stack.m_41783_().m_128471_("SpearThrowMode");
        if (throwMode) return;

        Vec3 currentPos = player.m_20182_();
        Vec3 prevPos = PREVIOUS_POSITIONS.get(player);

        // The first tick has no previous position, so speed is only tracked from the second tick
        // onward; this runs before the delay check so speed is already smoothed when damage
        // starts.
        if (prevPos != null) {
            double distanceMoved = currentPos.m_82554_(prevPos);
            // Distance per tick times 20 gives blocks per second, assuming one call per tick;
            // averaging with the last value smooths it, e.g. 0.3 moved gives 6.0, averaged with
            // 4.0 gives 5.0.
            double speed = distanceMoved * 20.0;
            
            Double prevSpeed = CALCULATED_SPEEDS.get(player);
            if (prevSpeed != null) {
                speed = (speed + prevSpeed) / 2.0;
            }
            CALCULATED_SPEEDS.put(player, speed);
        }
        PREVIOUS_POSITIONS.put(player, currentPos);

        int ticksUsed = this.m_8105_(stack) - remainingUseDuration;
        if (ticksUsed < CHARGE_DELAY_TICKS) return;

        // Phase time starts after the delay, so use tick 10 is phase tick 5.
        ChargeState state = this.getChargeState(stack, ticksUsed - CHARGE_DELAY_TICKS);

        int superChargeLevel = EnchantmentHelper.m_44843_(ModEnchantments.SUPER_CHARGE.get(), stack);
        
        // Hunger is charged once per 20 use ticks, first at tick 20, and only while Super Charge
        // is on the stack.
        if (superChargeLevel > 0 && (ticksUsed % 20 == 0)) {
            float hungerCost = 0.5f * SuperChargeEnchantment.getHungerMultiplier(superChargeLevel);
            player.m_36399_(hungerCost);
        }
        
        // Runs every tick past the delay; repeated hits on one target are throttled by the
        // cooldown map instead.
        performChargeAttack(level, player, stack, state);
    }

    private void performChargeAttack(Level level, Player player, ItemStack stack, ChargeState state) {
        Vec3 lookVec = player.m_20154_();
        Vec3 eyePos = player.m_146892_();

        // The box reaches 5.5 blocks, beyond MAX_REACH, so candidates are filtered by exact
        // distance below.
        AABB searchBox = player.m_20191_().m_82400_(5.5);
        long currentTime = level.m_46467_();

        // Each player's cooldown map is created on first charge and is keyed by target entity id.
        Map<Integer, Long> cooldowns = PIERCING_COOLDOWNS.computeIfAbsent(player, k -> new HashMap<>());
        
        Double trackedSpeed = CALCULATED_SPEEDS.get(player);
        // With no tracked speed yet the player counts as stationary, so damage then comes only
        // from the target's approach.
        double playerSpeed = trackedSpeed != null ? trackedSpeed : 0.0;

        boolean hitAny = false;

        for (Entity target : level.m_6249_(player, searchBox, e -> canHitEntity(player, e))) {
            if (!(target instanceof LivingEntity livingTarget)) continue;

            Long lastHitTime = cooldowns.get(target.m_19879_());
            if (lastHitTime != null && (currentTime - lastHitTime) < CONTACT_COOLDOWN_TICKS) {
                continue;
            }

            Vec3 targetCenter = target.m_20191_().m_82399_();
            double distance = eyePos.m_82554_(targetCenter);
            
            double entityDist = player.m_20270_(target);
            // Taking the smaller distance lets large targets count when their edge is near even if
            // their center is beyond reach.
            double effectiveDist = Math.min(distance, entityDist);

            if (effectiveDist > MAX_REACH) continue;

            Vec3 toTarget = targetCenter.m_82546_(eyePos).m_82541_();
            double lookDot = lookVec.m_82526_(toTarget);
            // Both vectors are unit length, so a dot of at least 0.75 keeps targets within about
            // 41 degrees of the look direction.
            if (lookDot < 0.75) continue;

            Vec3 targetVel = target.m_20184_().m_82490_(20.0);
            // Target velocity per tick times 20 gives blocks per second; only motion toward the
            // player adds speed, so a fleeing target adds nothing.
            double targetApproach = -targetVel.m_82526_(lookVec);
            double effectiveSpeed = playerSpeed + Math.max(0, targetApproach);

            // Example: player at 5 plus target approaching at 3 gives 8; with multiplier 1.5,
            // floor(12.0) is 12, and a TIRED phase halves it to 6.
            float damage = (float) Math.floor(effectiveSpeed * chargeMultiplier);
            
            switch (state) {
                case TIRED -> damage *= 0.5f;
                case DISENGAGED -> damage *= 0.25f;
                default -> {}
            }

            // The minimum of 1 applies after phase scaling, and enchantment bonus damage is added
            // afterwards, so it is never halved or quartered.
            damage = Math.max(damage, 1.0f);
            damage += EnchantmentHelper.m_44833_(stack, livingTarget.m_6336_());

            boolean damaged = livingTarget.m_6469_(player.m_269291_().m_269075_(player), damage);
            
            // The cooldown is recorded only when damage lands, so a rejected hit can be retried on
            // the next tick.
            if (damaged) {
                hitAny = true;
                cooldowns.put(target.m_19879_(), currentTime);
                
                if (state == ChargeState.ENGAGED) {
                    // ENGAGED knockback is min(speed * 0.08, 1.2); at speed 10 that is 0.8
                    // horizontally and 0.15 + 0.08 = 0.23 vertically.
                    float knockbackStrength = (float) Math.min(effectiveSpeed * 0.08, 1.2);
                    Vec3 knockDir = lookVec.m_82490_(knockbackStrength);
                    livingTarget.m_5997_(knockDir.f_82479_, 0.15 + knockbackStrength * 0.1, knockDir.f_82481_);
                    livingTarget.f_19864_ = true;
                } else if (state == ChargeState.TIRED) {
                    // TIRED uses half the rate with a 0.6 cap and a fixed 0.1 lift; DISENGAGED
                    // hits give no knockback.
                    float knockbackStrength = (float) Math.min(effectiveSpeed * 0.04, 0.6);
                    Vec3 knockDir = lookVec.m_82490_(knockbackStrength);
                    livingTarget.m_5997_(knockDir.f_82479_, 0.1, knockDir.f_82481_);
                    livingTarget.f_19864_ = true;
                }
                
                // This extra effect needs both the ENGAGED phase and an effective speed above 4
                // blocks per second.
                if (state == ChargeState.ENGAGED && effectiveSpeed > 4.0) {
                    if (livingTarget.m_20159_()) {
                        livingTarget.m_8127_();
                    }
                }
                
                // One durability point per target damaged, so hitting three targets in one tick
                // costs three.
                stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
            }
        }
        
        // At most one sound per tick, however many targets were hit.
        if (hitAny) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0f, 0.9f);
        }
    }

    /**
     * Besides itself and non-living entities, the attacker skips the entity it is riding while
     * m_20159_ holds.
     */
    private static boolean canHitEntity(Player attacker, Entity target) {
        if (target == attacker) return false;
        if (!target.m_6084_()) return false;
        if (!target.m_6087_()) return false;
        if (target.m_5833_()) return false;
        if (attacker.m_20159_() && target == attacker.m_20202_()) return false;
        return target instanceof LivingEntity;
    }

    /**
     * The old modifier is removed by UUID first so repeated uses replace rather than add; a speed
     * multiplier of 1.3 becomes a MULTIPLY_BASE of 0.3.
     */
    private void applySuperChargeModifier(Player player, ItemStack stack) {
        int level = EnchantmentHelper.m_44843_(ModEnchantments.SUPER_CHARGE.get(), stack);
        if (level > 0) {
            AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
            if (speedAttribute != null) {
                speedAttribute.m_22120_(SUPER_CHARGE_SPEED_UUID);
                float multiplier = SuperChargeEnchantment.getSpeedMultiplier(level) - 1.0f;
                AttributeModifier modifier = new AttributeModifier(SUPER_CHARGE_SPEED_UUID, "Super Charge speed boost", multiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                speedAttribute.m_22118_(modifier);
            }
        }
    }

    private void removeSuperChargeModifier(Player player) {
        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
        if (speedAttribute != null) {
            speedAttribute.m_22120_(SUPER_CHARGE_SPEED_UUID);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;

        // The mode must be read before the tag is removed on the next lines, or a throw could
        // never be detected.
        boolean throwMode = stack.m_41782_() && stack.m_41783_().m_128471_("SpearThrowMode");

        if (stack.m_41782_()) {
            stack.m_41783_().m_128473_("SpearThrowMode");
        }

        if (!level.f_46443_) {
            // Clearing the tracking maps lets the next charge start from zero speed instead of
            // averaging in stale motion. Only the server thread uses them.
            PREVIOUS_POSITIONS.remove(player);
            CALCULATED_SPEEDS.remove(player);
            removeSuperChargeModifier(player);

            if (throwMode) {
                int ticksUsed = this.m_8105_(stack) - timeLeft;
                // A throw needs at least 10 ticks of holding; a shorter release just cancels.
                if (ticksUsed >= 10) {
                    performThrow(level, player, stack);
                }
            }
        }
    }

    private void performThrow(Level level, Player player, ItemStack stack) {
        ThrownSpear thrownSpear = new ThrownSpear(level, player, stack);
        // Launched along the player's current rotation with power 2.5 and spread 1.0.
        thrownSpear.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.5F, 1.0f);
        
        int loyaltyLevel = EnchantmentHelper.m_44928_(stack);
        if (loyaltyLevel > 0) {
            thrownSpear.f_36705_ = AbstractArrow.Pickup.ALLOWED;
        } else {
            thrownSpear.f_36705_ = AbstractArrow.Pickup.ALLOWED;
        }
        
        level.m_7967_(thrownSpear);
        level.m_6269_(null, thrownSpear, SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);

        // The stack leaves the inventory unless the player's abilities flag f_35937_ is set.
        if (!player.m_150110_().f_35937_) {
            player.m_150109_().m_36057_(stack);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // Clears the same state as a release, so the speed modifier and tracking do not outlive
        // the use whichever way it ends.
        if (!(entity instanceof Player player)) return;
        // Use can stop without a release, for example on a hotbar switch, so the mode tag goes here
        // too.
        if (stack.m_41782_()) {
            stack.m_41783_().m_128473_("SpearThrowMode");
        }
        if (!player.m_9236_().f_46443_) {
            removeSuperChargeModifier(player);
            PREVIOUS_POSITIONS.remove(player);
            CALCULATED_SPEEDS.remove(player);
        }
    }

    /**
     * Example with a tier m_6604_ of 2: engaged lasts (int)(150 * 1.2) = 180, so phase ticks 0-179
     * are ENGAGED, 180-279 TIRED, and 280 onward DISENGAGED.
     */
    public ChargeState getChargeState(ItemStack stack, int ticksUsed) {
        int engagedDuration = getEngagedDuration();
        int tiredDuration = getTiredDuration();

        if (ticksUsed < engagedDuration) return ChargeState.ENGAGED;
        if (ticksUsed < engagedDuration + tiredDuration) return ChargeState.TIRED;
        return ChargeState.DISENGAGED;
    }

    public static ChargeState getChargeStateFor(LivingEntity entity) {
        // Entities not using an item, or using something other than a spear, report ENGAGED;
        // during the delay ticksUsed is negative, which also gives ENGAGED.
        if (!entity.m_6117_()) return ChargeState.ENGAGED;
        ItemStack stack = entity.m_21211_();
        if (stack.m_41720_() instanceof SpearItem spearItem) {
            // Timed from the end of the charge delay, as the server times the damage.
            int ticksUsed = entity.m_21252_() - CHARGE_DELAY_TICKS;
            return spearItem.getChargeState(stack, ticksUsed);
        }
        return ChargeState.ENGAGED;
    }

    protected int getEngagedDuration() {
        // Each tier level adds 10 percent to the ENGAGED length.
        float tierMultiplier = 1.0f + m_43314_().m_6604_() * 0.1f;
        return (int) (150 * tierMultiplier);
    }

    protected int getTiredDuration() { return 100; }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Ordinary melee hits cost one durability point.
        stack.m_41622_(1, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        if (entity instanceof Player player) {
            Level level = player.m_9236_();
            boolean lunged = false;
            
            if (!level.f_46443_) {
                int lungeLevel = EnchantmentHelper.m_44843_(ModEnchantments.LUNGE.get(), stack);
                if (lungeLevel > 0) {
                    lunged = tryLunge(player, lungeLevel, stack);
                }
            }
            
            if (!lunged) {
                float attackStrength = player.m_36403_(0.5f);
                if (attackStrength >= 0.9f) {
                    // The player is passed on both sides: the client plays it for the swinger and
                    // the server sends it to everyone else, so the swinger does not hear it twice.
                    level.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12314_, SoundSource.PLAYERS, 0.9f, 1.1f + (level.f_46441_.m_188501_() - 0.5f) * 0.2f);
                }
            }
        }
        return false;
    }

    /** Public entry point for lunging from outside the item's own swing handling. */
    public boolean tryLungeFromEvent(Player player, int level, ItemStack stack) {
        return tryLunge(player, level, stack);
    }

    /**
     * The one-element array lets the capability lambda report success; without the capability it
     * stays false and nothing happens.
     */
    private boolean tryLunge(Player player, int level, ItemStack stack) {
        final boolean[] applied = {false};
        int airDodgeLevel = EnchantmentHelper.m_44843_(ModEnchantments.AIR_DODGE.get(), stack);
        int maxAirLunges = AirDodgeEnchantment.getMaxAirLunges(airDodgeLevel);
        long currentTime = player.m_9236_().m_46467_();
        
        player.getCapability(LungeCapability.LUNGE_CAPABILITY).ifPresent(cap -> {
            
            if (cap.isLungeOnCooldown(currentTime)) {
                return;
            }
            
            // Grounded lunges are always allowed once off cooldown; airborne ones depend on the
            // capability's count against the Air Dodge limit.
            if (player.m_20096_() || cap.canAirLunge(maxAirLunges)) {
                if (applyLunge(player, level, stack)) {
                    applied[0] = true;
                    cap.markLunged();
                    cap.setLastLungeTime(currentTime);
                    // Only airborne lunges count toward the air limit.
                    if (!player.m_20096_()) {
                        cap.incrementAirLunge();
                    }
                }
            }
        });
        return applied[0];
    }

    private boolean applyLunge(Player player, int level, ItemStack stack) {
        // Refuses in three player states or when the food level is below 6, and then has no side
        // effects at all.
        if (player.m_20159_()) return false;
        if (player.m_21255_()) return false;
        if (player.m_20069_()) return false;
        
        if (player.m_36324_().m_38702_() < 6) return false;
        
        // Speed grows linearly: level 2 gives 0.916, and an airborne lunge scales that by 1.5 to
        // 1.374.
        float lungeSpeed = 0.458f * level;
        
        Vec3 lookVec = player.m_20154_();
        // Vertical aim is clamped to between -0.3 and 0.6 before normalizing, limiting how steeply
        // a lunge can rise or dive.
        double verticalComponent = Math.min(lookVec.f_82480_, 0.6);
        verticalComponent = Math.max(verticalComponent, -0.3);
        
        double horizontalMagnitude = Math.sqrt(lookVec.f_82479_ * lookVec.f_82479_ + lookVec.f_82481_ * lookVec.f_82481_);
        
        Vec3 lungeDirection;
        // Looking almost straight up or down leaves too little horizontal aim, so the direction is
        // rebuilt from yaw with equal horizontal and vertical parts, roughly 45 degrees.
        if (horizontalMagnitude > 0.3) {
            lungeDirection = new Vec3(lookVec.f_82479_, verticalComponent, lookVec.f_82481_).m_82541_();
        } else {
            // Converts yaw from degrees to radians.
            float yaw = player.m_146908_() * 0.017453292f;
            double hx = -Math.sin(yaw) * 0.5;
            double hz = Math.cos(yaw) * 0.5;
            double vy = Math.signum(lookVec.f_82480_) * 0.5;
            lungeDirection = new Vec3(hx, vy, hz).m_82541_();
        }
        
        Vec3 currentVelocity = player.m_20184_();
        Vec3 lungeVelocity = lungeDirection.m_82490_(lungeSpeed);
        
        if (!player.m_20096_()) {
            lungeVelocity = lungeVelocity.m_82490_(1.5);
        }
        
        // The lunge adds to existing velocity, so current momentum carries through.
        player.m_20256_(currentVelocity.m_82549_(lungeVelocity));
        player.f_19864_ = true;
        
        // Levels 1 to 3 cost 4, 8 and 10 exhaustion; any other level costs 4 per level, e.g. level
        // 4 costs 16.
        float exhaustion = switch (level) {
            case 1 -> 4.0f;
            case 2 -> 8.0f;
            case 3 -> 10.0f;
            default -> 4.0f * level;
        };
        player.m_36399_(exhaustion);
        
        stack.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
        
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 1.4f);
        
        return true;
    }

    /**
     * Returns false for every block and position.
     */
    @Override
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) { return false; }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairStack) {
        // Accepts the tier's repair ingredient, or whatever the parent accepts.
        return m_43314_().m_6282_().test(repairStack) || super.m_6832_(stack, repairStack);
    }

    @Override
    public int m_6473_() { return m_43314_().m_6601_(); }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        if (enchantment.f_44672_ == EnchantmentCategory.WEAPON) {
            if (enchantment == Enchantments.f_44983_) {
                return false;
            }
            return true;
        }
        
        if (enchantment == Enchantments.f_44955_) {
            return true;
        }
        
        if (enchantment == ModEnchantments.LUNGE.get() || 
            enchantment == ModEnchantments.SUPER_CHARGE.get() ||
            enchantment == ModEnchantments.AIR_DODGE.get()) {
            return true;
        }
        
        return super.canApplyAtEnchantingTable(stack, enchantment);
    }

    public static boolean isThrowMode(LivingEntity entity) {
        // Reads the mode tag on the stack currently in use; any other case is false.
        if (entity.m_6117_()) {
            ItemStack stack = entity.m_21211_();
            if (stack.m_41720_() instanceof SpearItem && stack.m_41782_()) {
                return stack.m_41783_().m_128471_("SpearThrowMode");
            }
        }
        return false;
    }

    public static boolean isCharging(LivingEntity entity) {
        // True only while a spear is in use and its tag does not mark a throw.
        if (entity.m_6117_()) {
            ItemStack stack = entity.m_21211_();
            if (stack.m_41720_() instanceof SpearItem) {
                return !isThrowMode(entity);
            }
        }
        return false;
    }
    
    /**
     * Uses the same velocity math as applyLunge but with no food check, exhaustion, durability
     * cost or capability update, and plays its sound through m_7785_ rather than the call
     * applyLunge uses.
     */
    public void applyLungeVelocity(Player player, int level) {
        if (player.m_20159_()) return;
        if (player.m_21255_()) return;
        if (player.m_20069_()) return;
        
        float lungeSpeed = 0.458f * level;
        
        Vec3 lookVec = player.m_20154_();
        double verticalComponent = Math.min(lookVec.f_82480_, 0.6);
        verticalComponent = Math.max(verticalComponent, -0.3);
        
        double horizontalMagnitude = Math.sqrt(lookVec.f_82479_ * lookVec.f_82479_ + lookVec.f_82481_ * lookVec.f_82481_);
        
        Vec3 lungeDirection;
        if (horizontalMagnitude > 0.3) {
            lungeDirection = new Vec3(lookVec.f_82479_, verticalComponent, lookVec.f_82481_).m_82541_();
        } else {
            float yaw = player.m_146908_() * 0.017453292f;
            double hx = -Math.sin(yaw) * 0.5;
            double hz = Math.cos(yaw) * 0.5;
            double vy = Math.signum(lookVec.f_82480_) * 0.5;
            lungeDirection = new Vec3(hx, vy, hz).m_82541_();
        }
        
        Vec3 currentVelocity = player.m_20184_();
        Vec3 lungeVelocity = lungeDirection.m_82490_(lungeSpeed);
        
        if (!player.m_20096_()) {
            lungeVelocity = lungeVelocity.m_82490_(1.5);
        }
        
        player.m_20256_(currentVelocity.m_82549_(lungeVelocity));
        player.f_19864_ = true;
        
        player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 1.4f, false);
    }
    
    /**
     * Server-side bookkeeping for a lunge: food check, exhaustion, durability and capability
     * marks, without changing velocity, checking the cooldown or setting the last lunge time.
     */
    public boolean processLungeRequest(Player player, int level, ItemStack stack) {
        if (player.m_9236_().f_46443_) {
            return false;
        }
        
        if (player.m_36324_().m_38702_() < 6) {
            return false;
        }
         
        float exhaustion = switch (level) {
            case 1 -> 4.0f;
            case 2 -> 8.0f;
            case 3 -> 10.0f;
            default -> 4.0f * level;
        };
        player.m_36399_(exhaustion);
         
        stack.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
         
        player.getCapability(LungeCapability.LUNGE_CAPABILITY).ifPresent(cap -> {
            cap.markLunged();
            if (!player.m_20096_()) {
                cap.incrementAirLunge();
            }
        });
         
        return true;
    }
}
