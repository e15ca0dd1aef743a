/*
 * Declares every item of the mod as a deferred registration: each public static field gives ITEMS
 * a registry name and a factory lambda, and the lambda builds the Item only when the item registry
 * event fires. Plain materials and templates go through registerSimpleItem. Each of eight ore
 * tiers gets a sword, axe, pickaxe, shovel, hoe and four armor pieces from a ModToolTiers tier and
 * a ModArmorMaterials material. Omega and meteor gear share property builders that make them
 * unbreakable, and omega gear also starts with a default settings component.
 */
package com.renvivan.registry;

import com.renvivan.item.MeteorAxeItem;
import com.renvivan.item.MeteorHoeItem;
import com.renvivan.item.MeteorPickaxeItem;
import com.renvivan.item.MeteorShovelItem;
import com.renvivan.item.MeteorSwordItem;
import com.renvivan.item.ModAxeItem;
import com.renvivan.item.ModSwordItem;
import com.renvivan.item.OmegaArmorItem;
import com.renvivan.item.OmegaAxeItem;
import com.renvivan.item.OmegaBagItem;
import com.renvivan.item.OmegaBundleItem;
import com.renvivan.item.OmegaHoeItem;
import com.renvivan.item.OmegaPickaxeItem;
import com.renvivan.item.OmegaSaddleItem;
import com.renvivan.item.OmegaShovelItem;
import com.renvivan.item.OmegaSwordItem;
import com.renvivan.item.OmegaVoidMaceItem;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.component.Unbreakable;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * These are static holders for every item of the mod. Entries only come into existence once ITEMS
 * has been attached to the mod event bus, and get() on any field here fails before the item
 * registry event has run. Registry names are saved into worlds and also set the translation key,
 * e.g. item.renvivan.vrethite_sword. Renaming an entry therefore breaks its language entry and
 * leaves existing stacks of it unknown on load.
 */
public class ModItems {
    /**
     * This must stay the first static field. Java runs static initializers in source order, and
     * every field below calls ITEMS.register, so moving this lower leaves ITEMS null when those
     * run. The namespace given here prefixes every name registered below, so "vrethite_sword"
     * becomes renvivan:vrethite_sword.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("renvivan");

    // ===== Basic materials =====
    private static Supplier<Item> registerSimpleItem(String name) {
        // A new Item.Properties is created inside the lambda, so each material gets its own
        // properties object at registration time rather than one shared object built at class
        // load. The DeferredItem that register returns is handed back widened to Supplier<Item>,
        // which is all callers use. The name must be a valid lowercase resource path.
        // DeferredRegister rejects a name already queued on ITEMS, so two fields cannot share one
        // name.
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    /**
     * Default properties leave the stack size at the vanilla default of 64 and give no durability
     * or extra components. The same holds for every registerSimpleItem entry down to the meteor
     * ingot.
     */
    public static final Supplier<Item> VRETHITE_INGOT =
            registerSimpleItem("vrethite_ingot");

    public static final Supplier<Item> VRETHITE_DUST =
            registerSimpleItem("vrethite_dust");

    public static final Supplier<Item> XOLUMITE_INGOT =
            registerSimpleItem("xolumite_ingot");

    /**
     * Only vrethite and xolumite have a dust entry. The other materials register an ingot or a
     * crystal, or for nangocite a crystal and a core.
     */
    public static final Supplier<Item> XOLUMITE_DUST =
            registerSimpleItem("xolumite_dust");

    public static final Supplier<Item> GLARPHINIUM_INGOT =
            registerSimpleItem("glarphinium_ingot");

    public static final Supplier<Item> DREVNITE_INGOT =
            registerSimpleItem("drevnite_ingot");

    public static final Supplier<Item> ZYPHONITE_INGOT =
            registerSimpleItem("zyphonite_ingot");
    
    public static final Supplier<Item> QUELBIUM_CRYSTAL =
            registerSimpleItem("quelbium_crystal");

    public static final Supplier<Item> THREXONITE_INGOT =
            registerSimpleItem("threxonite_ingot");

    public static final Supplier<Item> VONDRIUM_INGOT =
            registerSimpleItem("vondrium_ingot");

    public static final Supplier<Item> NANGOCITE_CRYSTAL =
            registerSimpleItem("nangocite_crystal");

    /**
     * Nangocite has no tool or armor group in this class, so its crystal and core are only
     * materials here.
     */
    public static final Supplier<Item> NANGOCITE_CORE =
            registerSimpleItem("nangocite_core");
    
    /**
     * Although it shares the omega prefix, this ingot goes through registerSimpleItem. It stacks
     * normally and has neither the unbreakable component nor the settings component that
     * omegaProperties adds to the omega gear.
     */
    public static final Supplier<Item> OMEGA_INGOT =
            registerSimpleItem("omega_ingot");

    // ===== Upgrade templates =====
    public static final Supplier<Item> THREXONITE_UPGRADE_TEMPLATE =
            registerSimpleItem("threxonite_upgrade_template");

    /**
     * Both templates are plain Items with the default stack size, like the ingots. Nothing in this
     * class ties them to the threxonite or vondrium tool groups that share their names.
     */
    public static final Supplier<Item> VONDRIUM_UPGRADE_TEMPLATE =
            registerSimpleItem("vondrium_upgrade_template");

    // ===== Meteor materials =====
    public static final Supplier<Item> METEOR_ORE =
            registerSimpleItem("meteor_ore");

    /**
     * The meteor ore and ingot are plain stackable items; only the meteor gear further down uses
     * meteorProperties.
     */
    public static final Supplier<Item> METEOR_INGOT =
            registerSimpleItem("meteor_ingot");

    // ===== Omega special items =====
    private static Item.Properties omegaProperties() {
        // Each omega factory calls this afresh, so every omega item gets its own Properties
        // object, and OMEGA_SETTINGS.get() runs only when that item is built. The settings
        // component type must already be registered at that moment or the get() call fails. The
        // two component calls set item defaults that each new stack starts with: a newly created
        // omega sword stack carries OmegaSettings.DEFAULT until another value is written onto that
        // stack. Unbreakable(true) stops durability loss and keeps the unbreakable line shown in
        // the tooltip.
        return new Item.Properties()
                .stacksTo(1)
                .component(
                        ModDataComponents.OMEGA_SETTINGS.get(),
                        ModDataComponents.OmegaSettings.DEFAULT
                )
                .component(
                        DataComponents.UNBREAKABLE,
                        new Unbreakable(true)
                );
    }

    // ===== Tools and armor =====
    public static final Supplier<Item> VRETHITE_SWORD = ITEMS.register("vrethite_sword",
            () -> new ModSwordItem(ModToolTiers.VRETHITE, new Item.Properties().stacksTo(1)));

    /**
     * Sword and axe use the mod's own ModSwordItem and ModAxeItem, while pickaxe, shovel and hoe
     * are built directly from the vanilla classes. Every tier group from here to the vondrium
     * boots repeats the same nine entries and differs only in its ModToolTiers and
     * ModArmorMaterials constants. Adding a tier means copying all nine lines with its own names
     * and constants.
     */
    public static final Supplier<Item> VRETHITE_AXE = ITEMS.register("vrethite_axe",
            () -> new ModAxeItem(ModToolTiers.VRETHITE, new Item.Properties().stacksTo(1)));

    /**
     * ModToolTiers.VRETHITE is read only when this lambda runs, so ModToolTiers is first touched
     * at item registration, not when ModItems loads.
     */
    public static final Supplier<Item> VRETHITE_PICKAXE = ITEMS.register("vrethite_pickaxe",
            () -> new PickaxeItem(ModToolTiers.VRETHITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VRETHITE_SHOVEL = ITEMS.register("vrethite_shovel",
            () -> new ShovelItem(ModToolTiers.VRETHITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VRETHITE_HOE = ITEMS.register("vrethite_hoe",
            () -> new HoeItem(ModToolTiers.VRETHITE, new Item.Properties().stacksTo(1)));

    /**
     * Armor is the vanilla ArmorItem. The slot comes from ArmorItem.Type and the rest from the
     * ModArmorMaterials entry. stacksTo(1) matches vanilla armor, which does not stack.
     */
    public static final Supplier<Item> VRETHITE_HELMET = ITEMS.register("vrethite_helmet",
            () -> new ArmorItem(ModArmorMaterials.VRETHITE, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VRETHITE_CHESTPLATE = ITEMS.register("vrethite_chestplate",
            () -> new ArmorItem(ModArmorMaterials.VRETHITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VRETHITE_LEGGINGS = ITEMS.register("vrethite_leggings",
            () -> new ArmorItem(ModArmorMaterials.VRETHITE, ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VRETHITE_BOOTS = ITEMS.register("vrethite_boots",
            () -> new ArmorItem(ModArmorMaterials.VRETHITE, ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));

    /**
     * The xolumite group has the same nine-entry shape, and every piece must name the XOLUMITE
     * constant. A line left with another tier's constant would quietly give that piece the other
     * tier's stats under this name.
     */
    public static final Supplier<Item> XOLUMITE_SWORD = ITEMS.register("xolumite_sword",
            () -> new ModSwordItem(ModToolTiers.XOLUMITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> XOLUMITE_AXE = ITEMS.register("xolumite_axe",
            () -> new ModAxeItem(ModToolTiers.XOLUMITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> XOLUMITE_PICKAXE = ITEMS.register("xolumite_pickaxe",
            () -> new PickaxeItem(ModToolTiers.XOLUMITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> XOLUMITE_SHOVEL = ITEMS.register("xolumite_shovel",
            () -> new ShovelItem(ModToolTiers.XOLUMITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> XOLUMITE_HOE = ITEMS.register("xolumite_hoe",
            () -> new HoeItem(ModToolTiers.XOLUMITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> XOLUMITE_HELMET = ITEMS.register("xolumite_helmet",
            () -> new ArmorItem(ModArmorMaterials.XOLUMITE, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> XOLUMITE_CHESTPLATE = ITEMS.register("xolumite_chestplate",
            () -> new ArmorItem(ModArmorMaterials.XOLUMITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> XOLUMITE_LEGGINGS = ITEMS.register("xolumite_leggings",
            () -> new ArmorItem(ModArmorMaterials.XOLUMITE, ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> XOLUMITE_BOOTS = ITEMS.register("xolumite_boots",
            () -> new ArmorItem(ModArmorMaterials.XOLUMITE, ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_SWORD = ITEMS.register("glarphinium_sword",
            () -> new ModSwordItem(ModToolTiers.GLARPHINIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_AXE = ITEMS.register("glarphinium_axe",
            () -> new ModAxeItem(ModToolTiers.GLARPHINIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_PICKAXE = ITEMS.register("glarphinium_pickaxe",
            () -> new PickaxeItem(ModToolTiers.GLARPHINIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_SHOVEL = ITEMS.register("glarphinium_shovel",
            () -> new ShovelItem(ModToolTiers.GLARPHINIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_HOE = ITEMS.register("glarphinium_hoe",
            () -> new HoeItem(ModToolTiers.GLARPHINIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_HELMET = ITEMS.register("glarphinium_helmet",
            () -> new ArmorItem(ModArmorMaterials.GLARPHINIUM, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_CHESTPLATE = ITEMS.register("glarphinium_chestplate",
            () -> new ArmorItem(ModArmorMaterials.GLARPHINIUM, ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_LEGGINGS = ITEMS.register("glarphinium_leggings",
            () -> new ArmorItem(ModArmorMaterials.GLARPHINIUM, ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> GLARPHINIUM_BOOTS = ITEMS.register("glarphinium_boots",
            () -> new ArmorItem(ModArmorMaterials.GLARPHINIUM, ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));

    /**
     * The drevnite group follows the same pattern with the DREVNITE tier and material.
     */
    public static final Supplier<Item> DREVNITE_SWORD = ITEMS.register("drevnite_sword",
            () -> new ModSwordItem(ModToolTiers.DREVNITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> DREVNITE_AXE = ITEMS.register("drevnite_axe",
            () -> new ModAxeItem(ModToolTiers.DREVNITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> DREVNITE_PICKAXE = ITEMS.register("drevnite_pickaxe",
            () -> new PickaxeItem(ModToolTiers.DREVNITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> DREVNITE_SHOVEL = ITEMS.register("drevnite_shovel",
            () -> new ShovelItem(ModToolTiers.DREVNITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> DREVNITE_HOE = ITEMS.register("drevnite_hoe",
            () -> new HoeItem(ModToolTiers.DREVNITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> DREVNITE_HELMET = ITEMS.register("drevnite_helmet",
            () -> new ArmorItem(ModArmorMaterials.DREVNITE, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> DREVNITE_CHESTPLATE = ITEMS.register("drevnite_chestplate",
            () -> new ArmorItem(ModArmorMaterials.DREVNITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> DREVNITE_LEGGINGS = ITEMS.register("drevnite_leggings",
            () -> new ArmorItem(ModArmorMaterials.DREVNITE, ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> DREVNITE_BOOTS = ITEMS.register("drevnite_boots",
            () -> new ArmorItem(ModArmorMaterials.DREVNITE, ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_SWORD = ITEMS.register("zyphonite_sword",
            () -> new ModSwordItem(ModToolTiers.ZYPHONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_AXE = ITEMS.register("zyphonite_axe",
            () -> new ModAxeItem(ModToolTiers.ZYPHONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_PICKAXE = ITEMS.register("zyphonite_pickaxe",
            () -> new PickaxeItem(ModToolTiers.ZYPHONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_SHOVEL = ITEMS.register("zyphonite_shovel",
            () -> new ShovelItem(ModToolTiers.ZYPHONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_HOE = ITEMS.register("zyphonite_hoe",
            () -> new HoeItem(ModToolTiers.ZYPHONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_HELMET = ITEMS.register("zyphonite_helmet",
            () -> new ArmorItem(ModArmorMaterials.ZYPHONITE, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_CHESTPLATE = ITEMS.register("zyphonite_chestplate",
            () -> new ArmorItem(ModArmorMaterials.ZYPHONITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_LEGGINGS = ITEMS.register("zyphonite_leggings",
            () -> new ArmorItem(ModArmorMaterials.ZYPHONITE, ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> ZYPHONITE_BOOTS = ITEMS.register("zyphonite_boots",
            () -> new ArmorItem(ModArmorMaterials.ZYPHONITE, ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));

    /**
     * The quelbium group pairs ModToolTiers.QUELBIUM with ModArmorMaterials.QUELBIUM in the same
     * nine-entry layout.
     */
    public static final Supplier<Item> QUELBIUM_SWORD = ITEMS.register("quelbium_sword",
            () -> new ModSwordItem(ModToolTiers.QUELBIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> QUELBIUM_AXE = ITEMS.register("quelbium_axe",
            () -> new ModAxeItem(ModToolTiers.QUELBIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> QUELBIUM_PICKAXE = ITEMS.register("quelbium_pickaxe",
            () -> new PickaxeItem(ModToolTiers.QUELBIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> QUELBIUM_SHOVEL = ITEMS.register("quelbium_shovel",
            () -> new ShovelItem(ModToolTiers.QUELBIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> QUELBIUM_HOE = ITEMS.register("quelbium_hoe",
            () -> new HoeItem(ModToolTiers.QUELBIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> QUELBIUM_HELMET = ITEMS.register("quelbium_helmet",
            () -> new ArmorItem(ModArmorMaterials.QUELBIUM, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> QUELBIUM_CHESTPLATE = ITEMS.register("quelbium_chestplate",
            () -> new ArmorItem(ModArmorMaterials.QUELBIUM, ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> QUELBIUM_LEGGINGS = ITEMS.register("quelbium_leggings",
            () -> new ArmorItem(ModArmorMaterials.QUELBIUM, ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> QUELBIUM_BOOTS = ITEMS.register("quelbium_boots",
            () -> new ArmorItem(ModArmorMaterials.QUELBIUM, ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));

    /**
     * The threxonite group, like the vondrium group below, follows the same pattern. The upgrade
     * templates registered above are not referenced by any of these factories.
     */
    public static final Supplier<Item> THREXONITE_SWORD = ITEMS.register("threxonite_sword",
            () -> new ModSwordItem(ModToolTiers.THREXONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> THREXONITE_AXE = ITEMS.register("threxonite_axe",
            () -> new ModAxeItem(ModToolTiers.THREXONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> THREXONITE_PICKAXE = ITEMS.register("threxonite_pickaxe",
            () -> new PickaxeItem(ModToolTiers.THREXONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> THREXONITE_SHOVEL = ITEMS.register("threxonite_shovel",
            () -> new ShovelItem(ModToolTiers.THREXONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> THREXONITE_HOE = ITEMS.register("threxonite_hoe",
            () -> new HoeItem(ModToolTiers.THREXONITE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> THREXONITE_HELMET = ITEMS.register("threxonite_helmet",
            () -> new ArmorItem(ModArmorMaterials.THREXONITE, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> THREXONITE_CHESTPLATE = ITEMS.register("threxonite_chestplate",
            () -> new ArmorItem(ModArmorMaterials.THREXONITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> THREXONITE_LEGGINGS = ITEMS.register("threxonite_leggings",
            () -> new ArmorItem(ModArmorMaterials.THREXONITE, ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> THREXONITE_BOOTS = ITEMS.register("threxonite_boots",
            () -> new ArmorItem(ModArmorMaterials.THREXONITE, ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VONDRIUM_SWORD = ITEMS.register("vondrium_sword",
            () -> new ModSwordItem(ModToolTiers.VONDRIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VONDRIUM_AXE = ITEMS.register("vondrium_axe",
            () -> new ModAxeItem(ModToolTiers.VONDRIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VONDRIUM_PICKAXE = ITEMS.register("vondrium_pickaxe",
            () -> new PickaxeItem(ModToolTiers.VONDRIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VONDRIUM_SHOVEL = ITEMS.register("vondrium_shovel",
            () -> new ShovelItem(ModToolTiers.VONDRIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VONDRIUM_HOE = ITEMS.register("vondrium_hoe",
            () -> new HoeItem(ModToolTiers.VONDRIUM, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VONDRIUM_HELMET = ITEMS.register("vondrium_helmet",
            () -> new ArmorItem(ModArmorMaterials.VONDRIUM, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VONDRIUM_CHESTPLATE = ITEMS.register("vondrium_chestplate",
            () -> new ArmorItem(ModArmorMaterials.VONDRIUM, ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));

    public static final Supplier<Item> VONDRIUM_LEGGINGS = ITEMS.register("vondrium_leggings",
            () -> new ArmorItem(ModArmorMaterials.VONDRIUM, ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));

    /**
     * This is the last of the tier-based entries. The omega and meteor gear below switches to
     * dedicated item classes and shared property builders.
     */
    public static final Supplier<Item> VONDRIUM_BOOTS = ITEMS.register("vondrium_boots",
            () -> new ArmorItem(ModArmorMaterials.VONDRIUM, ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));
    
    // ===== Omega tools and armor =====
    public static final Supplier<Item> OMEGA_SWORD = ITEMS.register(
            "omega_sword",
            () -> new OmegaSwordItem(omegaProperties())
    );

    /**
     * Omega tool classes take only properties, and no ModToolTiers constant is passed here, unlike
     * the tier groups above. Each factory calls omegaProperties() itself, so no Properties object
     * is shared between omega items.
     */
    public static final Supplier<Item> OMEGA_AXE = ITEMS.register(
            "omega_axe",
            () -> new OmegaAxeItem(omegaProperties())
    );

    public static final Supplier<Item> OMEGA_PICKAXE = ITEMS.register(
            "omega_pickaxe",
            () -> new OmegaPickaxeItem(omegaProperties())
    );

    public static final Supplier<Item> OMEGA_SHOVEL = ITEMS.register(
            "omega_shovel",
            () -> new OmegaShovelItem(omegaProperties())
    );

    public static final Supplier<Item> OMEGA_HOE = ITEMS.register(
            "omega_hoe",
            () -> new OmegaHoeItem(omegaProperties())
    );

    /**
     * The mace has no counterpart in the tier or meteor groups, and it gets the same
     * omegaProperties as the omega tools.
     */
    public static final Supplier<Item> OMEGA_VOID_MACE = ITEMS.register(
            "omega_void_mace",
            () -> new OmegaVoidMaceItem(omegaProperties())
    );
    
    /**
     * OmegaArmorItem receives only the slot type and properties, so no ModArmorMaterials entry is
     * chosen here. The four omega armor entries differ only in their ArmorItem.Type.
     */
    public static final Supplier<Item> OMEGA_HELMET = ITEMS.register(
            "omega_helmet",
            () -> new OmegaArmorItem(ArmorItem.Type.HELMET, omegaProperties())
    );

    public static final Supplier<Item> OMEGA_CHESTPLATE = ITEMS.register(
            "omega_chestplate",
            () -> new OmegaArmorItem(ArmorItem.Type.CHESTPLATE, omegaProperties())
    );

    public static final Supplier<Item> OMEGA_LEGGINGS = ITEMS.register(
            "omega_leggings",
            () -> new OmegaArmorItem(ArmorItem.Type.LEGGINGS, omegaProperties())
    );

    public static final Supplier<Item> OMEGA_BOOTS = ITEMS.register(
            "omega_boots",
            () -> new OmegaArmorItem(ArmorItem.Type.BOOTS, omegaProperties())
    );

    /**
     * The saddle, bundle and bag skip omegaProperties. They stack to one but have neither the
     * unbreakable component nor a default OMEGA_SETTINGS value, so their stacks hold no settings
     * unless one is written onto them.
     */
    public static final Supplier<Item> OMEGA_SADDLE = ITEMS.register(
            "omega_saddle",
            () -> new OmegaSaddleItem(new Item.Properties().stacksTo(1))
    );

    public static final Supplier<Item> OMEGA_BUNDLE = ITEMS.register(
            "omega_bundle",
            () -> new OmegaBundleItem(new Item.Properties().stacksTo(1))
    );

    /**
     * The bag uses the same plain single-stack properties as the saddle and bundle.
     */
    public static final Supplier<Item> OMEGA_BAG = ITEMS.register(
            "omega_bag",
            () -> new OmegaBagItem(new Item.Properties().stacksTo(1))
    );
    
    // ===== Meteor items =====
    private static Item.Properties meteorProperties() {
        // This builder has the same shape as omegaProperties without OMEGA_SETTINGS, so meteor
        // gear is unbreakable and single-stacked but carries no settings component. It looks
        // nothing up in another registry, so its result does not depend on registration order.
        // Each call still returns a fresh Properties.
        return new Item.Properties()
                .stacksTo(1)
                .component(
                        DataComponents.UNBREAKABLE,
                        new Unbreakable(true)
                );
    }

    /**
     * Like the omega tools, meteor tools use dedicated classes that take only properties, and no
     * ModToolTiers constant is passed here.
     */
    public static final Supplier<Item> METEOR_SWORD = ITEMS.register(
            "meteor_sword",
            () -> new MeteorSwordItem(meteorProperties())
    );

    public static final Supplier<Item> METEOR_AXE = ITEMS.register(
            "meteor_axe",
            () -> new MeteorAxeItem(meteorProperties())
    );

    public static final Supplier<Item> METEOR_PICKAXE = ITEMS.register(
            "meteor_pickaxe",
            () -> new MeteorPickaxeItem(meteorProperties())
    );

    public static final Supplier<Item> METEOR_SHOVEL = ITEMS.register(
            "meteor_shovel",
            () -> new MeteorShovelItem(meteorProperties())
    );

    public static final Supplier<Item> METEOR_HOE = ITEMS.register(
            "meteor_hoe",
            () -> new MeteorHoeItem(meteorProperties())
    );

    /**
     * Meteor armor uses vanilla ArmorItem with ModArmorMaterials.METEOR, as the tier armor does.
     * Because it takes meteorProperties, it is unbreakable, unlike those pieces.
     */
    public static final Supplier<Item> METEOR_HELMET = ITEMS.register(
            "meteor_helmet",
            () -> new ArmorItem(ModArmorMaterials.METEOR, ArmorItem.Type.HELMET, meteorProperties())
    );

    public static final Supplier<Item> METEOR_CHESTPLATE = ITEMS.register(
            "meteor_chestplate",
            () -> new ArmorItem(ModArmorMaterials.METEOR, ArmorItem.Type.CHESTPLATE, meteorProperties())
    );

    public static final Supplier<Item> METEOR_LEGGINGS = ITEMS.register(
            "meteor_leggings",
            () -> new ArmorItem(ModArmorMaterials.METEOR, ArmorItem.Type.LEGGINGS, meteorProperties())
    );

    /**
     * Any item added after this one must also be a static field here. Its register call then runs
     * during ModItems initialization, which happens when ITEMS is first read and so before the
     * registry event.
     */
    public static final Supplier<Item> METEOR_BOOTS = ITEMS.register(
            "meteor_boots",
            () -> new ArmorItem(ModArmorMaterials.METEOR, ArmorItem.Type.BOOTS, meteorProperties())
    );
}
