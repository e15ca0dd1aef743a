/*
 * Defines tool tiers as enum constants. Each one carries durability, mining speed, attack bonus,
 * enchantability, the tag of blocks that yield no drops at that tier, and a repair ingredient that
 * is resolved only when asked for. Speed, attack bonus and enchantability all rise in declaration
 * order, from 12, 12 and 15 for VRETHITE up to 150, 120 and 50 for METEOR. The Tier getters return
 * the stored values unchanged.
 */
package com.renvivan.registry;

import java.util.function.Supplier;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum ModToolTiers implements Tier {
    /**
     * The repair ingredient sits behind a Supplier, so the ModItems holder is read only when
     * getRepairIngredient runs and not when the enum is first initialised. The enum may load
     * before those items are registered.
     */
    VRETHITE(1000, 12.0F, 12.0F, 15, BlockTags.INCORRECT_FOR_IRON_TOOL, () -> Ingredient.of(ModItems.VRETHITE_INGOT.get())),
    XOLUMITE(1500, 15.0F, 15.0F, 18, BlockTags.INCORRECT_FOR_IRON_TOOL, () -> Ingredient.of(ModItems.XOLUMITE_INGOT.get())),
    /**
     * The incorrect-drops tag climbs by tier: the first two use iron's, GLARPHINIUM through
     * QUELBIUM use diamond's, and THREXONITE onward use netherite's.
     */
    GLARPHINIUM(2500, 18.0F, 18.0F, 20, BlockTags.INCORRECT_FOR_DIAMOND_TOOL, () -> Ingredient.of(ModItems.GLARPHINIUM_INGOT.get())),
    DREVNITE(3500, 22.0F, 22.0F, 22, BlockTags.INCORRECT_FOR_DIAMOND_TOOL, () -> Ingredient.of(ModItems.DREVNITE_INGOT.get())),
    ZYPHONITE(5000, 28.0F, 27.0F, 25, BlockTags.INCORRECT_FOR_DIAMOND_TOOL, () -> Ingredient.of(ModItems.ZYPHONITE_INGOT.get())),
    QUELBIUM(7000, 34.0F, 32.0F, 28, BlockTags.INCORRECT_FOR_DIAMOND_TOOL, () -> Ingredient.of(ModItems.QUELBIUM_CRYSTAL.get())),
    THREXONITE(10000, 42.0F, 38.0F, 30, BlockTags.INCORRECT_FOR_NETHERITE_TOOL, () -> Ingredient.of(ModItems.THREXONITE_INGOT.get())),

    VONDRIUM(15000, 52.0F, 45.0F, 35, BlockTags.INCORRECT_FOR_NETHERITE_TOOL, () -> Ingredient.of(ModItems.VONDRIUM_INGOT.get())),

    // Unbreakable tiers (uses = -1)
    OMEGA(-1, 80.0F, 60.0F, 40, BlockTags.INCORRECT_FOR_NETHERITE_TOOL, () -> Ingredient.of(ModItems.NANGOCITE_CRYSTAL.get())),

    METEOR(-1, 150.0F, 120.0F, 50, BlockTags.INCORRECT_FOR_NETHERITE_TOOL, () -> Ingredient.of(ModItems.METEOR_INGOT.get()));

    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final int enchantmentValue;
    private final TagKey<Block> incorrectBlocksForDrops;
    private final Supplier<Ingredient> repairIngredient;

    ModToolTiers(int uses, float speed, float attackDamageBonus, int enchantmentValue, TagKey<Block> incorrectBlocksForDrops, Supplier<Ingredient> repairIngredient) {
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.enchantmentValue = enchantmentValue;
        this.incorrectBlocksForDrops = incorrectBlocksForDrops;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int getUses() { return uses; }
    @Override
    public float getSpeed() { return speed; }
    @Override
    public float getAttackDamageBonus() { return attackDamageBonus; }
    @Override
    public int getEnchantmentValue() { return enchantmentValue; }
    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() { return incorrectBlocksForDrops; }
    /**
     * Calls the supplier on every request, so each call builds a new Ingredient from the current
     * item.
     */
    @Override
    public Ingredient getRepairIngredient() { return repairIngredient.get(); }
}
