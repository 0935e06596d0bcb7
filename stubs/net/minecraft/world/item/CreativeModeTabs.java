// Stand-in for Minecraft's CreativeModeTabs: the combat tab and one other.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256788_ = new ResourceKey<>(new ResourceLocation("building_blocks"));
    public static final ResourceKey<CreativeModeTab> f_256797_ = new ResourceKey<>(new ResourceLocation("combat"));

    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(f_256788_, f_256797_);
}
