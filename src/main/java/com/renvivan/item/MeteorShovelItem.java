/*
 * Plain shovel of the METEOR tool tier, with no behaviour of its own.
 */
package com.renvivan.item;

import com.renvivan.registry.ModToolTiers;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShovelItem;

public class MeteorShovelItem extends ShovelItem {
    public MeteorShovelItem(Item.Properties properties) {
        super(ModToolTiers.METEOR, properties);
    }
}
