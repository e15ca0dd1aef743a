/*
 * Mod entry point: the constructor attaches each deferred register (items, blocks, entity types,
 * menu types, creative tabs, data components, armour materials) to the mod event bus so their
 * entries are created when registration runs. It also adds ModPackets::register as a listener on
 * that bus.
 */
package com.renvivan;

import com.renvivan.network.ModPackets;
import com.renvivan.registry.ModArmorMaterials;
import com.renvivan.registry.ModBlocks;
import com.renvivan.registry.ModCreativeTab;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModEntities;
import com.renvivan.registry.ModItems;
import com.renvivan.registry.ModMenuTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("renvivan")
public class Renvivan {
    public Renvivan(IEventBus modEventBus) {
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModMenuTypes.MENU_TYPES.register(modEventBus);
        ModCreativeTab.CREATIVE_MODE_TABS.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        ModArmorMaterials.ARMOR_MATERIALS.register(modEventBus);
        modEventBus.addListener(ModPackets::register);
    }
}
