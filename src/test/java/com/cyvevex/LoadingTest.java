package com.cyvevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.cyvevex.capability.LungeCapability;
import com.cyvevex.client.SpearAnimationHandler;
import com.cyvevex.init.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingTest {
    static final List<String> SPEARS = List.of("wooden_spear", "stone_spear", "copper_spear", "iron_spear",
            "golden_spear", "diamond_spear", "netherite_spear");

    @Test
    void modLoadsItsItemsEnchantmentsAndEntityType() {
        assertTrue(ModList.get().isLoaded("cyvevex"));
        // Compares full key lists, so an extra, missing or reordered item fails the test.
        assertEquals(SPEARS.stream().map(s -> new ResourceLocation("spears", s)).toList(), List.copyOf(ForgeRegistries.ITEMS.getKeys()));
        for (String id : List.of("lunge", "super_charge", "air_dodge")) {
            assertNotNull(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("spears", id)), id);
        }
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("spears", "thrown_spear")));
        // The host provides no player animation library, so the handler must report it absent.
        assertEquals(false, SpearAnimationHandler.isPlayerAnimatorLoaded());
        assertTrue(LungeCapability.LUNGE_CAPABILITY.isRegistered());
    }

    @Test
    void combatTabListsTheSpearsInOrderAndNoOtherTabGetsThem() {
        List<ItemStack> combat = StandInLoader.TABS.get(CreativeModeTabs.f_256797_);
        // The tab's contents mirror the registry order exactly.
        assertEquals(List.copyOf(ForgeRegistries.ITEMS.getValues()), combat.stream().map(ItemStack::m_41720_).toList());
        assertEquals(ModItems.WOODEN_SPEAR.get(), combat.get(0).m_41720_());
        // The second tab checked must stay empty.
        assertTrue(StandInLoader.TABS.get(CreativeModeTabs.f_256788_).isEmpty());
    }
}
