// Stand-in for Minecraft's Inventory: 36 slots, the selected one in the main hand, and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> f_35976_ = new ArrayList<>(List.of(ItemStack.f_41583_));
    public int f_35977_;

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /**
     * Fills only an empty slot and never merges into a matching stack, unlike Minecraft's add.
     */
    public boolean m_36054_(ItemStack stack) {
        int free = f_35974_.indexOf(ItemStack.f_41583_);
        if (stack.m_41619_() || free < 0) return false;
        f_35974_.set(free, stack);
        return true;
    }

    public void m_36057_(ItemStack stack) {
        for (List<ItemStack> list : List.of(f_35974_, f_35976_)) {
            for (int i = 0; i < list.size(); i++) if (list.get(i) == stack) list.set(i, ItemStack.f_41583_);
        }
    }
}
