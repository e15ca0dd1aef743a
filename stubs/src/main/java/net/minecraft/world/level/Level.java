// Stand-in for Minecraft's Level, written for this project; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.jetbrains.annotations.Nullable;

// Blocks in a map (absent = air) and entities in a list; no chunks, lighting or physics.
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private GameRules ownRules;
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    @Override
    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    @Nullable
    public MinecraftServer getServer() { return null; }

    // The server's rules; a level without a server (the client's) keeps its own.
    public GameRules getGameRules() {
        MinecraftServer server = getServer();
        if (server != null) return server.getGameRules();
        if (ownRules == null) ownRules = new GameRules();
        return ownRules;
    }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    /**
     * These are fixed overworld limits whatever the dimension, while Minecraft takes them from the
     * dimension type; getMaxBuildHeight below is also fixed.
     */
    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
        return old != state && !(old == null && state.isAir());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    /**
     * This always leaves air, where Minecraft leaves the block's fluid such as water, and it plays
     * no break effects.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    // One above the highest non-air block of the column, or the minimum build height.
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (blocks.containsKey(new BlockPos(x, y, z))) return y + 1;
        }
        return getMinBuildHeight();
    }

    // Walks the voxels the segment crosses and stops at the first block it may hit.
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 a = ctx.getFrom(), b = ctx.getTo();
        double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        int x = (int) Math.floor(a.x), y = (int) Math.floor(a.y), z = (int) Math.floor(a.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = firstCrossing(a.x, dx, x), ty = firstCrossing(a.y, dy, y), tz = firstCrossing(a.z, dz, z);
        double stepX = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
        double stepY = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
        double stepZ = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double t = 0;
        Direction face = Direction.UP;
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (!state.isAir() && (ctx.blockMode() != ClipContext.Block.COLLIDER || state.blocksMotion())) {
                return new BlockHitResult(new Vec3(a.x + dx * t, a.y + dy * t, a.z + dz * t), face, pos, false);
            }
            if (tx <= ty && tx <= tz) {
                t = tx; tx += stepX; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty <= tz) {
                t = ty; ty += stepY; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tz; tz += stepZ; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(b, face, BlockPos.containing(b.x, b.y, b.z));
    }

    private static double firstCrossing(double start, double delta, int cell) {
        if (delta == 0) return Double.MAX_VALUE;
        return (delta > 0 ? cell + 1 - start : start - cell) / Math.abs(delta);
    }

    // Removes blocks within the radius whose blast resistance the power beats (bedrock and other
    // very resistant blocks stay), unless the interaction is NONE; then hurts living entities
    // within twice the radius, less with distance.
    public void explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // Every interaction but NONE breaks blocks, with no randomness, no drops and no fire even
        // when fire is true; resistance 6 gives (6+0.3)*0.3=1.89, so any larger radius breaks it.
        // Minecraft casts rays of random strength and checks mobGriefing for MOB.
        if (interaction != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            List<BlockPos> candidates = new ArrayList<>();
            if (8L * r * r * r < blocks.size()) {
                for (int i = -r; i <= r; i++)
                    for (int j = -r; j <= r; j++)
                        for (int k = -r; k <= r; k++) candidates.add(BlockPos.containing(x + i, y + j, z + k));
            } else {
                candidates.addAll(blocks.keySet());
            }
            for (BlockPos p : candidates) {
                double ex = p.getX() + 0.5 - x, ey = p.getY() + 0.5 - y, ez = p.getZ() + 0.5 - z;
                if (ex * ex + ey * ey + ez * ez > radius * radius) continue;
                BlockState state = getBlockState(p);
                if (!state.isAir() && (state.getBlock().getExplosionResistance() + 0.3F) * 0.3F < radius) {
                    setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
        double reach = radius * 2.0;
        Entity attacker = source instanceof Projectile projectile ? projectile.getOwner() : source;
        DamageSource damage = damageSources().explosion(source, attacker);
        AABB box = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, box, e -> e != source)) {
            // Damage falls off linearly, so a radius-4 blast does 29 at the centre and 15 at half
            // reach. There is no knockback and no check for cover.
            double d = Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
            if (d <= 1.0) e.hurt(damage, (float) ((1.0 - d) * 7.0 * radius + 1.0));
        }
    }

    // Sounds and particles do nothing in the stand-in.
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

    // ---- entities ----

    // Posts EntityJoinLevelEvent; unless cancelled the entity joins this level.
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        if (entity.level() != this) entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    // An entity counts while it is not removed and still names this level (one that moved to
    // another level is dropped here on the next tick).
    private boolean isLive(Entity e) { return !e.isRemoved() && e.level() == this; }

    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (isLive(e)) out.add(e);
        return out;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && isLive(e)) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!type.isInstance(e) || !isLive(e)) continue;
            AABB b = e.getBoundingBox();
            // Boxes that only touch count here, while Minecraft's AABB.intersects needs a real
            // overlap.
            if (b.maxX < box.minX || b.minX > box.maxX || b.maxY < box.minY || b.minY > box.maxY
                    || b.maxZ < box.minZ || b.minZ > box.maxZ) continue;
            T t = type.cast(e);
            if (filter.test(t)) out.add(t);
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && isLive(p)) out.add(p);
        return out;
    }

    @Nullable
    public <T extends LivingEntity> T getNearestEntity(List<? extends T> candidates, TargetingConditions conditions,
            @Nullable LivingEntity source, double x, double y, double z) {
        T best = null;
        double bestDist = Double.MAX_VALUE;
        for (T e : candidates) {
            if (!conditions.test(source, e)) continue;
            double d = e.distanceToSqr(x, y, z);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    // Entity events only drive client-side effects (hearts, smoke), which the stand-in does not draw.
    public void broadcastEntityEvent(Entity entity, byte event) {}

    // Stand-in: ticks every live entity once, then drops the removed ones and those that left.
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) if (isLive(e)) e.tick();
        entities.removeIf(e -> !isLive(e));
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
