/*
 * Plain hoe of the METEOR tool tier, with no behaviour of its own.
 */
package com.renvivan.item;

import com.renvivan.registry.ModToolTiers;

import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;

public class MeteorHoeItem extends HoeItem {
    public MeteorHoeItem(Item.Properties properties) {
        super(ModToolTiers.METEOR, properties);
    }
}
