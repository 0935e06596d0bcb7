/*
 * Checks the spear items and the three enchantments as plain data and single calls. It covers
 * attribute modifiers from the main hand, durability and fire resistance per tier, repair,
 * enchantability, block and entity hits, tooltip text, enchanting costs and acceptance, and when a
 * swing plays its sound. Most checks call item or enchantment methods directly, using TestHost
 * players and pigs only where a holder or target is needed.
 */
package com.cyvevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.cyvevex.init.ModEnchantments;
import com.cyvevex.init.ModItems;
import com.cyvevex.item.SpearItem;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class SpearItemTest {
    final Level level = new Level(false);

    @Test
    void spearInTheMainHandSetsDamageSpeedAndReach() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        // One tick lets the held item's modifiers reach the attributes.
        level.tick();
        assertEquals(3.0, player.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(1.05, player.m_21133_(Attributes.f_22283_), 1e-6);
        // The 4.5 reach matches the upper end of the tooltip's attack range.
        assertEquals(4.5, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1e-6);
        assertTrue(ModItems.IRON_SPEAR.get().m_7167_(EquipmentSlot.OFFHAND).isEmpty());
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        level.tick();
        // Emptying the hand and ticking drops damage back to the unarmed 1.0.
        assertEquals(1.0, player.m_21133_(Attributes.f_22281_), 1e-6);
    }

    @Test
    void durabilityRepairBlocksAndHits() {
        // Registry order is wooden, stone, copper, iron, golden, diamond, netherite, so copper and
        // iron share 250 and only netherite resists fire.
        assertEquals(List.of(59, 131, 250, 250, 32, 1561, 2031), ForgeRegistries.ITEMS.getValues().stream().map(Item::m_41462_).toList());
        assertEquals(List.of(false, false, false, false, false, false, true), ForgeRegistries.ITEMS.getValues().stream().map(Item::m_41475_).toList());
        Item copper = ModItems.COPPER_SPEAR.get();
        assertTrue(copper.m_6832_(new ItemStack(copper), new ItemStack(Items.f_151052_)));
        assertFalse(copper.m_6832_(new ItemStack(copper), new ItemStack(Items.f_42517_)));
        assertEquals(12, copper.m_6473_());
        // Returns false for block attacks without touching any of its null arguments.
        assertFalse(copper.m_6777_(null, level, null, null));
        Player player = TestHost.player(level, copper);
        assertTrue(copper.m_7579_(player.m_21205_(), TestHost.pig(level, 0, 2), player));
        // A hit on a pig costs one durability point.
        assertEquals(1, player.m_21205_().m_41773_());
    }

    @Test
    void tooltipShowsChargeThrowAndRange() {
        List<Component> tooltip = new ArrayList<>();
        ModItems.IRON_SPEAR.get().m_7373_(new ItemStack(ModItems.IRON_SPEAR.get()), level, tooltip, null);
        // 0.95 is the iron charge multiplier ChargeTest relies on. 7.5 is jab damage times
        // SpearItem.THROW_DAMAGE_MULTIPLIER, as ThrownSpear computes it.
        assertEquals(List.of("", "Charge Multiplier: 0.95x", "Throw Damage: 7.5", "Attack Range: 2.0 - 4.5 blocks", "",
                "Shift + Right Click to throw"), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void enchantmentCostsLevelsAndAcceptance() {
        Enchantment lunge = ModEnchantments.LUNGE.get();
        Enchantment superCharge = ModEnchantments.SUPER_CHARGE.get();
        Enchantment airDodge = ModEnchantments.AIR_DODGE.get();
        // Lunge minimum costs are 5 and 21 at levels 1 and 3, eight more per level, and each
        // maximum is 20 above its minimum.
        assertEquals(List.of(5, 21, 25, 41), List.of(lunge.m_6183_(1), lunge.m_6183_(3), lunge.m_6175_(1), lunge.m_6175_(3)));
        // Super Charge rises ten per level from 10, with each maximum 20 above. Air Dodge below
        // rises ten per level from 15, with each maximum 30 above.
        assertEquals(List.of(10, 30, 30, 50), List.of(superCharge.m_6183_(1), superCharge.m_6183_(3), superCharge.m_6175_(1), superCharge.m_6175_(3)));
        assertEquals(List.of(15, 35, 45, 65), List.of(airDodge.m_6183_(1), airDodge.m_6183_(3), airDodge.m_6175_(1), airDodge.m_6175_(3)));
        ItemStack spear = new ItemStack(ModItems.STONE_SPEAR.get());
        ItemStack book = new ItemStack(Items.f_42517_);
        for (Enchantment e : List.of(lunge, superCharge, airDodge)) {
            assertEquals(3, e.m_6586_());
            assertTrue(e.m_6081_(spear) && e.canApplyAtEnchantingTable(spear));
            // The book is refused at the table, and canEnchant refuses the copper spear's repair
            // item.
            assertFalse(e.canApplyAtEnchantingTable(book) || e.m_6081_(new ItemStack(Items.f_151052_)));
        }
        assertTrue(lunge.m_6081_(book) && superCharge.m_6081_(book));
        // canEnchant accepts a book for Lunge and Super Charge but not for Air Dodge.
        assertFalse(airDodge.m_6081_(book));
        assertFalse(lunge.m_6591_() || superCharge.m_6591_());
    }

    @Test
    void spearTakesWeaponEnchantmentsButSweepingPlusLoyaltyAndItsOwn() {
        SpearItem spear = (SpearItem) ModItems.GOLDEN_SPEAR.get();
        ItemStack stack = new ItemStack(spear);
        Enchantment weapon = new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, new EquipmentSlot[0]) {};
        Enchantment digger = new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, new EquipmentSlot[0]) {};
        assertTrue(spear.canApplyAtEnchantingTable(stack, weapon));
        assertTrue(spear.canApplyAtEnchantingTable(stack, Enchantments.f_44955_));
        assertTrue(spear.canApplyAtEnchantingTable(stack, ModEnchantments.AIR_DODGE.get()));
        assertFalse(spear.canApplyAtEnchantingTable(stack, Enchantments.f_44983_));
        // One vanilla enchantment constant is refused here, as is any digger-category enchantment,
        // while weapon-category ones pass.
        assertFalse(spear.canApplyAtEnchantingTable(stack, digger));
    }

    @Test
    void fullStrengthSwingPlaysTheSwingSoundAWeakOneDoesNot() {
        Player player = TestHost.player(level, ModItems.IRON_SPEAR.get());
        // Swinging at once, before attack strength recovers, plays nothing.
        player.m_6674_(InteractionHand.MAIN_HAND);
        assertFalse(level.sounds.contains(SoundEvents.f_12314_));
        TestHost.ticks(level, 20);
        player.m_6674_(InteractionHand.MAIN_HAND);
        // After 20 ticks the full-strength swing records exactly one sound and nothing else.
        assertEquals(List.of(SoundEvents.f_12314_), level.sounds);
    }
}
