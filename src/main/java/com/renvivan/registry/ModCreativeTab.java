/*
 * Registers the mod's single creative-mode tab and fills it with the mod's ores, raw materials,
 * storage blocks, tools and armor. The tab is built by a supplier given to the deferred register,
 * so nothing is created until NeoForge processes CREATIVE_MODE_TABS on the mod event bus. Entries
 * appear in the tab in the order of the accept calls: ores, materials, metal blocks, then one
 * group per tier from Vrethite to Omega, ending with the Meteor set.
 */
package com.renvivan.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static members: the register and the tab supplier it produces.
 */
public class ModCreativeTab {
    /**
     * Registered under the renvivan namespace, so the tab id is renvivan:renvivan_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "renvivan");

    /**
     * The icon and the item list are lambdas run only when the tab is shown or its contents are
     * rebuilt, so every get() inside runs after blocks and items are registered. The title uses
     * the translation key creativetab.renvivan.
     */
    public static final Supplier<CreativeModeTab> RENVIVAN_TAB = CREATIVE_MODE_TABS.register("renvivan_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("creativetab.renvivan"))
                    .icon(() -> new ItemStack(ModItems.NANGOCITE_CRYSTAL.get()))
                    .displayItems((parameters, output) -> {
                        // Ores
                        output.accept(ModBlocks.VRETHITE_ORE.get());
                        // Each metal's stone ore is followed by its deepslate ore. Adding the same
                        // item twice anywhere in this lambda makes the builder throw, so a new
                        // entry must not repeat one already listed.
                        output.accept(ModBlocks.DEEPSLATE_VRETHITE_ORE.get());
                        output.accept(ModBlocks.XOLUMITE_ORE.get());
                        output.accept(ModBlocks.DEEPSLATE_XOLUMITE_ORE.get());
                        output.accept(ModBlocks.GLARPHINIUM_ORE.get());
                        output.accept(ModBlocks.DEEPSLATE_GLARPHINIUM_ORE.get());
                        output.accept(ModBlocks.DREVNITE_ORE.get());
                        output.accept(ModBlocks.DEEPSLATE_DREVNITE_ORE.get());
                        output.accept(ModBlocks.ZYPHONITE_ORE.get());
                        output.accept(ModBlocks.DEEPSLATE_ZYPHONITE_ORE.get());
                        // Quelbium is listed only through its deepslate ore, and the three ores
                        // after it only in their stone form, so the stone and deepslate pairs stop
                        // here.
                        output.accept(ModBlocks.DEEPSLATE_QUELBIUM_ORE.get());
                        output.accept(ModBlocks.THREXONITE_ORE.get());
                        output.accept(ModBlocks.VONDRIUM_ORE.get());
                        // Blocks passed to accept are added through their item form, so every
                        // block listed in this lambda needs a matching block item.
                        output.accept(ModBlocks.NANGOCITE_ORE.get());
                        
                        // Items
                        output.accept(ModItems.VRETHITE_INGOT.get());
                        // Only Vrethite and Xolumite have a dust entry; the other metals list only
                        // their ingot or crystal.
                        output.accept(ModItems.VRETHITE_DUST.get());
                        output.accept(ModItems.XOLUMITE_INGOT.get());
                        output.accept(ModItems.XOLUMITE_DUST.get());
                        output.accept(ModItems.GLARPHINIUM_INGOT.get());
                        output.accept(ModItems.DREVNITE_INGOT.get());
                        output.accept(ModItems.ZYPHONITE_INGOT.get());
                        // Quelbium and Nangocite come as crystals rather than ingots; these two
                        // crystals are also the repair ingredients of the Quelbium and Omega armor
                        // materials, and the Nangocite crystal is the tab icon.
                        output.accept(ModItems.QUELBIUM_CRYSTAL.get());
                        output.accept(ModItems.THREXONITE_INGOT.get());
                        output.accept(ModItems.VONDRIUM_INGOT.get());
                        output.accept(ModItems.NANGOCITE_CRYSTAL.get());
                        // The core and the two upgrade templates close the materials group, after
                        // every tier's base material.
                        output.accept(ModItems.NANGOCITE_CORE.get());
                        output.accept(ModItems.THREXONITE_UPGRADE_TEMPLATE.get());
                        output.accept(ModItems.VONDRIUM_UPGRADE_TEMPLATE.get());
                        
                        // Metal Blocks
                        output.accept(ModBlocks.VRETHITE_BLOCK.get());
                        // Storage blocks follow the same tier order as the ores, one per metal,
                        // ending with Nangocite.
                        output.accept(ModBlocks.XOLUMITE_BLOCK.get());
                        output.accept(ModBlocks.GLARPHINIUM_BLOCK.get());
                        output.accept(ModBlocks.DREVNITE_BLOCK.get());
                        output.accept(ModBlocks.ZYPHONITE_BLOCK.get());
                        output.accept(ModBlocks.QUELBIUM_BLOCK.get());
                        output.accept(ModBlocks.THREXONITE_BLOCK.get());
                        output.accept(ModBlocks.VONDRIUM_BLOCK.get());
                        output.accept(ModBlocks.NANGOCITE_BLOCK.get());
                        
                        // Tools and Armor
                        // Vrethite (Tier 1)
                        output.accept(ModItems.VRETHITE_SWORD.get());
                        // Each tier from here lists sword, axe, pickaxe, shovel and hoe, then
                        // armor from helmet to boots, which is the reverse of the boots-first
                        // order ModArmorMaterials uses for defense values.
                        output.accept(ModItems.VRETHITE_AXE.get());
                        output.accept(ModItems.VRETHITE_PICKAXE.get());
                        output.accept(ModItems.VRETHITE_SHOVEL.get());
                        output.accept(ModItems.VRETHITE_HOE.get());
                        // The helmet is the fourth value in each material's defense list, so
                        // Vrethite's 1, 4, 5, 2 gives this helmet 2 and the boots below 1.
                        output.accept(ModItems.VRETHITE_HELMET.get());
                        output.accept(ModItems.VRETHITE_CHESTPLATE.get());
                        output.accept(ModItems.VRETHITE_LEGGINGS.get());
                        output.accept(ModItems.VRETHITE_BOOTS.get());
                        
                        // Xolumite (Tier 2)
                        output.accept(ModItems.XOLUMITE_SWORD.get());
                        output.accept(ModItems.XOLUMITE_AXE.get());
                        output.accept(ModItems.XOLUMITE_PICKAXE.get());
                        output.accept(ModItems.XOLUMITE_SHOVEL.get());
                        output.accept(ModItems.XOLUMITE_HOE.get());
                        output.accept(ModItems.XOLUMITE_HELMET.get());
                        output.accept(ModItems.XOLUMITE_CHESTPLATE.get());
                        output.accept(ModItems.XOLUMITE_LEGGINGS.get());
                        output.accept(ModItems.XOLUMITE_BOOTS.get());
                        
                        // Glarphinium (Tier 3)
                        output.accept(ModItems.GLARPHINIUM_SWORD.get());
                        output.accept(ModItems.GLARPHINIUM_AXE.get());
                        output.accept(ModItems.GLARPHINIUM_PICKAXE.get());
                        output.accept(ModItems.GLARPHINIUM_SHOVEL.get());
                        output.accept(ModItems.GLARPHINIUM_HOE.get());
                        output.accept(ModItems.GLARPHINIUM_HELMET.get());
                        output.accept(ModItems.GLARPHINIUM_CHESTPLATE.get());
                        output.accept(ModItems.GLARPHINIUM_LEGGINGS.get());
                        output.accept(ModItems.GLARPHINIUM_BOOTS.get());
                        
                        // Drevnite (Tier 4)
                        output.accept(ModItems.DREVNITE_SWORD.get());
                        output.accept(ModItems.DREVNITE_AXE.get());
                        output.accept(ModItems.DREVNITE_PICKAXE.get());
                        output.accept(ModItems.DREVNITE_SHOVEL.get());
                        output.accept(ModItems.DREVNITE_HOE.get());
                        output.accept(ModItems.DREVNITE_HELMET.get());
                        output.accept(ModItems.DREVNITE_CHESTPLATE.get());
                        output.accept(ModItems.DREVNITE_LEGGINGS.get());
                        output.accept(ModItems.DREVNITE_BOOTS.get());
                        
                        // Zyphonite (Tier 5)
                        output.accept(ModItems.ZYPHONITE_SWORD.get());
                        output.accept(ModItems.ZYPHONITE_AXE.get());
                        output.accept(ModItems.ZYPHONITE_PICKAXE.get());
                        output.accept(ModItems.ZYPHONITE_SHOVEL.get());
                        output.accept(ModItems.ZYPHONITE_HOE.get());
                        // Zyphonite is the first armor in this list whose material sets knockback
                        // resistance, 0.05, where the four lower tiers set 0.
                        output.accept(ModItems.ZYPHONITE_HELMET.get());
                        output.accept(ModItems.ZYPHONITE_CHESTPLATE.get());
                        output.accept(ModItems.ZYPHONITE_LEGGINGS.get());
                        output.accept(ModItems.ZYPHONITE_BOOTS.get());
                        
                        // Quelbium (Tier 6)
                        output.accept(ModItems.QUELBIUM_SWORD.get());
                        output.accept(ModItems.QUELBIUM_AXE.get());
                        output.accept(ModItems.QUELBIUM_PICKAXE.get());
                        output.accept(ModItems.QUELBIUM_SHOVEL.get());
                        output.accept(ModItems.QUELBIUM_HOE.get());
                        output.accept(ModItems.QUELBIUM_HELMET.get());
                        output.accept(ModItems.QUELBIUM_CHESTPLATE.get());
                        output.accept(ModItems.QUELBIUM_LEGGINGS.get());
                        output.accept(ModItems.QUELBIUM_BOOTS.get());
                        
                        // Threxonite (Tier 7)
                        output.accept(ModItems.THREXONITE_SWORD.get());
                        output.accept(ModItems.THREXONITE_AXE.get());
                        output.accept(ModItems.THREXONITE_PICKAXE.get());
                        output.accept(ModItems.THREXONITE_SHOVEL.get());
                        output.accept(ModItems.THREXONITE_HOE.get());
                        output.accept(ModItems.THREXONITE_HELMET.get());
                        output.accept(ModItems.THREXONITE_CHESTPLATE.get());
                        output.accept(ModItems.THREXONITE_LEGGINGS.get());
                        output.accept(ModItems.THREXONITE_BOOTS.get());
                        
                        // Vondrium (Tier 8)
                        output.accept(ModItems.VONDRIUM_SWORD.get());
                        output.accept(ModItems.VONDRIUM_AXE.get());
                        output.accept(ModItems.VONDRIUM_PICKAXE.get());
                        output.accept(ModItems.VONDRIUM_SHOVEL.get());
                        output.accept(ModItems.VONDRIUM_HOE.get());
                        output.accept(ModItems.VONDRIUM_HELMET.get());
                        output.accept(ModItems.VONDRIUM_CHESTPLATE.get());
                        output.accept(ModItems.VONDRIUM_LEGGINGS.get());
                        output.accept(ModItems.VONDRIUM_BOOTS.get());
                        
                        // Omega (Tier 9)
                        output.accept(ModItems.OMEGA_SWORD.get());
                        output.accept(ModItems.OMEGA_AXE.get());
                        output.accept(ModItems.OMEGA_PICKAXE.get());
                        output.accept(ModItems.OMEGA_SHOVEL.get());
                        output.accept(ModItems.OMEGA_HOE.get());
                        // Omega adds a void mace between the hoe and the armor, giving this tier
                        // ten entries instead of nine.
                        output.accept(ModItems.OMEGA_VOID_MACE.get());
                        // Omega armor tops the regular tiers with defense 5, 8, 10, 5 in
                        // boots-to-helmet order and toughness 4.0.
                        output.accept(ModItems.OMEGA_HELMET.get());
                        output.accept(ModItems.OMEGA_CHESTPLATE.get());
                        output.accept(ModItems.OMEGA_LEGGINGS.get());
                        output.accept(ModItems.OMEGA_BOOTS.get());
                        
                        // Meteor - Extreme tier
                        output.accept(ModBlocks.METEOR_BLOCK.get());
                        output.accept(ModItems.METEOR_ORE.get());
                        // This ingot is the repair ingredient of the Meteor armor material.
                        output.accept(ModItems.METEOR_INGOT.get());
                        output.accept(ModItems.METEOR_SWORD.get());
                        output.accept(ModItems.METEOR_AXE.get());
                        output.accept(ModItems.METEOR_PICKAXE.get());
                        output.accept(ModItems.METEOR_SHOVEL.get());
                        output.accept(ModItems.METEOR_HOE.get());
                        // Meteor defense is 8, 12, 16, 8 in boots-to-helmet order, so this helmet
                        // gets 8 and the chestplate below it 16, well above Omega's 5, 8, 10, 5.
                        output.accept(ModItems.METEOR_HELMET.get());
                        output.accept(ModItems.METEOR_CHESTPLATE.get());
                        output.accept(ModItems.METEOR_LEGGINGS.get());
                        // Last entry in the lambda, so anything added after it appears at the end
                        // of the tab.
                        output.accept(ModItems.METEOR_BOOTS.get());
                    })
                    .build());
}
