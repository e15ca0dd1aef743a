// Stand-in for Minecraft's Entity, written for this project; not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

// Plain state: position, velocity, rotation, riding, saved data. No collision beyond landing on
// the top of a non-air block when moving down.
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public int tickCount;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public float fallDistance;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    private int remainingFireTicks;
    private int portalCooldown;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private CompoundTag persistentData;
    @Nullable private RemovalReason removalReason;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Entity vehicle;
    private final Set<ServerPlayer> seenBy = new HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // ---- identity ----

    public EntityType<?> getType() { return type; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public SynchedEntityData getEntityData() { return entityData; }

    public Level level() { return level; }

    // Stand-in: how a level adopts an entity (Level.addFreshEntity calls it).
    public void setLevel(Level level) { this.level = level; }

    @Nullable
    public MinecraftServer getServer() { return level.getServer(); }

    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public DamageSources damageSources() { return level.damageSources(); }

    public RandomSource getRandom() { return random; }

    /**
     * Ignores any custom name; the game's getName returns the custom name when one is set, and
     * this stub has none.
     */
    public Component getName() { return type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    // ---- position and motion ----

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    protected void setRot(float yRot, float xRot) {
        this.yRot = yRot % 360.0F;
        this.xRot = xRot % 360.0F;
    }

    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getEyeHeight() { return getBbHeight() * 0.85F; }

    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public double getEyeY() { return y + getEyeHeight(); }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public boolean onGround() { return onGround; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    protected double getDefaultGravity() { return 0.0; }

    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot; xRotO = xRot;
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
        for (Entity p : passengers) positionRider(p);
    }

    // Same level: a move. Another level: the entity leaves this level's list and joins the other.
    public boolean teleportTo(ServerLevel dest, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        double nx = relative.contains(RelativeMovement.X) ? getX() + x : x;
        double ny = relative.contains(RelativeMovement.Y) ? getY() + y : y;
        double nz = relative.contains(RelativeMovement.Z) ? getZ() + z : z;
        float ny2 = relative.contains(RelativeMovement.Y_ROT) ? getYRot() + yRot : yRot;
        float nx2 = relative.contains(RelativeMovement.X_ROT) ? getXRot() + xRot : xRot;
        if (dest != level) {
            stopRiding();
            ejectPassengers();
            // A player goes over itself; any other entity arrives as a copy, and this one is
            // removed where it was.
            Entity moved = this instanceof Player ? this : type.create(dest);
            if (moved == null) return false;
            if (moved != this) {
                moved.load(saveWithoutId(new CompoundTag()));
                moved.portalCooldown = portalCooldown;
                removalReason = RemovalReason.CHANGED_DIMENSION;
            }
            moved.moveTo(nx, ny, nz, ny2, nx2);
            return dest.addFreshEntity(moved);
        }
        moveTo(nx, ny, nz, ny2, nx2);
        for (Entity p : passengers) positionRider(p);
        return true;
    }

    // Moves by the vector; moving down stops on top of a block with collision.
    public void move(MoverType type, Vec3 delta) {
        double nx = x + delta.x, ny = y + delta.y, nz = z + delta.z;
        boolean landed = false;
        BlockState state = null;
        BlockPos below = null;
        if (delta.y < 0) {
            below = BlockPos.containing(nx, ny, nz);
            state = level.getBlockState(below);
            if (!state.isAir() && state.blocksMotion()) {
                ny = below.getY() + 1.0;
                landed = true;
                setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
            }
        }
        double dy = ny - y;
        setPos(nx, ny, nz);
        onGround = landed || (delta.y == 0 && onGround);
        if (below == null) below = BlockPos.containing(nx, ny - 0.2, nz);
        checkFallDamage(dy, onGround, state != null ? state : level.getBlockState(below), below);
    }

    /**
     * Calls causeFallDamage directly, whereas the game goes through the landed-on block's fallOn,
     * so blocks that soften or cancel a fall have no effect here.
     */
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            fallDistance = 0.0F;
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.getX(), other.getY(), other.getZ()); }

    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // ---- ticking ----

    public void tick() { baseTick(); }

    public void baseTick() {
        xo = x; yo = y; zo = z;
        yRotO = yRot; xRotO = xRot;
        tickCount++;
        if (portalCooldown > 0) portalCooldown--;
        if (!level.isClientSide) {
            if (remainingFireTicks > 0) {
                // A fire-immune entity burns down one tick at a time here; the game takes four
                // ticks off per tick for it.
                if (remainingFireTicks % 20 == 0 && !fireImmune()) hurt(damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
            BlockPos pos = blockPosition();
            level.getBlockState(pos).entityInside(level, pos, this);
            if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
            if (level instanceof ServerLevel sl) updateSeenBy(sl);
        }
    }

    protected void onBelowWorld() { discard(); }

    // Players within the type's tracking range (in chunks) see the entity, as chunk tracking would.
    private void updateSeenBy(ServerLevel sl) {
        double range = type.clientTrackingRange() * 16.0;
        Set<ServerPlayer> now = new HashSet<>();
        for (ServerPlayer p : sl.players()) {
            if (p != this && Math.abs(p.getX() - x) <= range && Math.abs(p.getZ() - z) <= range) now.add(p);
        }
        for (ServerPlayer p : new ArrayList<>(seenBy)) if (!now.contains(p)) { seenBy.remove(p); stopSeenByPlayer(p); }
        for (ServerPlayer p : now) if (seenBy.add(p)) startSeenByPlayer(p);
    }

    public void startSeenByPlayer(ServerPlayer player) {}

    public void stopSeenByPlayer(ServerPlayer player) {}

    // ---- damage, fire, removal ----

    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    /**
     * Lacks the game's other cases: there a creative player's damage still hits an invulnerable
     * entity, and fire or fall damage is refused for fire-immune or fall-immune types.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    public boolean fireImmune() { return type.fireImmune(); }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }

    public boolean isAlive() { return !isRemoved(); }

    public void setPortalCooldown() { portalCooldown = 300; }

    public void setPortalCooldown(int ticks) { portalCooldown = ticks; }

    public boolean isOnPortalCooldown() { return portalCooldown > 0; }

    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        stopRiding();
        ejectPassengers();
        for (ServerPlayer p : new ArrayList<>(seenBy)) stopSeenByPlayer(p);
        seenBy.clear();
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill() { remove(RemovalReason.KILLED); }

    public boolean isSpectator() { return false; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    // First block along the look within the distance, else a MISS at the end point.
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        Vec3 from = getEyePosition();
        Vec3 to = from.add(getLookAngle().scale(distance));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    /**
     * A fixed squared distance of 65536, so 256 blocks for every entity; the game derives it from
     * the bounding box size and a view scale.
     */
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 4096.0 * 16; }

    public boolean isFlapping() { return false; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) {
        // No canRide, passenger-capacity or loop check as in the game, so an entity can be made to
        // ride one of its own passengers.
        if (vehicle == this || vehicle == this.vehicle) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    @Nullable
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    public boolean isPassenger() { return vehicle != null; }

    @Nullable
    public Entity getVehicle() { return vehicle; }

    @Nullable
    public LivingEntity getControllingPassenger() { return null; }

    public boolean hasPassenger(Entity e) { return passengers.contains(e); }

    public final void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        callback.accept(passenger, getX(), getY() + getBbHeight(), getZ());
    }

    // ---- saving ----

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Always writes and returns true; the game returns false and writes nothing for an entity
     * removed with a reason that does not save.
     */
    public boolean save(CompoundTag tag) {
        tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        saveWithoutId(tag);
        return true;
    }

    /**
     * Keys differ from the game's saved form, which stores position, motion and rotation as Pos,
     * Motion and Rotation lists; air and portal cooldown are not written here.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putInt("Fire", remainingFireTicks);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        moveTo(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        fallDistance = tag.getFloat("FallDistance");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        remainingFireTicks = tag.getInt("Fire");
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " @ " + x + ", " + y + ", " + z + "]";
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }
}
