// Stand-in for Minecraft's Items, written for this project; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

// Vanilla items: the few the host names, plus a block item for every vanilla block so broken blocks drop.
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item WHEAT_SEEDS;

    static {
        Item.BY_BLOCK.put(Blocks.AIR, AIR);
        ResourceLocation wheat = ResourceLocation.withDefaultNamespace("wheat");
        // The wheat crop is planted from seeds, so its block item is named wheat_seeds.
        WHEAT_SEEDS = register("wheat_seeds", BuiltInRegistries.BLOCK.containsKey(wheat)
                ? new BlockItem(BuiltInRegistries.BLOCK.get(wheat), new Item.Properties()) : new Item(new Item.Properties()));
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (!"minecraft".equals(id.getNamespace()) || Item.BY_BLOCK.containsKey(block) || block instanceof CropBlock) continue;
            if (BuiltInRegistries.ITEM.containsKey(id)) continue;
            Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        }
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
