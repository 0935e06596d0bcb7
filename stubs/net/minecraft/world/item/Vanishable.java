// Stand-in for Minecraft's Vanishable marker.
package net.minecraft.world.item;

public interface Vanishable {
}
