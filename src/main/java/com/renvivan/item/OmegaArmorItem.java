package com.renvivan.item;

import com.renvivan.registry.ModArmorMaterials;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

/**
 * Omega armour pieces share one material; what they do comes from their OMEGA_SETTINGS.
 */
public class OmegaArmorItem extends ArmorItem {
    public OmegaArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(ModArmorMaterials.OMEGA, type, properties);
    }
}
