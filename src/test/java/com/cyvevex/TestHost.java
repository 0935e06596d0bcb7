package com.cyvevex;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Boots the mod through the stand-in loader before JUnit discovers a test, as the game would. */
public class TestHost implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        StandInLoader.load();
    }

    /** A player at the origin, looking along +z, holding a new stack of the item. */
    static Player player(Level level, Item item) {
        Player player = new Player(level);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        level.m_7967_(player);
        return player;
    }

    static Pig pig(Level level, double x, double z) {
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(x, 0, z);
        level.m_7967_(pig);
        return pig;
    }

    /** Right-click with the main-hand item, as the game does. */
    static void use(Level level, Player player) {
        player.m_21205_().m_41682_(level, player, InteractionHand.MAIN_HAND);
    }

    static void ticks(Level level, int count) {
        for (int i = 0; i < count; i++) level.tick();
    }
}
