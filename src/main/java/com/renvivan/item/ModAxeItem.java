/*
 * An axe whose tool tier is chosen by the caller; OmegaAxeItem builds on it.
 */
package com.renvivan.item;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

public class ModAxeItem extends AxeItem {
    public ModAxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
