// Stand-in for Minecraft's Entity: position, rotation and motion on the flat world, riding,
// flags, and the Forge capabilities attached when it is built.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    public int f_19797_;
    public boolean f_19864_;
    public float f_19789_;
    /** In water; the host sets it. */
    public boolean f_19798_;
    private boolean onGround = true;
    private boolean shiftKeyDown;
    private boolean removed;
    private Entity vehicle;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities();
    }

    protected void m_8097_() {}

    public int m_19879_() { return id; }

    public Level m_9236_() { return level; }

    public EntityType<?> m_6095_() { return type; }

    public DamageSources m_269291_() { return new DamageSources(); }

    public Vec3 m_20182_() { return position; }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public float m_20192_() { return type.height * 0.85F; }

    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20186_() + m_20192_(), m_20189_()); }

    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + type.height, m_20189_() + w);
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yaw) { yRot = yaw; }

    public void m_146926_(float pitch) { xRot = pitch; }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82549_(new Vec3(x, y, z)); }

    public float m_20270_(Entity other) { return (float) position.m_82554_(other.position); }

    public boolean m_20096_() { return onGround; }

    public boolean m_20069_() { return f_19798_; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean sneaking) { shiftKeyDown = sneaking; }

    /**
     * Always succeeds and tells the vehicle nothing; Minecraft checks whether riding is allowed
     * and adds the passenger to the vehicle.
     */
    public boolean m_20329_(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public void m_8127_() { vehicle = null; }

    public boolean m_20159_() { return vehicle != null; }

    public Entity m_20202_() { return vehicle; }

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    public void m_146870_() { removed = true; }

    public boolean m_6087_() { return false; }

    public boolean m_5833_() { return false; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * Plays even for a silent entity, always as NEUTRAL; Minecraft's version skips silent entities
     * and asks the entity for its sound source.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public void m_6123_(Player player) {}

    /** Moves by the delta movement with gravity and drag, landing on y = 0, where a fall ends. */
    public void m_8119_() {
        // Minecraft's base tick moves nothing; here the base tick applies the motion itself, with
        // a y drag of 0.98 and gravity of 0.08 per tick.
        Vec3 d = deltaMovement;
        boolean landed = position.f_82480_ + d.f_82480_ <= 0;
        position = new Vec3(position.f_82479_ + d.f_82479_, landed ? 0 : position.f_82480_ + d.f_82480_, position.f_82481_ + d.f_82481_);
        onGround = landed;
        if (!landed && d.f_82480_ < 0) f_19789_ -= (float) d.f_82480_;
        if (landed && f_19789_ > 0) {
            m_142535_(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0;
        }
        double drag = landed ? 0.546 : 0.91;
        deltaMovement = new Vec3(d.f_82479_ * drag, ((landed ? 0 : d.f_82480_) - 0.08) * 0.98, d.f_82481_ * drag);
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    /** Saves the serializable capabilities under "ForgeCaps". */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Writes only the capabilities; Minecraft's version also writes position, motion, rotation
        // and other state.
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s) caps.m_128365_(key.toString(), s.serializeNBT());
        });
        tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void m_20258_(CompoundTag tag) {
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s && caps.m_128441_(key.toString())) {
                ((INBTSerializable<Tag>) s).deserializeNBT(caps.m_128469_(key.toString()));
            }
        });
    }
}
