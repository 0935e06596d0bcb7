// Stand-in for Minecraft's Items: the ones the mod names, and air.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_151052_ = new Item(new Item.Properties());
    public static final Item f_42517_ = new Item(new Item.Properties());
}
