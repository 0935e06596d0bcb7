// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12314_ = SoundEvent.of("entity.player.attack.knockback");
    public static final SoundEvent f_12316_ = SoundEvent.of("entity.player.attack.strong");
    public static final SoundEvent f_12317_ = SoundEvent.of("entity.player.attack.sweep");
    public static final SoundEvent f_12520_ = SoundEvent.of("item.trident.throw");
    public static final SoundEvent f_12514_ = SoundEvent.of("item.trident.hit");
    public static final SoundEvent f_12515_ = SoundEvent.of("item.trident.hit_ground");
}
