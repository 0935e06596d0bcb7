// Stand-in for Minecraft's client: the item renderer and the entity renderers registered for it.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new HashMap<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    /** Builds the renderer registered for the entity's type; null when none is. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> getEntityRenderer(T entity) {
        EntityRendererProvider<T> provider = (EntityRendererProvider<T>) entityRenderers.get(entity.m_6095_());
        return provider == null ? null : provider.create(new EntityRendererProvider.Context());
    }
}
