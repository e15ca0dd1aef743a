/*
 * Renders the dragon entity through GeckoLib using OmegaDragonModel and a widened shadow.
 */
package com.renvivan.client.renderer;

import com.renvivan.client.model.OmegaDragonModel;
import com.renvivan.entity.OmegaDragon;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OmegaDragonRenderer extends GeoEntityRenderer<OmegaDragon> {

    public OmegaDragonRenderer(EntityRendererProvider.Context context) {
        super(context, new OmegaDragonModel());
        // Shadow radius is in blocks, so the dragon casts a 3-block shadow.
        this.shadowRadius = 3.0f;
    }

    @Override
    public ResourceLocation getTextureLocation(OmegaDragon instance) {
        // Returns the same texture path as the model's getter, building a new location on each
        // call.
        return ResourceLocation.fromNamespaceAndPath("renvivan", "textures/entity/omega_dragon.png");
    }
}
