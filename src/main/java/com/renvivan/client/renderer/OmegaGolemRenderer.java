/*
 * Reuses the vanilla iron golem renderer and model and changes only the texture. Any IronGolem
 * drawn with this renderer gets the omega golem skin, whatever its state.
 */
package com.renvivan.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

public class OmegaGolemRenderer extends IronGolemRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("renvivan", "textures/entity/omega_golem.png");

    public OmegaGolemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(IronGolem entity) {
        return TEXTURE;
    }
}
