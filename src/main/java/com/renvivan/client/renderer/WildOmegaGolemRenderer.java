/*
 * Reuses the vanilla iron golem renderer and model and replaces only the texture. Every IronGolem
 * drawn by this renderer, whatever its state, gets the wild omega golem skin.
 */
package com.renvivan.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

public class WildOmegaGolemRenderer extends IronGolemRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("renvivan", "textures/entity/wild_omega_golem.png");

    public WildOmegaGolemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(IronGolem entity) {
        return TEXTURE;
    }
}
