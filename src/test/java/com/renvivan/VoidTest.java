/*
 * Plays through the Omega Void features in test worlds. It lights a portal frame with lightning
 * and travels there and back, checks that the arena spawns one fight and tops up wild golems, and
 * finishes the fight and restarts it with the egg. It also checks that an egg placed elsewhere
 * summons a dragon. Arena steps are driven by toNextHundred, which sets the player's tickCount to
 * one below the next multiple of 100 and runs a single server and client tick. Entities are
 * counted in ARENA, a 600 by 600 box around the origin from y -64 to 320.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvivan.block.OmegaPortalBlock;
import com.renvivan.entity.OmegaDragon;
import com.renvivan.entity.OmegaGolem;
import com.renvivan.entity.WildOmegaGolem;
import com.renvivan.event.ModEvents;
import com.renvivan.registry.ModBlocks;
import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.OmegaFightData;

import java.time.Duration;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class VoidTest {
    private static final AABB ARENA = new AABB(-300, -64, -300, 300, 320, 300);

    // A 4 wide, 5 high frame along x from (x0, 64, z); the top row is left out when broken.
    private static void frame(ServerLevel level, int x0, int z, boolean broken) {
        // Only border cells are placed, leaving a 2 by 3 opening at x0+1..x0+2, y 65..67. The
        // broken frame skips the top block at x0+1, y 68.
        for (int x = 0; x < 4; x++) for (int y = 0; y < 5; y++)
            if ((x == 0 || x == 3 || y == 0 || y == 4) && !(broken && y == 4 && x == 1))
                level.setBlock(new BlockPos(x0 + x, 64 + y, z), ModBlocks.UNUSABLE_OMEGA_BLOCK.get().defaultBlockState(), 3);
    }

    private static void bolt(ServerLevel level, double x, double y, double z) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        bolt.moveTo(x, y, z);
        level.addFreshEntity(bolt);
    }

    private static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        return level.getEntitiesOfClass(type, ARENA);
    }

    private static void use(ServerPlayer p, ItemStack stack, BlockPos on) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.gameMode.useItemOn(p, p.serverLevel(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(on), Direction.UP, on, false));
    }

    // Ticks the player (and world) until its tickCount is the next multiple of 100.
    private static void toNextHundred(ServerPlayer p) {
        p.tickCount = (p.tickCount / 100 + 1) * 100 - 1;
        TestHost.tick(1);
    }

    @Test
    void lightningLightsPortalThatCarriesPlayersToTheVoidAndBack() {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel ow = p.serverLevel();
        frame(ow, 10, 5, false);
        frame(ow, 30, 5, true);
        // A bolt inside the broken frame and one on the whole frame's top row must both finish
        // within 5 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            bolt(ow, 31.5, 65, 5.5);
            bolt(ow, 11.5, 69, 5.5);
        });
        // Neither bolt lights anything, so both opening cells stay air.
        assertTrue(ow.getBlockState(new BlockPos(31, 65, 5)).isAir() && ow.getBlockState(new BlockPos(11, 65, 5)).isAir());
        // A bolt inside the whole frame's opening fills all six cells with portal blocks on the X
        // axis and leaves the frame in place.
        bolt(ow, 11.5, 65, 5.5);
        for (int x = 11; x <= 12; x++) for (int y = 65; y <= 67; y++) {
            assertTrue(ow.getBlockState(new BlockPos(x, y, 5)).is(ModBlocks.OMEGA_PORTAL.get()));
            assertEquals(Direction.Axis.X, ow.getBlockState(new BlockPos(x, y, 5)).getValue(OmegaPortalBlock.AXIS));
        }
        assertTrue(ow.getBlockState(new BlockPos(11, 68, 5)).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get()));

        p.teleportTo(11.5, 65, 5.5);
        // Standing in the portal moves the player to the void on the next tick, onto an unusable
        // Omega block.
        TestHost.tick(1);
        ServerLevel voidLevel = TestHost.server.getLevel(ModDimensions.OMEGA_VOID_KEY);
        assertEquals(voidLevel, p.serverLevel());
        assertTrue(voidLevel.getBlockState(p.blockPosition().below()).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get()));
        assertTrue(voidLevel.players().contains(p) && !ow.players().contains(p));
        // A hand-placed portal block serves as the way back.
        voidLevel.setBlock(new BlockPos(0, 66, 0), ModBlocks.OMEGA_PORTAL.get().defaultBlockState(), 3);
        p.teleportTo(0.5, 66, 0.5);
        TestHost.tick(1); // the arrival's cooldown keeps it from going straight back
        assertEquals(voidLevel, p.serverLevel());
        p.setPortalCooldown(0); // as when it has run out, before the arena's fight begins
        TestHost.tick(1);
        assertEquals(Level.OVERWORLD, p.level().dimension());
        // Returning lands the player at the overworld's shared spawn, not at the portal it came
        // through.
        assertEquals(ow.getSharedSpawnPos(), p.blockPosition());
    }

    @Test
    void theArenaSpawnsOneFightAndTopsUpWildGolems() {
        ServerPlayer p = TestHost.newWorld(ModDimensions.OMEGA_VOID_KEY);
        ServerLevel level = p.serverLevel();
        // Flight is allowed first so the check after the first pass can see it taken away.
        p.getAbilities().mayfly = true;
        toNextHundred(p);
        assertTrue(level.getBlockState(new BlockPos(0, 64, 0)).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get()));
        assertEquals(1, all(level, OmegaDragon.class).size());
        // The first pass builds the platform at (0, 64, 0) with one dragon and seven Omega golems.
        assertEquals(7, all(level, OmegaGolem.class).size());
        assertFalse(p.getAbilities().mayfly);
        toNextHundred(p);
        assertEquals(1, all(level, OmegaDragon.class).size());
        assertEquals(7, all(level, OmegaGolem.class).size());
        // A second pass adds no second fight and brings the wild golems to 20.
        assertEquals(20, all(level, WildOmegaGolem.class).size());
        // The golem on spot 12 dies while spot 1's lives: the next top-up replaces it.
        AABB spot12 = new AABB(-41, 64, -16, -39, 67, -14);
        level.getEntitiesOfClass(WildOmegaGolem.class, spot12).forEach(Entity::discard);
        toNextHundred(p);
        // Two passes run; the spot only has to be filled again after the second.
        toNextHundred(p);
        assertEquals(20, all(level, WildOmegaGolem.class).size());
        assertEquals(1, level.getEntitiesOfClass(WildOmegaGolem.class, spot12).size());
    }

    @Test
    void golemsGrantFinallyDragonLeavesEggAndPortalAndEggRestarts() {
        ServerPlayer p = TestHost.newWorld(ModDimensions.OMEGA_VOID_KEY);
        ServerLevel level = p.serverLevel();
        toNextHundred(p);
        for (OmegaGolem g : all(level, OmegaGolem.class)) {
            // Checked before each kill, so the advancement must arrive only once the seventh golem
            // falls.
            assertFalse(ModEvents.hasAdvancement(p, "finally"));
            g.hurt(level.damageSources().playerAttack(p), 1.0E9F);
        }
        assertTrue(ModEvents.hasAdvancement(p, "finally"));

        TestHost.tick(20); // the fallen golems leave; a wild dragon takes at most 0.5% of its max health a hit
        OmegaDragon dragon = all(level, OmegaDragon.class).get(0);
        // At most 0.5% of max health per hit means 200 hits kill the dragon, within the 250
        // allowed.
        for (int i = 0; i < 250 && dragon.isAlive(); i++) dragon.hurt(level.damageSources().playerAttack(p), 1.0E9F);
        assertTrue(OmegaFightData.get(level).isDragonDefeated());
        // The defeat leaves an exit portal block at (0, 66, 0).
        assertTrue(level.getBlockState(new BlockPos(0, 66, 0)).is(ModBlocks.OMEGA_PORTAL.get()));
        TestHost.tick(20);
        assertTrue(all(level, OmegaDragon.class).isEmpty());
        // The egg dropped inside the exit portal stays in the arena.
        assertTrue(all(level, ItemEntity.class).stream().anyMatch(e -> e.getItem().is(ModBlocks.OMEGA_DRAGON_EGG.get().asItem())));
        // A player's tamed dragon in the void does not stand in for the arena's boss.
        DragonTest.spawn(level, 30, 66, 30, p);

        ItemStack egg = new ItemStack(ModBlocks.OMEGA_DRAGON_EGG.get().asItem());
        // Using the egg on the platform clears both fight flags, uses up the egg and clears the
        // portal and the block at y 65.
        use(p, egg, new BlockPos(0, 64, 0));
        assertFalse(OmegaFightData.get(level).isDragonDefeated() || OmegaFightData.get(level).areGolemsSpawned());
        assertTrue(egg.isEmpty() && level.getBlockState(new BlockPos(0, 66, 0)).isAir()
                && level.getBlockState(new BlockPos(0, 65, 0)).isAir());
        toNextHundred(p);
        // Only untamed dragons are counted, so the tame one spawned above is ignored. The restart
        // brings one new boss and seven golems.
        assertEquals(1, all(level, OmegaDragon.class).stream().filter(d -> !d.isTame()).count());
        assertEquals(7, all(level, OmegaGolem.class).size());
    }

    @Test
    void placedEggSummonsAnEggDragonWhereItIsPlaced() {
        ServerPlayer p = TestHost.newWorld(ModDimensions.OMEGA_VOID_KEY);
        ServerLevel level = p.serverLevel();
        level.setBlock(new BlockPos(20, 64, 20), Blocks.STONE.defaultBlockState(), 3);
        ItemStack egg = new ItemStack(ModBlocks.OMEGA_DRAGON_EGG.get().asItem());
        use(p, egg, new BlockPos(20, 64, 20));
        // The egg is used up and no egg block is left above the stone.
        assertTrue(egg.isEmpty() && level.getBlockState(new BlockPos(20, 65, 20)).isAir());
        List<OmegaDragon> dragons = all(level, OmegaDragon.class);
        assertEquals(1, dragons.size());
        OmegaDragon dragon = dragons.get(0);
        assertTrue(dragon.isSpawnedByEgg());
        // The single dragon stands on the block above the target, flagged as spawned by the egg.
        assertEquals(new BlockPos(20, 65, 20), dragon.blockPosition());
    }
}
