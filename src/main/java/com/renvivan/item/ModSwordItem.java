/*
 * A sword whose tool tier is chosen by the caller; OmegaSwordItem builds on it.
 */
package com.renvivan.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public class ModSwordItem extends SwordItem {
    public ModSwordItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
