/*
 * Draws MeteorEntity with the base EntityRenderer, supplying only a fixed texture and a 0.75
 * shadow radius.
 */
package com.renvivan.client.renderer;

import com.renvivan.entity.MeteorEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MeteorRenderer extends EntityRenderer<MeteorEntity> {
    /**
     * One texture is shared by every meteor, whatever its state.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("renvivan", "textures/entity/meteor.png");

    public MeteorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.75f;
    }

    @Override
    public ResourceLocation getTextureLocation(MeteorEntity entity) {
        return TEXTURE;
    }
}
