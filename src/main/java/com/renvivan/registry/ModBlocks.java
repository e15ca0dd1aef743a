/*
 * Declares the mod's blocks in a deferred register under the renvivan namespace. registerBlock
 * registers a block together with a matching BlockItem. ore builds a plain block of one strength
 * that drops only with the correct tool, and it serves both ores and storage blocks. Each public
 * field is a supplier that resolves to the registered block once registration has run.
 */
package com.renvivan.registry;

import com.renvivan.block.MeteorBlock;
import com.renvivan.block.OmegaDragonEggBlock;
import com.renvivan.block.OmegaPortalBlock;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every block but the portal also gets a block item of the same name in ModItems.ITEMS, so the
 * creative tab can list it and it can be placed.
 */
public class ModBlocks {
    /**
     * The mod constructor attaches this register to the mod event bus, and every block below goes
     * through it.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("renvivan");

    /**
     * The BlockItem lambda calls registered.get() only when the item itself is built, after the
     * block exists, so the item wraps the registered block instance.
     */
    private static <T extends Block> Supplier<T> registerBlock(String name, Supplier<T> block) {
        Supplier<T> registered = BLOCKS.register(name, block);
        // The item uses default properties, so it stacks to 64 and has no extra traits.
        ModItems.ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    /**
     * strength with one value sets hardness and blast resistance to that same number.
     * requiresCorrectToolForDrops makes breaking with the wrong tool yield nothing.
     */
    private static Supplier<Block> ore(String name, float strength) {
        return registerBlock(name, () -> new Block(BlockBehaviour.Properties.of().strength(strength).requiresCorrectToolForDrops()));
    }

    /**
     * Each deepslate ore is 1.5 harder than its stone ore, for example vrethite at 3.0 against 4.5
     * for deepslate. Quelbium has only a deepslate ore, while threxonite, vondrium and nangocite
     * have only the plain one.
     */
    public static final Supplier<Block> VRETHITE_ORE = ore("vrethite_ore", 3.0F);
    public static final Supplier<Block> DEEPSLATE_VRETHITE_ORE = ore("deepslate_vrethite_ore", 4.5F);
    public static final Supplier<Block> XOLUMITE_ORE = ore("xolumite_ore", 3.0F);
    public static final Supplier<Block> DEEPSLATE_XOLUMITE_ORE = ore("deepslate_xolumite_ore", 4.5F);
    public static final Supplier<Block> GLARPHINIUM_ORE = ore("glarphinium_ore", 3.5F);
    public static final Supplier<Block> DEEPSLATE_GLARPHINIUM_ORE = ore("deepslate_glarphinium_ore", 5.0F);
    public static final Supplier<Block> DREVNITE_ORE = ore("drevnite_ore", 3.5F);
    public static final Supplier<Block> DEEPSLATE_DREVNITE_ORE = ore("deepslate_drevnite_ore", 5.0F);
    public static final Supplier<Block> ZYPHONITE_ORE = ore("zyphonite_ore", 4.0F);
    public static final Supplier<Block> DEEPSLATE_ZYPHONITE_ORE = ore("deepslate_zyphonite_ore", 5.5F);
    public static final Supplier<Block> DEEPSLATE_QUELBIUM_ORE = ore("deepslate_quelbium_ore", 6.0F);
    public static final Supplier<Block> THREXONITE_ORE = ore("threxonite_ore", 7.0F);
    public static final Supplier<Block> VONDRIUM_ORE = ore("vondrium_ore", 8.0F);
    public static final Supplier<Block> NANGOCITE_ORE = ore("nangocite_ore", 10.0F);

    /**
     * Storage blocks reuse ore(), so they too need the right tool to drop and share one value for
     * hardness and resistance.
     */
    public static final Supplier<Block> VRETHITE_BLOCK = ore("vrethite_block", 5.0F);
    public static final Supplier<Block> XOLUMITE_BLOCK = ore("xolumite_block", 5.0F);
    public static final Supplier<Block> GLARPHINIUM_BLOCK = ore("glarphinium_block", 6.0F);
    public static final Supplier<Block> DREVNITE_BLOCK = ore("drevnite_block", 6.0F);
    public static final Supplier<Block> ZYPHONITE_BLOCK = ore("zyphonite_block", 7.0F);
    public static final Supplier<Block> QUELBIUM_BLOCK = ore("quelbium_block", 7.0F);
    public static final Supplier<Block> THREXONITE_BLOCK = ore("threxonite_block", 8.0F);
    public static final Supplier<Block> VONDRIUM_BLOCK = ore("vondrium_block", 9.0F);
    public static final Supplier<Block> NANGOCITE_BLOCK = ore("nangocite_block", 10.0F);

    /**
     * Two-value strength gives hardness 50 and blast resistance 1200, the same pair vanilla
     * obsidian uses.
     */
    public static final Supplier<MeteorBlock> METEOR_BLOCK = registerBlock("meteor_block",
            () -> new MeteorBlock(BlockBehaviour.Properties.of().strength(50.0F, 1200.0F).requiresCorrectToolForDrops()));

    // Arena floor and portal frame: -1 hardness makes it unbreakable for players, like bedrock.
    public static final Supplier<Block> UNUSABLE_OMEGA_BLOCK = registerBlock("unusable_omega_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F).noLootTable()));

    /**
     * noCollission lets entities move into the block so entityInside runs, and noLootTable makes
     * it drop nothing.
     */
    public static final Supplier<OmegaPortalBlock> OMEGA_PORTAL = BLOCKS.register("omega_portal",
            () -> new OmegaPortalBlock(BlockBehaviour.Properties.of().strength(-1.0F).noCollission().noLootTable()));

    /**
     * Hardness 3 and resistance 9. Its block item is what a player places to summon a dragon.
     */
    public static final Supplier<OmegaDragonEggBlock> OMEGA_DRAGON_EGG = registerBlock("omega_dragon_egg",
            () -> new OmegaDragonEggBlock(BlockBehaviour.Properties.of().strength(3.0F, 9.0F)));
}
