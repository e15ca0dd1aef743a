// Stand-in for Minecraft's EntityRendererProvider, written for this project; not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** Stand-in: the real context carries the model set and texture managers; nothing here needs them. */
    class Context {
    }
}
