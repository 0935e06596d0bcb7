// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Types are names, not registered DamageType entries.
 */
public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player); }

    public DamageSource m_269525_(Entity trident, Entity owner) { return new DamageSource("trident", trident, owner); }

    public DamageSource fall() { return new DamageSource("fall", null, null); }
}
