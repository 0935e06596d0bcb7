// Stand-in for Forge's IForgeRegistry: entries by id, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
    }

    /**
     * A missing id gives null here, while Forge's items registry gives air.
     */
    public T getValue(ResourceLocation id) { return entries.get(id); }

    public Set<ResourceLocation> getKeys() { return entries.keySet(); }

    public Collection<T> getValues() { return entries.values(); }
}
