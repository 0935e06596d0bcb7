// Stand-in for Forge's LivingFallEvent: posted before fall damage; canceled means no damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingFallEvent extends Event {
    private final LivingEntity entity;

    public LivingFallEvent(LivingEntity entity, float distance) {
        this.entity = entity;
    }

    public LivingEntity getEntity() { return entity; }
}
