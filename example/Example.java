// Example: boots the mod through the stand-in host (stubs/) exactly as the tests do, then plays
// one short scene: a running player charges a pig with a spear, a sneaking player throws one.

import com.cyvevex.entity.ThrownSpear;
import com.cyvevex.init.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.StandInLoader;

public class Example {
    public static void main(String[] args) {
        StandInLoader.load();
        Level level = new Level(false);

        // A player runs at a pig 4 blocks ahead, holding right-click with an iron spear.
        Player runner = new Player(level);
        runner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.IRON_SPEAR.get()));
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(0, 0, 4);
        level.m_7967_(runner);
        level.m_7967_(pig);
        runner.m_21205_().m_41682_(level, runner, InteractionHand.MAIN_HAND);
        for (int tick = 0; tick < 20 && pig.m_21223_() == 10.0F; tick++) {
            runner.m_20256_(new Vec3(0, 0, 0.3));
            level.tick();
        }
        runner.m_21253_();
        System.out.printf("Charge: the pig took %.1f damage, health %.1f of 10.0%n", 10.0F - pig.m_21223_(), pig.m_21223_());

        // Off to the side, a sneaking player 6 blocks from a second pig, aiming a little down,
        // holds right-click for 15 ticks and throws at it.
        Pig target = EntityType.f_20510_.m_20615_(level);
        target.m_6034_(10, 0, 4);
        level.m_7967_(target);
        Player thrower = new Player(level);
        thrower.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DIAMOND_SPEAR.get()));
        thrower.m_6034_(10, 0, -2);
        thrower.m_146926_(5.0F);
        thrower.m_20260_(true);
        level.m_7967_(thrower);
                thrower.m_21205_().m_41682_(level, thrower, InteractionHand.MAIN_HAND);
        for (int tick = 0; tick < 15; tick++) level.tick();
        thrower.m_21253_();
        for (int tick = 0; tick < 40; tick++) level.tick();
        AABB around = target.m_20191_().m_82400_(16);
        ThrownSpear spear = (ThrownSpear) level.m_6249_(null, around, e -> e instanceof ThrownSpear).get(0);
        System.out.printf("Throw: the pig took %.1f damage, health %.1f; the spear lies at %s, in the ground: %s%n",
                10.0F - target.m_21223_(), target.m_21223_(), spear.m_20182_(), spear.f_36703_);
    }
}
