// Stand-in for Minecraft's AbstractArrow: flies with gravity and drag, hits the first living
// entity in its path (not its owner), rests in the ground and is picked up by a touching player.
package net.minecraft.world.entity.projectile;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    public boolean f_36703_;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_());
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    protected abstract ItemStack m_7941_();

    protected abstract SoundEvent m_7239_();

    @Override
    public void m_8119_() {
        // A grounded arrow does nothing further here; Minecraft's arrow counts its time in the
        // ground and despawns after a minute.
        if (f_36703_) return;
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        for (int step = 1; step <= 10; step++) {
            Vec3 point = from.m_82549_(motion.m_82490_(step / 10.0));
            Entity hit = m_9236_().m_6249_(this, m_20191_().m_82400_(motion.m_82553_()), e -> e instanceof LivingEntity
                    && e != m_19749_() && e.m_6084_() && e.m_6087_() && e.m_20191_().m_82400_(0.3).m_82390_(point)).stream().findFirst().orElse(null);
            if (hit != null) {
                m_5790_(new EntityHitResult(hit));
                motion = m_20184_();
                break;
            }
        }
        Vec3 to = from.m_82549_(motion);
        // The ground is the plane y = 0 here; Minecraft tests block collisions along the path.
        if (to.f_82480_ <= 0) {
            m_6034_(to.f_82479_, 0, to.f_82481_);
            m_20256_(Vec3.f_82478_);
            f_36703_ = true;
            m_5496_(m_7239_(), 1.0F, 1.0F);
            return;
        }
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        m_20256_(motion.m_82490_(0.99).m_82549_(new Vec3(0, -0.05, 0)));
        updateRotation();
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || !f_36703_) return;
        boolean taken = switch (f_36705_) {
            case ALLOWED -> player.m_150109_().m_36054_(m_7941_());
            case CREATIVE_ONLY -> player.m_150110_().f_35937_;
            default -> false;
        };
        if (taken) m_146870_();
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
