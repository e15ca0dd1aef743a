/*
 * Gives GeckoLib fixed model, texture and animation locations for the bag item. All three getters
 * ignore the animatable argument, so every bag resolves to the same three resources.
 */
package com.renvivan.client.model;

import com.renvivan.item.OmegaBagItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class OmegaBagModel extends GeoModel<OmegaBagItem> {
    /**
     * Locations sit in the renvivan namespace and follow the geo, textures and animations folder
     * layout that GeckoLib loads from.
     */
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("renvivan", "geo/omega_bag.geo.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("renvivan", "textures/entity/omega_bag.png");
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath("renvivan", "animations/omega_bag.animation.json");

    @Override
    public ResourceLocation getModelResource(OmegaBagItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(OmegaBagItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(OmegaBagItem animatable) {
        return ANIMATION;
    }
}
