// Stand-in for Minecraft's BuiltInRegistries, written for this project; not the real class.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new LinkedHashMap<>();
    private static final ResourceLocation AIR = ResourceLocation.withDefaultNamespace("air");

    public static final Registry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK, AIR));
    public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM, AIR));
    /**
     * Not defaulted here, so get() of an unknown id answers null; the game's entity type registry
     * defaults to pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = add(new MappedRegistry<>(Registries.ARMOR_MATERIAL));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT));
    public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE));
    // Enchantments are data-driven in 1.21; the stand-in keeps them as a static registry.
    public static final Registry<Enchantment> ENCHANTMENT = add(new MappedRegistry<>(Registries.ENCHANTMENT));

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> add(MappedRegistry<T> registry) {
        BY_KEY.put(registry.key(), registry);
        return registry;
    }

    // Stand-in helper: the registry for a Registries.X key, or null when the stand-in has none.
    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) {
        return BY_KEY.get(key);
    }
}
