// Stand-in for Minecraft's IronGolemRenderer, written for this project; not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Builds no model and draws nothing, unlike the game's golem renderer; only its texture and 0.7
 * shadow radius are kept.
 */
public class IronGolemRenderer extends MobRenderer<IronGolem> {
    private static final ResourceLocation GOLEM_LOCATION = ResourceLocation.withDefaultNamespace("textures/entity/iron_golem/iron_golem.png");

    public IronGolemRenderer(EntityRendererProvider.Context context) {
        super(context, 0.7F);
    }

    @Override
    public ResourceLocation getTextureLocation(IronGolem entity) {
        return GOLEM_LOCATION;
    }
}
