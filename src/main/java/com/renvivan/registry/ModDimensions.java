package com.renvivan.registry;

import com.renvivan.entity.WildOmegaGolem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

/**
 * Keys for the Omega Void dimension, plus building the arena platform and keeping its golems
 * topped up.
 */
public class ModDimensions {

    /**
     * Must match the dimension defined in data/renvivan/dimension/omega_void.json. Without a
     * matching level, looking the key up on the server returns null.
     */
    public static final ResourceKey<Level> OMEGA_VOID_KEY = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("renvivan", "omega_void"));

    public static final ResourceKey<DimensionType> OMEGA_VOID_TYPE =
            ResourceKey.create(Registries.DIMENSION_TYPE,
                    ResourceLocation.fromNamespaceAndPath("renvivan", "omega_void"));

    // Base platform radius
    private static final int PLATFORM_RADIUS = 64;

    // Boss golem spawn positions around the arena (surface at Y 64, spawn at Y 65)
    public static final int[][] BOSS_GOLEM_POSITIONS = {
            {50, 65, 0}, {-50, 65, 0}, {0, 65, 50},
            {0, 65, -50}, {36, 65, 36}, {-36, 65, 36}, {36, 65, -36}
    };
    // Wild golem spawn positions spread around the arena, kept topped up by maintainWildGolems
    public static final int[][] WILD_GOLEM_POSITIONS = {
            {20, 65, 0}, {-20, 65, 0}, {0, 65, 20}, {0, 65, -20},
            {14, 65, 14}, {-14, 65, 14}, {14, 65, -14}, {-14, 65, -14},
            {40, 65, 15}, {-40, 65, 15}, {40, 65, -15}, {-40, 65, -15},
            {15, 65, 40}, {-15, 65, 40}, {15, 65, -40}, {-15, 65, -40},
            {55, 65, 25}, {-55, 65, 25}, {55, 65, -25}, {-55, 65, -25}
    };

    /**
     * Checks the given anchor point. If it is already the platform block,
     * the platform is assumed intact and false is returned. Otherwise the
     * platform and its wall are built around the origin and true is returned.
     */
    public static boolean buildPlatformIfMissing(ServerLevel level, BlockPos center) {
        // Only this one block is tested. The build below is centred on x 0, z 0 and ignores the
        // coordinates of center.
        if (level.getBlockState(center).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())) {
            return false;
        }

        // A radius of 74 covers about 17,200 columns. Each column gets 40 setBlock calls (three
        // platform layers, bedrock and 36 air layers), roughly 688,000 calls in one run.
        int radius = PLATFORM_RADIUS + 10; // wider footprint with the boss arena depth

        // Lay the platform layers over bedrock and clear the air above
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (x * x + z * z <= radius * radius) {
                    level.setBlock(new BlockPos(x, 64, z), ModBlocks.UNUSABLE_OMEGA_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
                    level.setBlock(new BlockPos(x, 63, z), ModBlocks.UNUSABLE_OMEGA_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
                    level.setBlock(new BlockPos(x, 62, z), ModBlocks.UNUSABLE_OMEGA_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
                    level.setBlock(new BlockPos(x, 61, z), Blocks.BEDROCK.defaultBlockState(), Block.UPDATE_ALL);
                    for (int y = 65; y <= 100; y++) {
                        level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        // Add wall blocks around the edge of the platform
        int wall = radius + 1;
        // The wall ring is where 74² = 5476 < x² + z² ≤ 75.5² = 5700.25, and it stands from Y 61
        // to 85.
        for (int x = -wall; x <= wall; x++) {
            for (int z = -wall; z <= wall; z++) {
                double distSq = x * x + z * z;
                if (distSq > radius * radius && distSq <= (wall + 0.5) * (wall + 0.5)) {
                    for (int y = 61; y <= 85; y++) {
                        level.setBlock(new BlockPos(x, y, z), ModBlocks.UNUSABLE_OMEGA_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Tops up the Wild Omega Golems on the platform to WILD_GOLEM_POSITIONS.length,
     * spawning only the deficit.
     */
    public static void maintainWildGolems(ServerLevel level) {
        // Counts golems in a 400 by 400 box from Y 0 to 256, which covers the walled platform.
        // Golems outside the box are not counted, so they may be replaced.
        List<WildOmegaGolem> existing = level.getEntitiesOfClass(
                WildOmegaGolem.class,
                new AABB(-200, 0, -200, 200, 256, 200));
        int desired = WILD_GOLEM_POSITIONS.length;
        if (existing.size() >= desired) return;
        int toSpawn = desired - existing.size();
        // Every spot is tried in list order; occupied ones are skipped, and the loop stops once
        // toSpawn golems have been placed.
        for (int i = 0; i < WILD_GOLEM_POSITIONS.length && toSpawn > 0; i++) {
            int[] pos = WILD_GOLEM_POSITIONS[i];
            // Avoid spawning a second golem on top of an existing one
            boolean occupied = existing.stream().anyMatch(g ->
                    g.blockPosition().closerThan(new BlockPos(pos[0], pos[1], pos[2]), 5.0));
            if (occupied) continue;
            // create returns null when the entity type cannot be made in this level, and that slot
            // is then skipped.
            WildOmegaGolem g = ModEntities.WILD_OMEGA_GOLEM.get().create(level);
            if (g != null) {
                // Adding 0.5 centres the golem on the block.
                g.setPos(pos[0] + 0.5, pos[1], pos[2] + 0.5);
                level.addFreshEntity(g);
                toSpawn--;
            }
        }
    }
}
