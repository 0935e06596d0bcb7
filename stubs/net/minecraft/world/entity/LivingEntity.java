// Stand-in for Minecraft's LivingEntity: health, attributes, hands, item use and swing as the
// game runs them, and fall damage through Forge's LivingFallEvent.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;

public abstract class LivingEntity extends Entity {
    /**
     * Fixed at six ticks here; Minecraft's swing length also changes with Haste and Mining
     * Fatigue.
     */
    private static final int SWING_DURATION = 6;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final ItemStack[] hands = { ItemStack.f_41583_, ItemStack.f_41583_ };
    private ItemStack lastMainHand = ItemStack.f_41583_;
    private float health;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public boolean f_20911_;
    private int swingTime;
    public InteractionHand f_20912_;
    public float f_20921_;
    /** Gliding with elytra; the host sets it. */
    public boolean fallFlying;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, float maxHealth) {
        super(type, level);
        health = maxHealth;
        m_21051_(Attributes.f_22279_);
    }

    /** The entity's instance of an attribute, made from the attribute's default when first asked. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.defaultValue()));
    }

    protected void setBase(Attribute attribute, double base) { attributes.put(attribute, new AttributeInstance(base)); }

    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }

    public float m_21223_() { return health; }

    /**
     * Stores the value unclamped here; Minecraft clamps health between zero and the maximum.
     */
    public void m_21153_(float value) { health = value; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    public MobType m_6336_() { return MobType.f_21640_; }

    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    public boolean m_21255_() { return fallFlying; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || m_9236_().f_46443_) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Changes a listener makes to the event's distance or multiplier are not read back here,
        // unlike Forge, which uses them for the damage.
        if (MinecraftForge.EVENT_BUS.post(new LivingFallEvent(this, distance))) return false;
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }

    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public void m_21166_(EquipmentSlot slot) {}

    public void m_21190_(InteractionHand hand) {}

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public ItemStack m_21211_() { return useItem; }

    public InteractionHand m_7655_() { return usedHand; }

    public int m_21252_() { return m_6117_() ? useItem.m_41720_().m_8105_(useItem) - useItemRemaining : 0; }

    public void m_21253_() {
        if (m_6117_()) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    public void m_5810_() {
        if (m_6117_()) useItem.m_41720_().onStopUsing(useItem, this, useItemRemaining);
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    public void m_6674_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && stack.m_41720_().onEntitySwing(stack, this)) return;
        if (!f_20911_ || swingTime >= SWING_DURATION / 2 || swingTime < 0) {
            swingTime = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    @Override
    public void m_8119_() {
        if (m_6117_()) {
            useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
            if (--useItemRemaining == 0) m_5810_();
        }
        super.m_8119_();
        if (f_20911_ && ++swingTime >= SWING_DURATION) f_20911_ = false;
        if (!f_20911_) swingTime = 0;
        f_20921_ = swingTime / (float) SWING_DURATION;
        ItemStack main = m_21205_();
        // Only the main hand is compared here, and by identity; Minecraft checks every equipment
        // slot.
        if (main != lastMainHand) {
            lastMainHand.m_41720_().m_7167_(EquipmentSlot.MAINHAND).forEach((a, m) -> m_21051_(a).m_22120_(m.id()));
            main.m_41720_().m_7167_(EquipmentSlot.MAINHAND).forEach((a, m) -> m_21051_(a).m_22118_(m));
            lastMainHand = main;
        }
    }
}
