// Stand-in for Minecraft's EntityDataSerializer (no network here, so no encoding).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
