// Stand-in for Minecraft's BlockTags, written for this project; not the real class.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    // Tag contents come from data packs in the real game; the stand-in binds them here.
    private static final Map<TagKey<Block>, Set<Block>> MEMBERS = new HashMap<>();

    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = create("incorrect_for_iron_tool");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = create("incorrect_for_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = create("incorrect_for_netherite_tool");

    static {
        bind(LOGS, Blocks.OAK_LOG);
        bind(LEAVES, Blocks.OAK_LEAVES);
    }

    private BlockTags() {}

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }

    // Stand-in: adds blocks to a tag.
    public static void bind(TagKey<Block> tag, Block... blocks) {
        Set<Block> set = MEMBERS.computeIfAbsent(tag, t -> new HashSet<>());
        for (Block b : blocks) set.add(b);
    }

    // Stand-in: tag membership, read by BlockState.is(TagKey).
    public static boolean contains(TagKey<Block> tag, Block block) {
        Set<Block> set = MEMBERS.get(tag);
        return set != null && set.contains(block);
    }
}
