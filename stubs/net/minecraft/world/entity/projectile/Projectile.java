// Stand-in for Minecraft's Projectile: an owner, and shooting along a rotation.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity m_19749_() { return owner; }

    public void m_5602_(Entity owner) { this.owner = owner; }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).m_82541_();
        double spread = 0.0172275 * inaccuracy;
        Vec3 motion = new Vec3(direction.f_82479_ + m_9236_().f_46441_.m_216328_(0, spread),
                direction.f_82480_ + m_9236_().f_46441_.m_216328_(0, spread),
                direction.f_82481_ + m_9236_().f_46441_.m_216328_(0, spread)).m_82490_(velocity);
        m_20256_(motion);
        updateRotation();
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float z, float velocity, float inaccuracy) {
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + z));
        double zz = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        m_6686_(x, y, zz, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        m_20256_(m_20184_().m_82549_(new Vec3(shooterMotion.f_82479_, shooter.m_20096_() ? 0 : shooterMotion.f_82480_, shooterMotion.f_82481_)));
    }

    /**
     * Sets the angles outright here; Minecraft's projectile eases them from the previous tick's
     * angles.
     */
    protected void updateRotation() {
        Vec3 m = m_20184_();
        m_146922_((float) Math.toDegrees(Math.atan2(m.f_82479_, m.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(m.f_82480_, Math.hypot(m.f_82479_, m.f_82481_))));
    }

    protected void m_5790_(EntityHitResult result) {}
}
