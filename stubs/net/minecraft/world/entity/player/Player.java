// Stand-in for Minecraft's Player: inventory, food, abilities, stats and the attack-strength
// clock; each tick posts Forge's PlayerTickEvent START and END and touches nearby entities.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    private int attackStrengthTicker;

    public Player(Level level) {
        super(EntityType.f_20532_, level, 20.0F);
        setBase(Attributes.f_22279_, 0.1);
        setBase(Attributes.f_22281_, 1.0);
        m_21051_(Attributes.f_22283_);
        m_21051_(ForgeMod.ENTITY_REACH.get());
    }

    @Override
    public float m_20192_() { return 1.62F; }

    public Inventory m_150109_() { return inventory; }

    public FoodData m_36324_() { return foodData; }

    public Abilities m_150110_() { return abilities; }

    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

    /**
     * Adds exhaustion even for invulnerable players here; Minecraft skips them.
     */
    public void m_36399_(float exhaustion) {
        if (!m_9236_().f_46443_) foodData.m_38703_(exhaustion);
    }

    public float m_36403_(float partialTick) {
        float delay = (float) (20.0 / m_21133_(Attributes.f_22283_));
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / delay));
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else inventory.f_35976_.set(0, stack);
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        // Nothing in this stub resets the counter; Minecraft sets it back to zero on an attack and
        // when the held item changes.
        attackStrengthTicker++;
        m_9236_().m_6249_(this, m_20191_().m_82400_(1.0), e -> true).forEach(e -> e.m_6123_(this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
