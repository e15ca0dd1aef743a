// Stand-in for Minecraft's AbstractHurtingProjectile, written for this project; not the real class.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

// Flies without gravity, speeding up along its heading by accelerationPower and damped by 0.95
// each tick. On the server the path of the tick is sampled every 0.25 blocks; the first living
// entity or non-air block on it is hit (onHit).
public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        Vec3 delta = getDeltaMovement();
        if (!level().isClientSide) {
            HitResult hit = findHit(position(), delta);
            if (hit != null) onHit(hit);
            if (isRemoved()) return;
        }
        setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
        double len = delta.length();
        if (len > 1.0E-7) setDeltaMovement(delta.add(delta.scale(accelerationPower / len)).scale(0.95));
    }

    @Nullable
    private HitResult findHit(Vec3 from, Vec3 delta) {
        double len = delta.length();
        int steps = Math.max(1, (int) Math.ceil(len / 0.25));
        double half = getBbWidth() / 2.0;
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(delta.scale((double) i / steps));
            AABB box = new AABB(p.x - half, p.y, p.z - half, p.x + half, p.y + getBbHeight(), p.z + half);
            List<LivingEntity> hits = level().getEntitiesOfClass(LivingEntity.class, box, this::canHitEntity);
            if (!hits.isEmpty()) return new EntityHitResult(hits.get(0), p);
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (!level().getBlockState(pos).isAir()) {
                return new BlockHitResult(p, facing(delta), pos, false);
            }
        }
        return null;
    }

    // The face a path along delta enters a block through: opposite its largest component.
    private static Direction facing(Vec3 d) {
        double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
        if (ax >= ay && ax >= az) return d.x > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return d.y > 0 ? Direction.DOWN : Direction.UP;
        return d.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
