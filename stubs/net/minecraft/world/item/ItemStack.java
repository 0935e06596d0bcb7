// Stand-in for Minecraft's ItemStack: item, count, damage, tag and enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_41619_() { return item == Items.f_41852_ || count <= 0; }

    public int m_41773_() { return damage; }

    public int m_41776_() { return item.m_41462_(); }

    public boolean m_41782_() { return tag != null; }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /**
     * Kept in a map outside the tag here, so a repeat replaces the level; Minecraft appends to the
     * tag's enchantment list.
     */
    public void m_41663_(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    public Map<Enchantment, Integer> getAllEnchantments() { return enchantments; }

    public boolean canApplyAtEnchantingTable(Enchantment enchantment) { return m_41720_().canApplyAtEnchantingTable(this, enchantment); }

    /** The mixins' target name for the use animation. */
    public UseAnim getUseAnimation() { return m_41720_().m_6164_(this); }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || m_41776_() <= 0) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        // No Unbreaking roll or broken-item stat here; Minecraft's stack has both.
        damage += amount;
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            count--;
            damage = 0;
        }
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
}
