/*
 * Axe of the METEOR tool tier, built on ModAxeItem.
 */
package com.renvivan.item;

import com.renvivan.registry.ModToolTiers;

import net.minecraft.world.item.Item;

public class MeteorAxeItem extends ModAxeItem {
    public MeteorAxeItem(Item.Properties properties) {
        super(ModToolTiers.METEOR, properties);
    }
}
