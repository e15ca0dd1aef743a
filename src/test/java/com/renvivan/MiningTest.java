/*
 * Checks the mod's tools as they break blocks. It covers which pickaxe may mine meteor blocks,
 * tree felling, vein and radius mining, facing-based area mining, destroy speed, the Omega hoe,
 * and the meteor pickaxe's strike and item pull. The omega helpers build an OmegaSettings whose
 * ToolSettings hold the given values, with the other sections at their defaults. player gives a
 * new world's player the first n tier advancements, and box both fills regions and counts them.
 * Omega felling and radius results are read after a tick, while the meteor and zyphonite area
 * breaks are checked at once.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvivan.entity.MeteorEntity;
import com.renvivan.event.ModEvents;
import com.renvivan.registry.ModBlocks;
import com.renvivan.registry.ModDataComponents.ArmorMaceSettings;
import com.renvivan.registry.ModDataComponents.MacePowerSettings;
import com.renvivan.registry.ModDataComponents.OmegaSettings;
import com.renvivan.registry.ModDataComponents.ToolSettings;
import com.renvivan.registry.ModDataComponents.WeaponSettings;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MiningTest {
    /**
     * Passed as targetBlock when no block filter is wanted. With it the shovel clears every dirt
     * block in range, whereas minecraft:stone leaves the sand.
     */
    private static final String AIR = "minecraft:air";

    // Omega settings with the tool section given (mineSpeed, veinMineMode, targetBlock, mineRadius,
    // digSpeed, tillRadius, growthBoost, autoHarvest); everything else default.
    private static ItemStack omega(Supplier<Item> item, double speed, int vein, String target, int radius,
            double dig, int till, double boost, boolean harvest) {
        // Only the tool section varies; the literal 0 and false arguments keep the remaining
        // ToolSettings fields fixed for every test.
        ItemStack s = new ItemStack(item.get());
        s.set(ModDataComponents.OMEGA_SETTINGS.get(), new OmegaSettings(WeaponSettings.DEFAULT,
                new ToolSettings(speed, vein, target, 0, false, radius, false, dig, false, till, boost, harvest),
                ArmorMaceSettings.DEFAULT, MacePowerSettings.DEFAULT));
        return s;
    }

    private static ItemStack omega(Supplier<Item> item, int vein, String target, int radius) {
        // Short form with mine and dig speed 10, till radius 1, growth boost 1 and no
        // auto-harvest.
        return omega(item, 10, vein, target, radius, 10, 1, 1, false);
    }

    // A survival player holding advancements tier1..tierN.
    private static ServerPlayer player(int tiers) {
        ServerPlayer p = TestHost.newWorld();
        // Tiers are granted in order from 1. player(0) grants none and only sets up a world.
        for (int t = 1; t <= tiers; t++) ModEvents.grantAdvancement(p, "tier" + t);
        return p;
    }

    private static void hold(ServerPlayer p, ItemStack s) { p.setItemInHand(InteractionHand.MAIN_HAND, s); }

    // Fills the box with b (set) or counts its blocks of b.
    private static int box(boolean set, ServerLevel l, Block b, int x0, int y0, int z0, int x1, int y1, int z1) {
        int n = 0;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos q = new BlockPos(x, y, z);
            // Flag 3 sends block updates and notifies clients. In fill mode nothing is counted and
            // 0 is returned.
            if (set) l.setBlock(q, b.defaultBlockState(), 3);
            else if (l.getBlockState(q).is(b)) n++;
        }
        return n;
    }

    private static final AABB ALL = new AABB(-200, -64, -200, 200, 320, 200);

    /**
     * Counts item entities in ALL, so drops from earlier steps of the same test stay in the count
     * until discarded.
     */
    private static int drops(ServerLevel l) { return l.getEntitiesOfClass(ItemEntity.class, ALL).size(); }

    @Test
    void meteorBlockNeedsOmegaPickaxe() {
        ServerPlayer p = player(4); // the Omega pickaxe carries default settings: tier 5
        ServerLevel l = p.serverLevel();
        BlockPos pos = new BlockPos(3, 64, 3);
        l.setBlock(pos, ModBlocks.METEOR_BLOCK.get().defaultBlockState(), 3);
        hold(p, new ItemStack(ModItems.VRETHITE_PICKAXE.get()));
        // destroyBlock returns false and the block survives, so the refusal happens before any
        // break and comes with a chat message.
        assertFalse(p.gameMode.destroyBlock(pos));
        assertTrue(l.getBlockState(pos).is(ModBlocks.METEOR_BLOCK.get()));
        assertTrue(TestHost.messages(p).contains("can only be mined with an Omega Pickaxe"));
        hold(p, new ItemStack(ModItems.OMEGA_PICKAXE.get()));
        assertTrue(p.gameMode.destroyBlock(pos));
        assertTrue(l.getBlockState(pos).isAir());
    }

    @Test
    void treeFelling() {
        ServerPlayer p = player(4);
        ServerLevel l = p.serverLevel();
        // Small tree: 6 logs, a 5x5x2 leaf crown; a stray log beyond reach stays.
        box(true, l, Blocks.OAK_LEAVES, 8, 68, 8, 12, 69, 12);
        // The 5x2x5 crown has 50 leaf cells, but the trunk overwrites 2 at y 68 and 69. That
        // leaves 48 leaves plus 6 logs, 54 blocks in all.
        box(true, l, Blocks.OAK_LOG, 10, 64, 10, 10, 69, 10);
        l.setBlock(new BlockPos(20, 64, 20), Blocks.OAK_LOG.defaultBlockState(), 3);
        hold(p, omega(ModItems.OMEGA_AXE, 1, AIR, 1));
        p.gameMode.destroyBlock(new BlockPos(10, 64, 10));
        // Felling completes on the tick, so results are read after TestHost.tick.
        TestHost.tick(1);
        assertEquals(0, box(false, l, Blocks.OAK_LOG, 8, 64, 8, 12, 70, 12) + box(false, l, Blocks.OAK_LEAVES, 8, 64, 8, 12, 70, 12));
        assertTrue(l.getBlockState(new BlockPos(20, 64, 20)).is(Blocks.OAK_LOG));
        // 54 drops is one item entity per felled block: 48 leaves plus 6 logs.
        assertEquals(54, drops(l));
        // A vrethite axe (tier 1) stops at 32 logs of a 40-log trunk.
        box(true, l, Blocks.OAK_LOG, -30, 64, -30, -30, 103, -30);
        hold(p, new ItemStack(ModItems.VRETHITE_AXE.get()));
        p.gameMode.destroyBlock(new BlockPos(-30, 64, -30));
        TestHost.tick(1);
        // The trunk runs from y 64 to 103. Felling 32 logs from the base clears up to y 95, so y
        // 96 is the lowest log left and 8 remain.
        assertEquals(8, box(false, l, Blocks.OAK_LOG, -30, 64, -30, -30, 103, -30));
        assertTrue(l.getBlockState(new BlockPos(-30, 96, -30)).is(Blocks.OAK_LOG));
        // 500+ blocks: 12 logs and 7x7x14 leaves vanish over two ticks without drops.
        l.getEntitiesOfClass(ItemEntity.class, ALL).forEach(ItemEntity::discard);
        TestHost.tick(1);
        // 7 x 14 x 7 leaf cells is 686, of which the 12-block trunk replaces 12. That gives 674
        // leaves and 12 logs.
        box(true, l, Blocks.OAK_LEAVES, 37, 64, 37, 43, 77, 43);
        box(true, l, Blocks.OAK_LOG, 40, 64, 40, 40, 75, 40);
        hold(p, omega(ModItems.OMEGA_AXE, 1, AIR, 1));
        p.gameMode.destroyBlock(new BlockPos(40, 64, 40));
        TestHost.tick(1);
        // Some leaves are still present after one tick, so the work spans ticks; after the second
        // tick none remain.
        assertTrue(box(false, l, Blocks.OAK_LEAVES, 37, 64, 37, 43, 77, 43) > 0);
        TestHost.tick(1);
        assertEquals(0, box(false, l, Blocks.OAK_LEAVES, 37, 64, 37, 43, 77, 43) + box(false, l, Blocks.OAK_LOG, 40, 64, 40, 40, 75, 40));
        assertEquals(0, drops(l));
    }

    @Test
    void veinAndRadiusMining() {
        ServerPlayer p = player(4);
        ServerLevel l = p.serverLevel();
        Block ore = ModBlocks.VRETHITE_ORE.get();
        box(true, l, Blocks.STONE, 0, 50, 0, 6, 54, 6);
        box(true, l, ore, 1, 51, 1, 3, 51, 3);
        l.setBlock(new BlockPos(5, 51, 5), ore.defaultBlockState(), 3);
        // Vein mode 2 with radius 1: breaking the middle of the 3x3 ore patch takes all 9
        // connected ores. The lone ore at (5, 51, 5) does not touch them and stays.
        hold(p, omega(ModItems.OMEGA_PICKAXE, 2, AIR, 1));
        p.gameMode.destroyBlock(new BlockPos(2, 51, 2));
        TestHost.tick(1);
        assertEquals(1, box(false, l, ore, 0, 50, 0, 6, 54, 6));
        // Stone filled 245 cells before 10 became ore, so 235 stone means no stone was broken.
        assertEquals(7 * 7 * 5 - 10, box(false, l, Blocks.STONE, 0, 50, 0, 6, 54, 6));
        // Shovel radius 2: only terrain blocks go.
        box(true, l, Blocks.DIRT, 20, 60, 20, 24, 64, 24);
        l.setBlock(new BlockPos(21, 61, 21), Blocks.OAK_LOG.defaultBlockState(), 3);
        l.setBlock(new BlockPos(23, 63, 23), ore.defaultBlockState(), 3);
        // Radius 2 around (22, 62, 22) covers exactly the 5x5x5 dirt cube. All 123 dirt blocks go,
        // while the log and ore inside are skipped.
        hold(p, omega(ModItems.OMEGA_SHOVEL, 0, AIR, 2));
        p.gameMode.destroyBlock(new BlockPos(22, 62, 22));
        TestHost.tick(1);
        assertEquals(0, box(false, l, Blocks.DIRT, 20, 60, 20, 24, 64, 24));
        assertTrue(l.getBlockState(new BlockPos(21, 61, 21)).is(Blocks.OAK_LOG));
        assertTrue(l.getBlockState(new BlockPos(23, 63, 23)).is(ore));
        // Pickaxe radius 2 with target stone: the sand stays.
        box(true, l, Blocks.STONE, -24, 60, -24, -20, 64, -20);
        // The cube's top layer at y 64 is replaced by 25 sand blocks.
        box(true, l, Blocks.SAND, -24, 64, -24, -20, 64, -20);
        hold(p, omega(ModItems.OMEGA_PICKAXE, 0, "minecraft:stone", 2));
        p.gameMode.destroyBlock(new BlockPos(-22, 62, -22));
        TestHost.tick(1);
        assertEquals(0, box(false, l, Blocks.STONE, -24, 60, -24, -20, 64, -20));
        // All 25 sand blocks survive because the target filter only allows stone.
        assertEquals(25, box(false, l, Blocks.SAND, -24, 64, -24, -20, 64, -20));
        // An erase still queued when the world is left does not reach the next world.
        box(true, l, Blocks.STONE, 40, 60, 40, 42, 62, 42);
        // The player still holds the stone-target pickaxe, so this break queues a radius erase for
        // the next tick.
        p.gameMode.destroyBlock(new BlockPos(41, 61, 41));
        // The next world starts before any tick, so all 27 stone blocks placed there must survive
        // the tick.
        ServerLevel next = player(4).serverLevel();
        box(true, next, Blocks.STONE, 40, 60, 40, 42, 62, 42);
        TestHost.tick(1);
        assertEquals(27, box(false, next, Blocks.STONE, 40, 60, 40, 42, 62, 42));
    }

    @Test
    void areaMining() {
        ServerPlayer p = player(5);
        ServerLevel l = p.serverLevel();
        // Yaw 180 faces north, which the direction assert confirms before mining.
        p.setYRot(180); // facing north: the slab spans x and y
        box(true, l, Blocks.STONE, -5, 55, -5, 5, 65, 5);
        l.setBlock(new BlockPos(1, 61, 0), Blocks.BEDROCK.defaultBlockState(), 3);
        assertEquals(Direction.NORTH, p.getDirection());
        hold(p, new ItemStack(ModItems.METEOR_PICKAXE.get()));
        p.gameMode.destroyBlock(new BlockPos(0, 60, 0));
        // The cube has 1331 cells, 1330 of them stone once bedrock took one. A 5x5 slab at z 0
        // around the hit block holds 24 stone plus the bedrock, and 1330 - 24 = 1331 - 25. No tick
        // is needed.
        assertEquals(11 * 11 * 11 - 25, box(false, l, Blocks.STONE, -5, 55, -5, 5, 65, 5));
        assertTrue(l.getBlockState(new BlockPos(1, 61, 0)).is(Blocks.BEDROCK));
        hold(p, new ItemStack(ModItems.METEOR_SHOVEL.get()));
        // The meteor shovel clears the 7x7 layer at y 56 around the hit block, 49 stone. This
        // layer lies apart from the pickaxe's slab at y 58 to 62.
        p.gameMode.destroyBlock(new BlockPos(0, 56, 0));
        assertEquals(0, box(false, l, Blocks.STONE, -3, 56, -3, 3, 56, 3));
        assertEquals(11 * 11 * 11 - 25 - 49, box(false, l, Blocks.STONE, -5, 55, -5, 5, 65, 5));
        hold(p, new ItemStack(ModItems.ZYPHONITE_PICKAXE.get()));
        // The zyphonite pickaxe breaks a 3x3 face, x -1 to 1 and y 59 to 61, in the untouched z -3
        // plane, so 9 stone go.
        p.gameMode.destroyBlock(new BlockPos(0, 60, -3));
        assertEquals(0, box(false, l, Blocks.STONE, -1, 59, -3, 1, 61, -3));
        assertEquals(11 * 11 * 11 - 25 - 49 - 9, box(false, l, Blocks.STONE, -5, 55, -5, 5, 65, 5));
    }

    @Test
    void destroySpeedFromSettings() {
        // Called only so a world exists; no tiers are needed to read destroy speed.
        player(0);
        // Pickaxe speed comes from mineSpeed (77, with dig 10) and shovel speed from digSpeed (33,
        // with mine 10). The other field is left at 10, so reading the wrong one would fail.
        assertEquals(77f, omega(ModItems.OMEGA_PICKAXE, 77, 0, AIR, 1, 10, 1, 1, false).getDestroySpeed(Blocks.STONE.defaultBlockState()));
        assertEquals(33f, omega(ModItems.OMEGA_SHOVEL, 10, 0, AIR, 1, 33, 1, 1, false).getDestroySpeed(Blocks.DIRT.defaultBlockState()));
    }

    @Test
    void omegaHoeHarvestsAndBoosts() {
        ServerPlayer p = player(4);
        ServerLevel l = p.serverLevel();
        CropBlock wheat = (CropBlock) Blocks.WHEAT;
        // ripe and young lie within 2 or 3 blocks of the origin, while far is 6 blocks along x and
        // is never touched.
        BlockPos ripe = new BlockPos(2, 64, 0), young = new BlockPos(-2, 64, 1), far = new BlockPos(6, 64, 0);
        l.setBlock(ripe, wheat.getStateForAge(7), 3);
        l.setBlock(young, wheat.getStateForAge(1), 3);
        l.setBlock(far, wheat.getStateForAge(1), 3);
        hold(p, omega(ModItems.OMEGA_HOE, 10, 0, AIR, 1, 10, 3, 3.5, true));
        // After 19 ticks the ripe wheat is still age 7, so the hoe has not acted yet; it acts on
        // tick 20.
        TestHost.tick(19);
        assertEquals(7, wheat.getAge(l.getBlockState(ripe)));
        TestHost.tick(1);
        // Harvested and replanted at 0, then each of the boost's two random ticks ages it a stage.
        assertEquals(2, wheat.getAge(l.getBlockState(ripe)));
        assertEquals(3, wheat.getAge(l.getBlockState(young)));
        assertEquals(1, wheat.getAge(l.getBlockState(far)));
        // Only the harvested ripe crop leaves a drop entity.
        assertEquals(1, drops(l));
    }

    @Test
    void meteorPickaxeStrikeAndMagnet() {
        ServerPlayer p = player(5);
        ServerLevel l = p.serverLevel();
        ItemStack pick = new ItemStack(ModItems.METEOR_PICKAXE.get());
        hold(p, pick);
        BlockPos target = new BlockPos(100, 63, 100);
        l.setBlock(target, Blocks.STONE.defaultBlockState(), 3);
        // Using the meteor pickaxe on a block calls a strike. One MeteorEntity flagged as a
        // pickaxe strike appears 37 to 77 blocks above the target, and the pickaxe goes on
        // cooldown.
        p.gameMode.useItemOn(p, l, pick, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(target), Direction.UP, target, false));
        assertEquals(1, l.getEntitiesOfClass(MeteorEntity.class, new AABB(90, 100, 90, 120, 140, 120), MeteorEntity::isPickaxeStrike).size());
        assertTrue(p.getCooldowns().isOnCooldown(pick.getItem()));
        // The strike meteors are discarded so the magnet tick below runs without them.
        l.getEntitiesOfClass(MeteorEntity.class, new AABB(90, 100, 90, 120, 140, 120)).forEach(MeteorEntity::discard);
        ItemEntity near = new ItemEntity(l, 8.5, 64.0, 0.5, new ItemStack(ModItems.VRETHITE_INGOT.get()));
        ItemEntity away = new ItemEntity(l, 30.5, 64.0, 0.5, new ItemStack(ModItems.VRETHITE_INGOT.get()));
        l.addFreshEntity(near);
        l.addFreshEntity(away);
        TestHost.tick(1);
        // With the meteor pickaxe still held, the ingot at x 8.5 moves toward negative x at more
        // than 0.1 per tick. The one at x 30.5 is left with exactly zero motion.
        assertTrue(near.getDeltaMovement().x < -0.1);
        assertEquals(0.0, away.getDeltaMovement().x);
    }
}
