/*
 * A large fireball that ignores every hit. On the server it counts ticks and explodes once it is
 * within 2 blocks of its stored target or after 200 ticks, and without a target it simply vanishes
 * after 200 ticks. Explosion strength comes from the owner when the owner is an OmegaDragon, and
 * the mob-griefing hook decides whether blocks break. The target and the tick count are saved and
 * restored with the entity.
 */
package com.renvivan.entity;

import com.renvivan.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public class PhasingFireball extends LargeFireball {

    private Vec3 targetPos = Vec3.ZERO;
    /**
     * Server-side tick counter, saved as LifeTime so a reloaded fireball keeps its remaining time.
     */
    private int lifeTime = 0;

    public PhasingFireball(EntityType<? extends PhasingFireball> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Speed comes from the shooting dragon, and the zero inaccuracy means the shot has no random
     * spread.
     */
    public PhasingFireball(Level level, OmegaDragon shooter, double xPower, double yPower, double zPower, Vec3 targetPos) {
        super(ModEntities.PHASING_FIREBALL.get(), level);
        this.setOwner(shooter);
        this.targetPos = targetPos;

        // Velocidad inicial
        this.shoot(xPower, yPower, zPower, shooter.getFireballSpeed(), 0.0F);
    }

    public void setTargetPos(Vec3 pos) {
        this.targetPos = pos;
    }

    public Vec3 getTargetPos() {
        return this.targetPos;
    }

    /**
     * With the hit swallowed, the fireball flies through blocks and entities, and only the tick
     * checks below can end it.
     */
    @Override
    protected void onHit(HitResult result) {
        // Ignoramos cualquier choque con bloques o entidades
    }

    @Override
    public void tick() {
        super.tick();

        if (!this.level().isClientSide()) {
            lifeTime++;

            // A zero target, as set or as read back from a save, means "no target".
            if (this.targetPos != null && !this.targetPos.equals(Vec3.ZERO)) {
                double dist = this.position().distanceToSqr(this.targetPos);

                // Explota cerca del objetivo (2 bloques) o tras 10 segundos
                if (dist < 4.0 || lifeTime > 200) {
                    this.explodeAndDiscard();
                }
            } else if (lifeTime > 200) {
                // Sin objetivo: desaparece después de 10 segundos
                this.discard();
            }
        }
    }

    private void explodeAndDiscard() {
        // Griefing is checked against the owner; a permitted result picks MOB interaction, which
        // can break blocks, and a refusal picks NONE, which leaves them intact.
        boolean canGrief = EventHooks.canEntityGrief(this.level(), this.getOwner());
        // Usamos el poder de explosión del dragón
        float explosionPower = 4.0f;
        // A null owner or a non-dragon owner fails the instanceof test and keeps the default power
        // of 4.
        if (this.getOwner() instanceof OmegaDragon dragon) {
            explosionPower = dragon.getFireballExplosion();
        }

        Level.ExplosionInteraction interaction = canGrief ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE;
        this.level().explode(this, this.getX(), this.getY(), this.getZ(), explosionPower, true, interaction);
        this.discard();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // A null target writes no keys, so it reloads as the zero "no target" value.
        if (this.targetPos != null) {
            compound.putDouble("TargetX", this.targetPos.x);
            compound.putDouble("TargetY", this.targetPos.y);
            compound.putDouble("TargetZ", this.targetPos.z);
        }
        compound.putInt("LifeTime", this.lifeTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // The target is read only when it was saved and otherwise stays at zero; a missing
        // LifeTime reads as 0.
        if (compound.contains("TargetX")) {
            this.targetPos = new Vec3(compound.getDouble("TargetX"), compound.getDouble("TargetY"), compound.getDouble("TargetZ"));
        }
        this.lifeTime = compound.getInt("LifeTime");
    }
}
