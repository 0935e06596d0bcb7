package com.cyvevex.entity;

import com.cyvevex.init.ModEntities;
import com.cyvevex.item.SpearItem;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * A thrown spear. It carries a copy of the thrown stack in its synched data, so the client
 * renderer can draw it, hits once like a trident and is picked up again as the same item.
 */
public class ThrownSpear extends AbstractArrow {
    private static final EntityDataAccessor<ItemStack> ID_ITEM = SynchedEntityData.m_135353_(ThrownSpear.class, EntityDataSerializers.f_135033_);
    private boolean dealtDamage;

    public ThrownSpear(EntityType<? extends ThrownSpear> type, Level level) {
        super(type, level);
    }

    public ThrownSpear(Level level, LivingEntity owner, ItemStack stack) {
        super(ModEntities.THROWN_SPEAR.get(), owner, level);
        this.f_19804_.m_135381_(ID_ITEM, stack.m_41777_());
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ID_ITEM, ItemStack.f_41583_);
    }

    public ItemStack getSpearItem() {
        return this.f_19804_.m_135370_(ID_ITEM);
    }

    @Override
    protected ItemStack m_7941_() {
        return getSpearItem().m_41777_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Only the first entity hit takes damage; afterwards the spear falls like a trident.
        if (dealtDamage) return;
        dealtDamage = true;
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        float damage = getSpearItem().m_41720_() instanceof SpearItem spear ? spear.getJabDamage() * SpearItem.THROW_DAMAGE_MULTIPLIER : 0.0F;
        target.m_6469_(this.m_269291_().m_269525_(this, owner == null ? this : owner), damage);
        this.m_20256_(this.m_20184_().m_82542_(-0.01, -0.1, -0.01));
        this.m_5496_(SoundEvents.f_12514_, 1.0F, 1.0F);
    }

    @Override
    protected SoundEvent m_7239_() {
        return SoundEvents.f_12515_;
    }
}
