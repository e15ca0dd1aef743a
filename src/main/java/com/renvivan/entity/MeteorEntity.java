/*
 * A falling meteor that moves itself each tick by its velocity, which tick never changes, and
 * stops at the first non-air, non-fire block or at the world's minimum build height. On the client
 * it trails flame, smoke and lava particles. On the server it hurts every nearby living entity
 * each tick and, once it collides, explodes. Unless it is flagged as a pickaxe strike, it then
 * carves a bowl-shaped crater and leaves meteor blocks at the bottom before discarding itself. The
 * flag and the velocity are both saved with the entity.
 */
package com.renvivan.entity;

import com.renvivan.registry.ModBlocks;
import com.renvivan.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MeteorEntity extends Entity {

    /**
     * When true, explodeAndCrash still explodes but skips carving and meteor placement; it is
     * saved under isPickaxeStrike.
     */
    private boolean isPickaxeStrike = false;

    public MeteorEntity(EntityType<? extends MeteorEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Spawning constructor: the given velocity is the per-tick displacement, and tick() applies it
     * unchanged every tick.
     */
    public MeteorEntity(Level level, double x, double y, double z, double vx, double vy, double vz) {
        super(ModEntities.METEOR_ENTITY.get(), level);
        this.setPos(x, y, z);
        this.setDeltaMovement(vx, vy, vz);
    }

    public void setPickaxeStrike(boolean value) {
        this.isPickaxeStrike = value;
    }

    public boolean isPickaxeStrike() {
        return this.isPickaxeStrike;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Velocity is restored only when it was saved, so a tag without vx keeps the current
        // motion; a missing isPickaxeStrike reads as false.
        if (tag.contains("vx")) {
            this.setDeltaMovement(tag.getDouble("vx"), tag.getDouble("vy"), tag.getDouble("vz"));
        }
        this.isPickaxeStrike = tag.getBoolean("isPickaxeStrike");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        Vec3 vel = this.getDeltaMovement();
        tag.putDouble("vx", vel.x);
        tag.putDouble("vy", vel.y);
        tag.putDouble("vz", vel.z);
        tag.putBoolean("isPickaxeStrike", this.isPickaxeStrike);
    }

    @Override
    public void tick() {
        super.tick();

        Vec3 delta = this.getDeltaMovement();
        Vec3 start = this.position();

        Vec3 end = start.add(delta);

        // --- Detección precisa del impacto ---
        // Avanzamos paso a paso (0.5 bloques) entre start y end
        double length = delta.length();
        // Near-zero motion skips sampling entirely and avoids normalising a zero vector. The
        // meteor then stays in place and detonates only if it is already at the floor.
        Vec3 dir = length > 0.0001 ? delta.normalize() : Vec3.ZERO;

        boolean collided = false;
        // The full unobstructed end point remains the new position when no sample hits anything.
        Vec3 collisionPoint = end;

        if (length > 0.0001) {
            // Samples at 0.5, 1.0 and so on up to length, never at 0. For example, length 1.3
            // tests only 0.5 and 1.0, and a step shorter than 0.5 tests nothing and moves the full
            // distance.
            for (double d = 0.5; d <= length; d += 0.5) {
                Vec3 testPos = start.add(dir.scale(d));
                // Flooring maps negative coordinates to the correct block: -0.2 floors to -1,
                // where a plain int cast would give 0.
                BlockPos bp = new BlockPos((int)Math.floor(testPos.x), (int)Math.floor(testPos.y), (int)Math.floor(testPos.z));

                // Positions at or below the minimum build height count as a hit without reading
                // any block state.
                if (bp.getY() <= this.level().getMinBuildHeight()) {
                    // Siempre detonar al tocar el vacío
                    collided = true;
                    collisionPoint = testPos;
                    break;
                }

                BlockState state = this.level().getBlockState(bp);
                // Fire counts as empty so the meteor passes through flames; any other non-air
                // state, liquids included, stops it.
                if (!state.isAir() && !state.is(Blocks.FIRE)) {
                    collided = true;
                    collisionPoint = testPos;
                    break;
                }
            }
        }

        // Movemos SOLO hasta el punto justo del impacto
        this.setPos(collisionPoint.x, collisionPoint.y, collisionPoint.z);

        // Partículas cinemáticas
        if (this.level().isClientSide() && length > 0.0001) {
            // Fifteen points are spread backwards along the step at i*0.12 of the velocity, each
            // jittered up to 0.6 blocks per axis. With velocity (0,-2,0) the trail reaches 14*0.24
            // = 3.36 blocks above the meteor.
            for (int i = 0; i < 15; i++) {
                double px = this.getX() - delta.x * i * 0.12 + (this.random.nextDouble() - 0.5) * 1.2;
                double py = this.getY() - delta.y * i * 0.12 + (this.random.nextDouble() - 0.5) * 1.2;
                double pz = this.getZ() - delta.z * i * 0.12 + (this.random.nextDouble() - 0.5) * 1.2;

                this.level().addParticle(ParticleTypes.FLAME, px, py, pz, 0, 0, 0);
                this.level().addParticle(ParticleTypes.LARGE_SMOKE, px, py, pz, 0, 0.02, 0);
                if (this.random.nextFloat() < 0.4F) {
                    this.level().addParticle(ParticleTypes.LAVA, px, py, pz, 0, 0, 0);
                }
            }

            // Extra smoke is scattered within a 3-block cube around the current position and
            // drifts upward.
            for(int i = 0; i < 8; ++i) {
                double rx = this.getX() + (this.random.nextDouble() - 0.5) * 3.0;
                double ry = this.getY() + (this.random.nextDouble() - 0.5) * 3.0;
                double rz = this.getZ() + (this.random.nextDouble() - 0.5) * 3.0;
                this.level().addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, rx, ry, rz, 0, 0.04, 0);
            }
        }

        // Daño letal a las entidades cercanas
        if (!this.level().isClientSide()) {
            // Runs every tick the meteor exists, not only on impact, so anything within 1.5 blocks
            // of its box along the path takes 10000 magic damage.
            AABB aabb = this.getBoundingBox().inflate(1.5D);
            for (LivingEntity living : this.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
                living.hurt(this.damageSources().magic(), 10000.0F);
            }

            // Detonar en bloque sólido o en vacío
            if (collided || this.getY() <= this.level().getMinBuildHeight()) {
                // The floor test is repeated here because a near-zero step skips sampling, so a
                // motionless meteor at the floor still detonates.
                explodeAndCrash();
            }
        }
    }

    /**
     * Server-only detonation. It plays three sounds and makes a power-8 explosion that breaks
     * blocks and starts fires. Unless this was a pickaxe strike, it then carves the crater and
     * places meteor blocks, and in every case it ends by discarding the entity.
     */
    private void explodeAndCrash() {
        if (!this.level().isClientSide()) {
            Level level = this.level();
            double x = this.getX();
            double y = this.getY();
            double z = this.getZ();

            // The crater and the meteor placement are centred on the block that contains the
            // meteor's final position.
            BlockPos impactPos = this.blockPosition();

            // Volumes above 1 widen how far the sounds carry.
            level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 20.0F, 0.5F);
            level.playSound(null, x, y, z, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 20.0F, 0.8F);
            level.playSound(null, x, y, z, SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.BLOCKS, 20.0F, 0.6F);

            // Explosión de bloques
            level.explode(this, x, y, z, 8.0F, true, Level.ExplosionInteraction.TNT);

            // Solo excava el cráter si NO fue golpe de pico
            if (!isPickaxeStrike) {
                // Visits all 13 offsets per axis in the radius-6 cube, keeps those inside the
                // sphere, and clears only the bowl-shaped part of them.
                int radius = 6;
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dy = -radius; dy <= radius; dy++) {
                        for (int dz = -radius; dz <= radius; dz++) {
                            double distSqr = dx * dx + dy * dy + dz * dz;
                            if (distSqr <= radius * radius) {
                                BlockPos carvePos = impactPos.offset(dx, dy, dz);
                                // depthFactor runs from 0 at dy=-6 to 1 at dy=6, so horizontal
                                // reach grows from 0.3*6 = 1.8 blocks at the bottom to 3.9 at
                                // dy=0. With dy capped at 1, the widest layer cleared reaches
                                // 6*(0.3+0.7*7/12) = 4.25 blocks.
                                double depthFactor = (dy + radius) / (2.0 * radius);
                                double allowedRadius = radius * (0.3 + 0.7 * depthFactor);
                                double horizontalDist = Math.sqrt(dx * dx + dz * dz);
                                if (horizontalDist <= allowedRadius && dy <= 1) {
                                    BlockState targetState = level.getBlockState(carvePos);
                                    // Bedrock is never replaced by the carve.
                                    if (!targetState.is(Blocks.BEDROCK)) {
                                        level.setBlockAndUpdate(carvePos, Blocks.AIR.defaultBlockState());
                                    }
                                }
                            }
                        }
                    }
                }

                // Colocación de Meteoritos (Solo si no fue pickaxe)
                BlockPos bottomPos = impactPos.below(radius - 2);
                // Starts 4 blocks below the impact (radius - 2) and walks down while the block
                // beneath is air or bedrock. It stops above the first other block or at the floor.
                while (bottomPos.getY() < impactPos.getY() + 2 && bottomPos.getY() > level.getMinBuildHeight()) {
                    BlockPos below = bottomPos.below();
                    if (!level.getBlockState(below).isAir() && !level.getBlockState(below).is(Blocks.BEDROCK)) {
                        break;
                    }
                    bottomPos = below;
                }
                // If the walk reached the floor or ended outside the build range, the core block
                // goes 3 blocks under the impact instead.
                if(bottomPos.getY() <= level.getMinBuildHeight() || bottomPos.getY() >= level.getMaxBuildHeight()) {
                    bottomPos = impactPos.below(3);
                }

                // The core meteor block is always placed; up to three more are added above, east
                // and north with 60%, 50% and 50% chances.
                level.setBlockAndUpdate(bottomPos, ModBlocks.METEOR_BLOCK.get().defaultBlockState());

                if (this.random.nextFloat() < 0.6f) level.setBlockAndUpdate(bottomPos.above(), ModBlocks.METEOR_BLOCK.get().defaultBlockState());
                if (this.random.nextFloat() < 0.5f) level.setBlockAndUpdate(bottomPos.east(), ModBlocks.METEOR_BLOCK.get().defaultBlockState());
                if (this.random.nextFloat() < 0.5f) level.setBlockAndUpdate(bottomPos.north(), ModBlocks.METEOR_BLOCK.get().defaultBlockState());
            }

            // Discarding right after the first detonation keeps later ticks from exploding again.
            this.discard();
        }
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The argument is a squared distance: 262144 is 512 squared, so the meteor renders up to
        // 512 blocks away.
        return distance < 262144.0D;
    }
}
