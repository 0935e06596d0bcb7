/*
 * Registers the thrown spear entity type under the "spears" namespace through a deferred register.
 * The type is built lazily with ThrownSpear::new as its factory, the MISC category, and
 * "thrown_spear" as its id.
 */
package com.cyvevex.init;

import com.cyvevex.entity.ThrownSpear;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = 
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "spears");
    
    public static final RegistryObject<EntityType<ThrownSpear>> THROWN_SPEAR = ENTITIES.register("thrown_spear",
        () -> EntityType.Builder.<ThrownSpear>m_20704_(ThrownSpear::new, MobCategory.MISC)
            .m_20699_(0.5F, 0.5F)
            .m_20702_(4)
            .m_20717_(20)
            .m_20712_("thrown_spear"));
}
