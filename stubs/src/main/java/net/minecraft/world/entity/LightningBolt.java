// Stand-in for Minecraft's LightningBolt, written for this project; not the real class.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

// On its first server tick it strikes: living entities within 3 blocks take 5 lightning damage and
// catch fire. It is gone after a few ticks. No fire blocks are placed.
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean struck;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && !struck && !visualOnly) {
            struck = true;
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0))) {
                e.setRemainingFireTicks(e.getRemainingFireTicks() + 160);
                e.hurt(damageSources().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) discard();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}
}
