package com.renvivan.registry;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Armor materials from Vrethite to Omega, plus Meteor. The holders are usable only once
 * ARMOR_MATERIALS has been registered on the mod event bus.
 */
public class ModArmorMaterials {

    /**
     * Every material id registered here gets the renvivan namespace.
     */
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "renvivan");

    // Helper to create defense values
    private static Map<ArmorItem.Type, Integer> createDefenseMap(int boots, int leggings, int chestplate, int helmet) {
        // Only the four worn slots get a value. Any other ArmorItem.Type is absent from the map.
        Map<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        map.put(ArmorItem.Type.BOOTS, boots);
        map.put(ArmorItem.Type.LEGGINGS, leggings);
        map.put(ArmorItem.Type.CHESTPLATE, chestplate);
        map.put(ArmorItem.Type.HELMET, helmet);
        return map;
    }

    // Register an armor material
    private static Holder<ArmorMaterial> registerMaterial(
            String name,
            int bootsArmor, int leggingsArmor, int chestplateArmor, int helmetArmor,
            int enchantability,
            Supplier<Ingredient> repairIngredient,
            float toughness,
            float knockbackResistance) {

        // Defense values come in boots, leggings, chestplate, helmet order, so Meteor's 8, 12, 16,
        // 8 gives the chestplate 16 and the helmet 8. The single layer's texture is looked up
        // under renvivan with the material name, so each name needs matching armor textures. The
        // repair ingredient stays a supplier so the ModItems entries are not read until the game
        // asks for it.
        return ARMOR_MATERIALS.register(name, () -> new ArmorMaterial(
                createDefenseMap(bootsArmor, leggingsArmor, chestplateArmor, helmetArmor),
                enchantability,
                SoundEvents.ARMOR_EQUIP_DIAMOND,
                repairIngredient,
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("renvivan", name))),
                toughness,
                knockbackResistance
        ));
    }

    // Tier 1 - Vrethite
    public static final Holder<ArmorMaterial> VRETHITE = registerMaterial(
            "vrethite",
            1, 4, 5, 2,
            10,
            () -> Ingredient.of(ModItems.VRETHITE_INGOT.get()),
            0.0F,
            0.0F
    );

    // Tier 2 - Xolumite
    public static final Holder<ArmorMaterial> XOLUMITE = registerMaterial(
            "xolumite",
            2, 5, 6, 2,
            12,
            () -> Ingredient.of(ModItems.XOLUMITE_INGOT.get()),
            0.5F,
            0.0F
    );

    // Tier 3 - Glarphinium
    public static final Holder<ArmorMaterial> GLARPHINIUM = registerMaterial(
            "glarphinium",
            2, 6, 7, 2,
            14,
            () -> Ingredient.of(ModItems.GLARPHINIUM_INGOT.get()),
            1.0F,
            0.0F
    );

    // Tier 4 - Drevnite
    public static final Holder<ArmorMaterial> DREVNITE = registerMaterial(
            "drevnite",
            3, 6, 7, 3,
            16,
            () -> Ingredient.of(ModItems.DREVNITE_INGOT.get()),
            1.5F,
            0.0F
    );

    // Tier 5 - Zyphonite
    public static final Holder<ArmorMaterial> ZYPHONITE = registerMaterial(
            "zyphonite",
            3, 6, 8, 3,
            18,
            () -> Ingredient.of(ModItems.ZYPHONITE_INGOT.get()),
            2.0F,
            0.05F
    );

    // Tier 6 - Quelbium
    public static final Holder<ArmorMaterial> QUELBIUM = registerMaterial(
            "quelbium",
            3, 7, 8, 3,
            20,
            () -> Ingredient.of(ModItems.QUELBIUM_CRYSTAL.get()),
            2.5F,
            0.1F
    );

    // Tier 7 - Threxonite
    public static final Holder<ArmorMaterial> THREXONITE = registerMaterial(
            "threxonite",
            4, 7, 9, 3,
            22,
            () -> Ingredient.of(ModItems.THREXONITE_INGOT.get()),
            3.0F,
            0.15F
    );

    // Tier 8 - Vondrium
    public static final Holder<ArmorMaterial> VONDRIUM = registerMaterial(
            "vondrium",
            4, 8, 9, 4,
            25,
            () -> Ingredient.of(ModItems.VONDRIUM_INGOT.get()),
            3.5F,
            0.2F
    );

    // Tier 9 - Omega
    public static final Holder<ArmorMaterial> OMEGA = registerMaterial(
            "omega",
            5, 8, 10, 5,
            30,
            () -> Ingredient.of(ModItems.NANGOCITE_CRYSTAL.get()),
            4.0F,
            0.25F
    );

    // Meteor - Extreme tier (8/12/16/8)
    public static final Holder<ArmorMaterial> METEOR = registerMaterial(
            "meteor",
            8, 12, 16, 8,
            35,
            () -> Ingredient.of(ModItems.METEOR_INGOT.get()),
            8.0F,
            0.5F
    );
}
