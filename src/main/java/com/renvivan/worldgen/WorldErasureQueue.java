/*
 * Spreads large block removals over server ticks. queueEraseOperation scans a cube around a centre
 * and keeps the blocks allowed by the operation type and by an optional block filter on the held
 * item. It appends one task per match to a queue kept per dimension. tick then drains at most 400
 * removals from that level's queue per call, checking each block again before breaking it with or
 * without drops. The queues are static and concurrent, and calls on the client side are ignored.
 */
package com.renvivan.worldgen;

import com.renvivan.registry.ModDataComponents;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class WorldErasureQueue {
    /**
     * Holds one queue per dimension key, created on first use. Queues are emptied by tick but
     * never removed from the map.
     */
    private static final Map<ResourceKey<Level>, Queue<BlockTask>> LEVEL_QUEUES = new ConcurrentHashMap<>();

    public static class BlockTask {
        public final Level level;
        public final BlockPos pos;
        public final Player player;
        public final int opType;
        public final boolean dropItems;

        public BlockTask(Level level, BlockPos pos, Player player, int opType, boolean dropItems) {
            this.level = level;
            this.pos = pos;
            this.player = player;
            this.opType = opType;
            this.dropItems = dropItems;
        }
    }

    private static Queue<BlockTask> getQueueFor(Level level) {
        // computeIfAbsent on a ConcurrentHashMap means threads asking for a new dimension at the
        // same moment still share one queue.
        return LEVEL_QUEUES.computeIfAbsent(level.dimension(), k -> new ConcurrentLinkedQueue<>());
    }

    public static void queueBlock(Level level, BlockPos pos, Player player, int opType, boolean dropItems) {
        if (level.isClientSide()) return;
        getQueueFor(level).add(new BlockTask(level, pos, player, opType, dropItems));
    }

    public static void queueEraseOperation(Level level, BlockPos center, int radius, int opType, Player player) {
        if (level.isClientSide()) return;
        if (radius <= 0) return;

        // The cube holds (2r+1)^3 positions. Radius 3 gives 343, under 500, so drops stay on;
        // radius 4 gives 729, so drops are off.
        int volume = (radius * 2 + 1) * (radius * 2 + 1) * (radius * 2 + 1);
        // Prevent lag by disabling item dropping for large areas
        boolean dropItems = volume < 500;

        // Handle filters
        String targetFilter = "minecraft:air";
        boolean checkFilter = false;
        // player must be non-null here, although queueBlock itself accepts a null player.
        ItemStack held = player.getMainHandItem();
        if (!held.isEmpty() && held.has(ModDataComponents.OMEGA_SETTINGS.get())) {
            ModDataComponents.OmegaSettings settings = held.get(ModDataComponents.OMEGA_SETTINGS.get());
            if (settings != null) {
                targetFilter = settings.targetBlock();
                checkFilter = !targetFilter.equals("minecraft:air");
            }
        }

        Block filterBlock = null;
        if (checkFilter) {
            try {
                // If the id fails to parse, the exception is swallowed and filterBlock stays null,
                // so the filter check below lets every block through.
                filterBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(targetFilter));
            } catch (Exception ignored) {}
        }

        // Positions are queued in x, then y, then z order, and tick removes them in that same
        // order.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos targetPos = center.offset(x, y, z);
                    BlockState state = level.getBlockState(targetPos);

                    // Air and bedrock are skipped now and are checked again in tick, since the
                    // world can change before the task runs.
                    if (state.isAir() || state.is(Blocks.BEDROCK)) continue;

                    // The shovel's erase (opType 1) only takes basic terrain blocks: dirt, stone, etc.
                    if (opType == 1) {
                        boolean isTerrain = state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK) || 
                                            state.is(Blocks.STONE) || state.is(Blocks.COBBLESTONE) || 
                                            state.is(Blocks.SAND) || state.is(Blocks.GRAVEL) || 
                                            state.is(Blocks.DEEPSLATE) || state.is(Blocks.SANDSTONE);
                        
                        if (!isTerrain) {
                            continue;
                        }
                    }

                    // Apply specific block filter if active
                    if (checkFilter && filterBlock != null && !state.is(filterBlock)) {
                        continue;
                    }

                    queueBlock(level, targetPos, player, opType, dropItems);
                }
            }
        }
    }

    public static void tick(ServerLevel level) {
        // get is used rather than computeIfAbsent, so ticking a level that has no queue creates
        // nothing.
        Queue<BlockTask> queue = LEVEL_QUEUES.get(level.dimension());
        if (queue == null || queue.isEmpty()) return;

        // Process up to 400 blocks per tick
        int processed = 0;
        // With this cap, 343 tasks clear in one tick while 729 take two, 400 and then 329. Skipped
        // tasks don't count, so one call can poll more than 400.
        int maxPerTick = 400;

        while (processed < maxPerTick && !queue.isEmpty()) {
            BlockTask task = queue.poll();
            // poll can still return null if another thread empties the queue between the isEmpty
            // check and this call.
            if (task == null) break;
            // The queues outlive a world, so work queued in an earlier world's level of this
            // dimension is dropped here, not carried out in this one.
            if (task.level != level) continue;

            BlockState state = level.getBlockState(task.pos);
            if (state.isAir() || state.is(Blocks.BEDROCK)) {
                continue;
            }

            if (task.dropItems) {
                // destroyBlock with true spawns the block's drops and credits the break to the
                // task's player.
                level.destroyBlock(task.pos, true, task.player);
            } else {
                // UPDATE_ALL notifies neighbours and sends the change to clients, but gives none of
                // the drops destroyBlock would.
                level.setBlock(task.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
            // Only blocks actually removed count toward the per-tick cap.
            processed++;
        }
    }
}
