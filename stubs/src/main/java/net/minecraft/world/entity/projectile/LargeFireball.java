// Stand-in for Minecraft's LargeFireball, written for this project; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.EventHooks;

// Any hit explodes it with explosionPower (breaking blocks only if mobs may grief); an entity hit
// first takes 6 fireball damage.
public class LargeFireball extends Fireball {
    private int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide) {
            boolean grief = EventHooks.canEntityGrief(level(), getOwner());
            // The real class always passes MOB, grief setting only fire; this stub picks NONE when
            // griefing is off.
            level().explode(this, getX(), getY(), getZ(), explosionPower, grief,
                    grief ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE);
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!level().isClientSide) {
            Entity owner = getOwner();
            result.getEntity().hurt(damageSources().fireball(this, owner), 6.0F);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The real class stores this as a byte, not an int.
        tag.putInt("ExplosionPower", explosionPower);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("ExplosionPower")) explosionPower = tag.getInt("ExplosionPower");
    }
}
