/*
 * Points GeckoLib at the dragon's geometry, texture and animation files. The three resource
 * getters return the same constants for every dragon. On every animation pass it shows or hides
 * the saddle bone from the entity's saddled state, after the parent's custom-animation step has
 * run.
 */
package com.renvivan.client.model;

import com.renvivan.entity.OmegaDragon;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class OmegaDragonModel extends GeoModel<OmegaDragon> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("renvivan", "geo/omega_dragon.geo.json");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("renvivan", "textures/entity/omega_dragon.png");

    private static final ResourceLocation ANIM =
            ResourceLocation.fromNamespaceAndPath("renvivan", "animations/omega_dragon.animation.json");

    @Override
    public ResourceLocation getModelResource(OmegaDragon dragon) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(OmegaDragon dragon) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(OmegaDragon dragon) {
        return ANIM;
    }

    /**
     * Aquí forzamos la visibilidad del hueso "saddle".
     */
    @Override
    public void setCustomAnimations(OmegaDragon dragon, long instanceId, AnimationState<OmegaDragon> animationState) {
        super.setCustomAnimations(dragon, instanceId, animationState);

        // The bone is looked up by the name used in the geo file. The null check below means a
        // model without that bone keeps its visibility untouched rather than failing.
        GeoBone saddle = this.getAnimationProcessor().getBone("saddle");

        if (saddle != null) {
            // setHidden(true) lo esconde.
            // Si tiene silla (saddled), queremos que se vea -> setHidden(false).
            saddle.setHidden(!dragon.isSaddled());
        }
    }
}
