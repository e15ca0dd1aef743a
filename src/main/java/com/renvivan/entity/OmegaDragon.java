/*
 * Defines a flying, tamable, GeckoLib-animated dragon that fights as a boss while wild and becomes
 * a ridable, fireball-shooting mount once tamed. Synched data holds the saddle flag and the
 * fireball, speed, god-mode and auto-shoot settings; these values and a 190-slot container are
 * written to the entity's NBT and read back from it. Each server tick, aiStep keeps a wild dragon
 * inside the Omega Void arena, updates the boss bar, copies a tamed dragon's save into its owner's
 * persistent data and keeps its chunk loaded. A wild dragon is moved by the nested
 * WildDragonAttackGoal state machine. Every fireball method shares one cooldown counter, which
 * aiStep counts down.
 */
package com.renvivan.entity;

import com.renvivan.gui.ClientGuiHelper;
import com.renvivan.gui.OmegaDragonMenu;
import com.renvivan.registry.ModBlocks;
import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.ModItems;
import com.renvivan.registry.OmegaFightData;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class OmegaDragon extends TamableAnimal implements FlyingAnimal, GeoEntity {
    
    /**
     * GeckoLib keeps this dragon's animation state in this cache, and getAnimatableInstanceCache
     * hands it to the renderer.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    
    /**
     * 6 * 31 + 4 gives 190 slots. Saving and loading walk the whole container, and dropping on
     * death also covers every slot.
     */
    private final SimpleContainer inventory = new SimpleContainer(6 * 31 + 4);
    public SimpleContainer getInventory() { return this.inventory; }
    /**
     * Only the server opens the menu. The entity id is written to the extra data buffer so the
     * client can build its OmegaDragonMenu for this dragon. On the client side, or for a player
     * that is not a ServerPlayer, the call does nothing.
     */
    public void openCustomInventory(Player player) {
        if (!this.level().isClientSide && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(
                new MenuProvider() {
                    @Override
                    public Component getDisplayName() { return OmegaDragon.this.getDisplayName(); }
                    @Override
                    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
                        return new OmegaDragonMenu(containerId, playerInventory, OmegaDragon.this.getId());
                    }
                }, buf -> { buf.writeInt(this.getId()); }
            );
        }
    }
    /**
     * Synched accessors are sent from the server to clients, so the client-side screen and
     * renderer see the same settings. Their defaults are set in defineSynchedData.
     */
    private static final EntityDataAccessor<Boolean> SADDLED =
            SynchedEntityData.defineId(OmegaDragon.class, EntityDataSerializers.BOOLEAN);

    
    private static final EntityDataAccessor<Float> FIREBALL_DAMAGE =
            SynchedEntityData.defineId(OmegaDragon.class, EntityDataSerializers.FLOAT);
private static final EntityDataAccessor<Float> FIREBALL_SPEED =
            SynchedEntityData.defineId(OmegaDragon.class, EntityDataSerializers.FLOAT);
private static final EntityDataAccessor<Integer> FIREBALL_COOLDOWN =
            SynchedEntityData.defineId(OmegaDragon.class, EntityDataSerializers.INT);
private static final EntityDataAccessor<Float> FIREBALL_EXPLOSION =
            SynchedEntityData.defineId(OmegaDragon.class, EntityDataSerializers.FLOAT);
private static final EntityDataAccessor<Boolean> SUPER_SPEED =
            SynchedEntityData.defineId(OmegaDragon.class, EntityDataSerializers.BOOLEAN);
private static final EntityDataAccessor<Boolean> GOD_MODE =
            SynchedEntityData.defineId(OmegaDragon.class, EntityDataSerializers.BOOLEAN);
private static final EntityDataAccessor<Boolean> AUTO_SHOOT =
                            SynchedEntityData.defineId(OmegaDragon.class, EntityDataSerializers.BOOLEAN);

    /**
     * Set from outside the class. It decides whether a wild dragon in the Omega Void may be tamed
     * with an ingot, and whether its death ends the arena fight. It is saved as SpawnedByEgg.
     */
    private boolean spawnedByEgg = false;
    public boolean isSpawnedByEgg() { return this.spawnedByEgg; }
    public void setSpawnedByEgg(boolean value) { this.spawnedByEgg = value; }

    @Override
    public boolean fireImmune() { return true; }
    /**
     * Matches the taming item. An ingot that mobInteract does not consume itself falls through to
     * the inherited handling, which checks this method.
     */
    public boolean isFood(ItemStack stack) { return stack.is(ModItems.OMEGA_INGOT.get()); }

    /**
     * Each dragon has its own boss bar. Players are added in startSeenByPlayer only while the
     * dragon is wild, and removed when they stop seeing it, on tame, on removal and on death.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.literal("§6✦ Omega Dragon ✦"),
            BossEvent.BossBarColor.YELLOW,
            BossEvent.BossBarOverlay.PROGRESS
    ).setDarkenScreen(true).setPlayBossMusic(true);

    /**
     * Ticks left before the next fireball; any shoot method refuses to fire while this is
     * positive. It lives only on the server and is not saved, so a reloaded dragon can fire at
     * once.
     */
    private int fireballCooldown = 0;
    /**
     * Chunk this dragon has forced loaded, or null when none, so the old one can be released when
     * the dragon moves or is removed.
     */
    private ChunkPos forcedChunk = null;

    /**
     * The flying move control turns at most 10 degrees per tick and hovers in place. A malus of -1
     * keeps paths out of water, while 0 lets paths cross lava and fire freely, which fits a
     * fire-immune dragon.
     */
    public OmegaDragon(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        this.moveControl = new FlyingMoveControl(this, 10, true);
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        this.setPathfindingMalus(PathType.LAVA, 0.0F);
        this.setPathfindingMalus(PathType.DANGER_FIRE, 0.0F);
        this.setPathfindingMalus(PathType.DAMAGE_FIRE, 0.0F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SADDLED, false);
        builder.define(FIREBALL_DAMAGE, 30.0f);
        builder.define(FIREBALL_SPEED, 1.5f);
        builder.define(FIREBALL_COOLDOWN, 40);
        builder.define(FIREBALL_EXPLOSION, 4.0f);
        builder.define(SUPER_SPEED, false);
        builder.define(GOD_MODE, false);
        builder.define(AUTO_SHOOT, false);
    }

    
    public boolean isSaddled() { return this.entityData.get(SADDLED); }
    public void setSaddled(boolean saddled) { this.entityData.set(SADDLED, saddled); }

    public float getFireballDamage() { return this.entityData.get(FIREBALL_DAMAGE); }
    public void setFireballDamage(float val) { this.entityData.set(FIREBALL_DAMAGE, val); }

    public float getFireballSpeed() { return this.entityData.get(FIREBALL_SPEED); }
    public void setFireballSpeed(float val) { this.entityData.set(FIREBALL_SPEED, val); }

    public int getFireballMaxCooldown() { return this.entityData.get(FIREBALL_COOLDOWN); }
    public void setFireballMaxCooldown(int val) { this.entityData.set(FIREBALL_COOLDOWN, val); }

    public float getFireballExplosion() { return this.entityData.get(FIREBALL_EXPLOSION); }
    public void setFireballExplosion(float val) { this.entityData.set(FIREBALL_EXPLOSION, val); }

    public boolean isSuperSpeedEnabled() { return this.entityData.get(SUPER_SPEED); }

    /**
     * The old modifier is removed by id before a new one is added, so repeated calls never stack.
     * ADD_MULTIPLIED_BASE with 1.0 doubles the base value: movement speed 0.7 becomes 1.4 and
     * flying speed 1.4 becomes 2.8. Transient modifiers are not saved with the attributes, so the
     * boost comes back on load only because readAdditionalSaveData calls this setter again.
     */
    public void setSuperSpeedEnabled(boolean enabled) {
        this.entityData.set(SUPER_SPEED, enabled);
        AttributeInstance speedAttr = this.getAttribute(Attributes.MOVEMENT_SPEED);
        AttributeInstance flyAttr = this.getAttribute(Attributes.FLYING_SPEED);

        if (speedAttr != null) {
            speedAttr.removeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_speed_boost"));
            if (enabled) speedAttr.addTransientModifier(new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_speed_boost"), 1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        if (flyAttr != null) {
            flyAttr.removeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_fly_boost"));
            if (enabled) flyAttr.addTransientModifier(new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_fly_boost"), 1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    public boolean isGodModeEnabled() { return this.entityData.get(GOD_MODE); }
    public void setGodModeEnabled(boolean val) { this.entityData.set(GOD_MODE, val); }

    
    public boolean isAutoShootEnabled() { return this.entityData.get(AUTO_SHOOT); }
    public void setAutoShootEnabled(boolean val) { this.entityData.set(AUTO_SHOOT, val); }

    /**
     * Writes a private field of the fireball by reflection, since the power is not passed in
     * through the constructor used here. If looking up or writing the first field name throws, a
     * second declared name is tried. If both fail, the stack trace is printed and the fireball
     * keeps the power it was created with.
     */
    public static void setFireballExplosionPower(LargeFireball fireball, int power) {
        try {
            Field field = LargeFireball.class.getDeclaredField("explosionPower");
            field.setAccessible(true);
            field.setInt(fireball, power);
        } catch (Exception e) {
            try {
                Field field = LargeFireball.class.getDeclaredField("f_37006_");
                field.setAccessible(true);
                field.setInt(fireball, power);
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only non-empty slots are written, each tagged with its slot index, so loading can put
        // every item back in place even when the list has gaps.
        super.addAdditionalSaveData(tag);
        tag.putBoolean("SpawnedByEgg", spawnedByEgg);
        tag.putFloat("FireballDamage", getFireballDamage());
        tag.putFloat("FireballSpeed", getFireballSpeed());
        tag.putInt("FireballMaxCooldown", getFireballMaxCooldown());
        tag.putFloat("FireballExplosion", getFireballExplosion());
        tag.putBoolean("SuperSpeed", isSuperSpeedEnabled());
        tag.putBoolean("GodMode", isGodModeEnabled());
        tag.putBoolean("AutoShoot", isAutoShootEnabled());
        tag.putBoolean("Saddled", isSaddled());

        ListTag listTag = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); ++i) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                CompoundTag itemTag = new CompoundTag();
                itemTag.putInt("Slot", i);
                CompoundTag stackTag = (CompoundTag) stack.save(this.registryAccess());
                itemTag.put("Item", stackTag);
                listTag.add(itemTag);
            }
        }
        tag.put("Inventory", listTag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // getBoolean returns false for a missing key, so a save without this tag loads as a
        // non-egg dragon.
        this.spawnedByEgg = tag.getBoolean("SpawnedByEgg");
        if (tag.contains("FireballDamage")) setFireballDamage(tag.getFloat("FireballDamage"));
        if (tag.contains("FireballSpeed")) setFireballSpeed(tag.getFloat("FireballSpeed"));
        if (tag.contains("FireballMaxCooldown")) setFireballMaxCooldown(tag.getInt("FireballMaxCooldown"));
        if (tag.contains("FireballExplosion")) setFireballExplosion(tag.getFloat("FireballExplosion"));
        // This goes through the setter rather than writing synched data directly, so the transient
        // speed modifiers are applied again on load.
        if (tag.contains("SuperSpeed")) setSuperSpeedEnabled(tag.getBoolean("SuperSpeed"));
        if (tag.contains("GodMode")) setGodModeEnabled(tag.getBoolean("GodMode"));
        if (tag.contains("AutoShoot")) setAutoShootEnabled(tag.getBoolean("AutoShoot"));
        if (tag.contains("Saddled")) setSaddled(tag.getBoolean("Saddled"));

        // The container is cleared first so slots missing from the tag end up empty. Out-of-range
        // slot indexes are skipped, and an item that fails to parse becomes empty.
        inventory.clearContent();
        if (tag.contains("Inventory", Tag.TAG_LIST)) {
            ListTag listTag = tag.getList("Inventory", Tag.TAG_COMPOUND);
            for (int i = 0; i < listTag.size(); ++i) {
                CompoundTag itemTag = listTag.getCompound(i);
                int slot = itemTag.getInt("Slot");
                if (slot >= 0 && slot < inventory.getContainerSize() && itemTag.contains("Item", Tag.TAG_COMPOUND)) {
                    // The stack is decoded with the level's registry access. A parse failure
                    // stores an empty stack in that slot.
                    ItemStack stack = ItemStack.parse(this.registryAccess(), itemTag.getCompound("Item")).orElse(ItemStack.EMPTY);
                    inventory.setItem(slot, stack);
                }
            }
        }
    }

    
    /**
     * With 50000 max health, the cap on a wild dragon's damage from players in hurt works out to
     * 250 per hit. A follow range of 256 lets targeting goals search far across the arena.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 50000.0)
                .add(Attributes.ATTACK_DAMAGE, 100.0)
                .add(Attributes.MOVEMENT_SPEED, 0.7)
                .add(Attributes.FLYING_SPEED, 1.4)
                .add(Attributes.ARMOR, 50.0)
                .add(Attributes.ARMOR_TOUGHNESS, 30.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 256.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Flying navigation lets paths go through the air. Doors are treated as passable but are
        // never opened.
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        nav.setCanPassDoors(true);
        return nav;
    }

    @Override
    protected void registerGoals() {
        // Two goals share priority 3. The anonymous MeleeAttackGoal runs only when the dragon is
        // tame, and WildDragonAttackGoal only when it is wild, so exactly one attack style is
        // active at a time.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new SitWhenOrderedToGoal(this));

        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.5, true) {
            @Override
            public boolean canUse() { return OmegaDragon.this.isTame() && super.canUse(); }
        });

        this.goalSelector.addGoal(3, new WildDragonAttackGoal(this));
        this.goalSelector.addGoal(4, new FollowOwnerGoal(this, 1.2, 10.0F, 2.0F));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomFlyingGoal(this, 1.0));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
        // Hunting the nearest player is limited to wild dragons. Tamed dragons pick targets only
        // through the owner-based goals and retaliation.
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean canUse() { return !OmegaDragon.this.isTame() && super.canUse(); }
        });
    }

    @Override
    public boolean isFlapping() { return !this.onGround(); }
    public boolean isFlying() { return !this.onGround(); }

    @Override
    protected double getDefaultGravity() {
        // A sitting dragon keeps normal gravity so it drops to the ground. Otherwise gravity is
        // zero while airborne, and height changes only through velocity set by the goal, the arena
        // bounds or the rider.
        if (this.isInSittingPose()) return super.getDefaultGravity();
        return this.isFlying() ? 0.0D : super.getDefaultGravity();
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}
    @Override
    public boolean causeFallDamage(float distance, float damageMultiplier, DamageSource source) { return false; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        
        // God mode rejects every damage source before any other handling, so the dragon cannot be
        // hurt at all.
        if (isGodModeEnabled()) return false;

        // Only wild dragons hit by a player are capped. For example, with 50000 max health the cap
        // is 50000 * 0.005 = 250, so a 1000-damage hit deals 250. Tamed dragons and non-player
        // sources take full damage.
        if (!isTame() && source.getEntity() instanceof Player) {
            float maxHit = (float)(this.getMaxHealth() * 0.005);
            if (amount > maxHit) amount = maxHit;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void aiStep() {
        // All the work below runs only on the server; the client relies on synched data and the
        // normal entity updates.
        super.aiStep();

        if (!this.level().isClientSide()) {

            if (fireballCooldown > 0) fireballCooldown--;

            // VOID DIMENSION BOUNDARY — trap inside the arena
            if (!isTame() && this.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
                // The arena is measured from the world origin. A wild dragon outside a 120-block
                // radius, or outside y 55 to 200, is teleported onto the same bearing at radius 40
                // with y clamped to 75..180. For example, at (150, 100, 0) it lands at (40, 100,
                // 0).
                final double ARENA_RADIUS = 120.0;
                final double MIN_Y = 55.0;
                final double MAX_Y = 200.0;

                double dx = this.getX();
                double dz = this.getZ();
                double dy = this.getY();
                double horizDist = Math.sqrt(dx * dx + dz * dz);

                // Hard teleport if completely out of bounds
                if (horizDist > ARENA_RADIUS || dy < MIN_Y || dy > MAX_Y) {
                    // Teleport to a safe point within bounds pointing toward center
                    double safeAngle = Math.atan2(dz, dx);
                    double safeX = Math.cos(safeAngle) * 40.0;
                    double safeZ = Math.sin(safeAngle) * 40.0;
                    double safeY = Math.max(75.0, Math.min(180.0, dy));
                    this.teleportTo(safeX, safeY, safeZ);
                    this.setDeltaMovement(0, 0, 0);
                    this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                            SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 5.0F, 0.7F);
                }

                // Add a gentle push force toward center if approaching boundary
                if (horizDist > 100.0) {
                    // The push uses the position read at the start of this block. It grows
                    // linearly from 0 at radius 100 to 0.08 at radius 120. For example, at radius
                    // 110 the strength is 10 / 20 * 0.08 = 0.04 along the inward unit vector.
                    double pushStrength = (horizDist - 100.0) / 20.0 * 0.08;
                    Vec3 inward = new Vec3(-dx, 0, -dz).normalize().scale(pushStrength);
                    this.setDeltaMovement(this.getDeltaMovement().add(inward));
                }

                // Keep dragon altitude within playable range — bounce back if too low or high
                if (dy < 65.0) {
                    // Below y 65 or above y 190, the dragon gets a 0.1 vertical nudge each tick.
                    // This works inside the hard limits of 55 and 200, so it usually turns back
                    // before a teleport is needed.
                    this.setDeltaMovement(this.getDeltaMovement().add(0, 0.1, 0));
                } else if (dy > 190.0) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, -0.1, 0));
                }

                // If dragon lands on floor somehow, give it an upward boost
                this.getNavigation().stop();
                // Navigation is stopped on every tick in the arena, so the path-based goals cannot
                // move the dragon here and only velocity moves it. A grounded dragon gets a 0.6
                // upward kick every 10 ticks, and hasImpulse makes that velocity reach clients.
                if (this.onGround() && this.tickCount % 10 == 0) {
                    this.setDeltaMovement(this.getDeltaMovement().add(0, 0.6, 0));
                    this.hasImpulse = true;
                }
            }

            // Boss bar
            if (isTame()) {
                // The bar is cleared once after taming. Progress is the health fraction; for
                // example, 12500 of 50000 shows as 0.25.
                if (!bossEvent.getPlayers().isEmpty()) bossEvent.removeAllPlayers();
            } else {
                bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
            }

            // Persistence
            if (isTame()) {
                // Only one tamed dragon per owner is kept. If the owner's data names another
                // dragon UUID, this copy is discarded and the rest of the tick is skipped.
                // Otherwise its full save, UUID, position and dimension are written into the
                // owner's persistent data on every tick while the owner is online.
                UUID ownerUuid = this.getOwnerUUID();
                if (ownerUuid != null && this.level().getServer() != null) {
                    ServerPlayer owner = this.level().getServer().getPlayerList().getPlayer(ownerUuid);
                    if (owner != null) {
                        if (owner.getPersistentData().hasUUID("renvivan.dragon_uuid")) {
                            UUID activeUuid = owner.getPersistentData().getUUID("renvivan.dragon_uuid");
                            if (!this.getUUID().equals(activeUuid)) {
                                this.discard();
                                return;
                            }
                        }
                        CompoundTag tag = new CompoundTag();
                        this.saveWithoutId(tag);
                        owner.getPersistentData().put("renvivan.dragon_nbt", tag);
                        owner.getPersistentData().putBoolean("renvivan.had_tamed_dragon", true);
                        owner.getPersistentData().putUUID("renvivan.dragon_uuid", this.getUUID());
                        owner.getPersistentData().putDouble("renvivan.dragon_x", this.getX());
                        owner.getPersistentData().putDouble("renvivan.dragon_y", this.getY());
                        owner.getPersistentData().putDouble("renvivan.dragon_z", this.getZ());
                        owner.getPersistentData().putString("renvivan.dragon_dim", this.level().dimension().location().toString());
                    }
                }
            }

            // Chunk force
            if (isTame() && this.level() instanceof ServerLevel sl) {
                // When the dragon enters a new chunk, the old forced chunk is released before the
                // new one is forced. Only one chunk is held at a time, and remove releases it.
                ChunkPos currentChunk = this.chunkPosition();
                if (forcedChunk == null || !forcedChunk.equals(currentChunk)) {
                    if (forcedChunk != null) sl.setChunkForced(forcedChunk.x, forcedChunk.z, false);
                    sl.setChunkForced(currentChunk.x, currentChunk.z, true);
                    forcedChunk = currentChunk;
                }
            }

            // Every 20 ticks, a tamed, standing dragon with auto-shoot on looks for the nearest
            // live Monster within 32 blocks. shootFireballAt still checks the shared cooldown, so
            // with the default 40-tick cooldown it fires at most every other check.
            if (isTame() && isAutoShootEnabled() && !this.isInSittingPose() && this.tickCount % 20 == 0) {
                LivingEntity target = this.level().getNearestEntity(
                    this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(32.0)),
                    TargetingConditions.forCombat().range(32.0)
                        .selector(entity -> entity instanceof Monster && entity.isAlive()),
                    this, this.getX(), this.getY(), this.getZ()
                );
                if (target != null) {
                    this.shootFireballAt(target);
                }
            }
        }
    }

    @Override
    public void travel(Vec3 travelVector) {
        // While a rider controls the dragon, and in every tamed case, vanilla travel handles
        // movement. A wild airborne dragon instead moves by its own velocity, which keeps 91% of
        // itself each tick. For example, a speed of 1.0 falls to about 0.39 after ten ticks unless
        // the goal keeps steering.
        if (this.isControlledByLocalInstance()) {
            super.travel(travelVector);
        } else if (this.isFlying() && !this.isTame()) {
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.91D));
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The ingot check runs before the owner checks, so anyone can try to tame a wild dragon.
        // The arena dragon, one not from an egg inside the Omega Void, refuses and keeps the
        // ingot.
        if (stack.is(ModItems.OMEGA_INGOT.get()) && !isTame()) {
            if (!spawnedByEgg && this.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
                if (!this.level().isClientSide())
                    player.sendSystemMessage(Component.literal("§cThis wild dragon cannot be tamed! You must summon one with an Omega Egg first."));
                return InteractionResult.sidedSuccess(this.level().isClientSide());
            }

            // The ingot is used up even when taming fails, except in creative mode. The random
            // roll happens only on the server.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            if (!this.level().isClientSide()) {
                // Each ingot has a 1 in 3 chance to tame. The taming events show hearts or smoke.
                // A newly tamed dragon starts sitting.
                if (this.random.nextInt(3) == 0) {
                    this.tame(player);
                    this.setOrderedToSit(true);
                    this.level().broadcastEntityEvent(this, EntityEvent.TAMING_SUCCEEDED);
                } else {
                    this.level().broadcastEntityEvent(this, EntityEvent.TAMING_FAILED);
                }
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide());
        }

        // The remaining actions apply only to the owner. The order matters: a saddle is applied
        // first, then a plain click rides a saddled dragon, then a sneak-click opens the screen.
        // Anything else goes to the inherited handling.
        if (this.isTame() && this.getOwnerUUID() != null && this.getOwnerUUID().equals(player.getUUID())) {

            if (stack.is(ModItems.OMEGA_SADDLE.get()) && !isSaddled()) {
                if (!player.getAbilities().instabuild) stack.shrink(1);
                if (!this.level().isClientSide()) this.setSaddled(true);
                return InteractionResult.sidedSuccess(this.level().isClientSide());
            }

            // Holding an ingot skips riding, so the owner can still use an ingot on a saddled
            // dragon through the inherited handling.
            if (isSaddled() && !player.isShiftKeyDown() && !stack.is(ModItems.OMEGA_INGOT.get())) {
                if (!this.level().isClientSide()) {
                    player.startRiding(this);
                }
                return InteractionResult.sidedSuccess(this.level().isClientSide());
            }

            // A sneak-click with the Omega bundle falls through to the bundle, which stores the
            // dragon.
            if (player.isShiftKeyDown() && !stack.is(ModItems.OMEGA_BUNDLE.get())) {
                if (this.level().isClientSide()) {
                    // The screen is opened on the client only; the server side just returns
                    // success.
                    ClientGuiHelper.openDragonScreen(this);
                }
                return InteractionResult.sidedSuccess(this.level().isClientSide());
            }
        }

        return super.mobInteract(player, hand);
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        return this.getFirstPassenger() instanceof LivingEntity p ? p : null;
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction callback) {
        // The vanilla placement runs first, then the controller is moved to a seat 1.4 blocks up
        // and 0.45 along the dragon's current yaw. For example, at yaw 0 the seat is 0.45 blocks
        // toward +Z.
        super.positionRider(passenger, callback);
        if (passenger == this.getControllingPassenger()) {
            double yOffset = 1.4D;
            double zOffset = 0.45D;
            Vec3 pos = new Vec3(0, yOffset, zOffset).yRot(-this.getYRot() * ((float)Math.PI / 180F));
            callback.accept(passenger, this.getX() + pos.x, this.getY() + pos.y, this.getZ() + pos.z);
        }
    }

    @Override
    protected void tickRidden(Player player, Vec3 travelVector) {
        // The dragon faces the rider's yaw and takes half the rider's pitch, so looking 40 degrees
        // down tilts the dragon 20 degrees.
        super.tickRidden(player, travelVector);
        this.setRot(player.getYRot(), player.getXRot() * 0.5F);
        this.yHeadRot = this.yBodyRot = this.yRotO = this.getYRot();
        this.setYRot(player.getYRot());

        if (this.isControlledByLocalInstance()) {
            // Height is set by where the rider looks, not by input. A pitch below -15, looking up,
            // adds 0.08 upward per tick, and a pitch above 15 adds 0.08 downward. Between those,
            // height does not change.
            if (player.getXRot() < -15.0F) this.setDeltaMovement(this.getDeltaMovement().add(0, 0.08D, 0));
            else if (player.getXRot() > 15.0F) this.setDeltaMovement(this.getDeltaMovement().add(0, -0.08D, 0));
        }

        // Checked on both sides: shootFireball only fires on the server, where the rider is not
        // the local instance.
        if (this.getControllingPassenger() instanceof Player rider && rider.swinging) {
            shootFireball(rider);
        }
    }

    @Override
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        // Backward input is halved and the vertical component is always zero, since climbing comes
        // from tickRidden.
        float forward = player.zza;
        float strafe = player.xxa;
        if (forward < 0.0F) forward *= 0.5F;
        return new Vec3(strafe, 0.0D, forward);
    }

    @Override
    protected float getRiddenSpeed(Player player) {
        // For example, a base movement speed of 0.7 gives a ridden speed of 1.75, and with super
        // speed on (1.4) it gives 3.5.
        return (float)this.getAttributeValue(Attributes.MOVEMENT_SPEED) * 2.5F;
    }

    public void shootFireball(Player rider) {
        // The shot follows the rider's view, not the dragon's body. It spawns 5 blocks along the
        // look vector and 1.5 up so it clears the dragon's own hitbox. Inaccuracy is zero, and the
        // synched speed is used as the launch velocity.
        if (this.level().isClientSide() || this.fireballCooldown > 0) return;
        this.fireballCooldown = this.getFireballMaxCooldown();
        Vec3 look = rider.getLookAngle();
        Vec3 origin = this.position().add(look.scale(5.0D)).add(0, 1.5, 0);
        LargeFireball fireball = new LargeFireball(EntityType.FIREBALL, this.level());
        fireball.setOwner(this);
        fireball.setPos(origin.x, origin.y, origin.z);
        fireball.shoot(look.x, look.y, look.z, this.getFireballSpeed(), 0.0F);
        // The power is cast to int, which truncates the float: 4.9 becomes 4.
        setFireballExplosionPower(fireball, (int) this.getFireballExplosion());
        this.level().addFreshEntity(fireball);
    }

    // Shoots a LargeFireball aimed at an exact point
    public void shootFireballToward(Vec3 targetPoint) {
        // Spawning 3 blocks along the aim keeps the fireball away from the dragon. If the target
        // point equals the origin, the direction falls back to straight down so normalize is never
        // given a zero vector.
        if (this.level().isClientSide() || this.fireballCooldown > 0) return;
        this.fireballCooldown = this.getFireballMaxCooldown();
        Vec3 origin = this.position().add(0, 1.5, 0);
        Vec3 dir = targetPoint.subtract(origin);
        double dist = dir.length();
        if (dist > 0) dir = dir.normalize(); else dir = new Vec3(0, -1, 0);
        LargeFireball fireball = new LargeFireball(EntityType.FIREBALL, this.level());
        fireball.setOwner(this);
        fireball.setPos(origin.x + dir.x * 3.0, origin.y + dir.y * 3.0, origin.z + dir.z * 3.0);
        fireball.shoot(dir.x, dir.y, dir.z, this.getFireballSpeed(), 0.0F);
        setFireballExplosionPower(fireball, (int) this.getFireballExplosion());
        this.level().addFreshEntity(fireball);
    }

    // Shoots the custom PhasingFireball toward an exact point
    public void shootPhasingFireballToward(Vec3 targetPoint) {
        // This shares the cooldown and the straight-down fallback with shootFireballToward.
        // Velocity and target are handed to the PhasingFireball constructor, and only the start
        // position is set here.
        if (this.level().isClientSide() || this.fireballCooldown > 0) return;
        this.fireballCooldown = this.getFireballMaxCooldown();
        Vec3 origin = this.position().add(0, 1.5, 0);
        Vec3 dir = targetPoint.subtract(origin);
        double dist = dir.length();
        if (dist > 0) dir = dir.normalize(); else dir = new Vec3(0, -1, 0);
        PhasingFireball phasingFireball = new PhasingFireball(this.level(), this, dir.x, dir.y, dir.z, targetPoint);
        phasingFireball.setPos(origin.x + dir.x * 3.0, origin.y + dir.y * 3.0, origin.z + dir.z * 3.0);
        this.level().addFreshEntity(phasingFireball);
    }

    public void shootFireballAt(LivingEntity target) {
        // Aims at the target's mid-height, so a two-block-tall player is aimed at one block above
        // its feet. The shot spawns 2 blocks out from a point 1.5 above the dragon.
        // WildDragonAttackGoal and auto-shoot both call this.
        if (this.level().isClientSide() || this.fireballCooldown > 0) return;
        this.fireballCooldown = this.getFireballMaxCooldown();
        Vec3 targetPos = target.position().add(0, target.getBbHeight() / 2, 0);
        Vec3 origin = this.position().add(0, 1.5, 0);
        Vec3 dir = targetPos.subtract(origin).normalize();
        LargeFireball fireball = new LargeFireball(EntityType.FIREBALL, this.level());
        fireball.setOwner(this);
        fireball.setPos(origin.x + dir.x * 2, origin.y + dir.y * 2, origin.z + dir.z * 2);
        fireball.shoot(dir.x, dir.y, dir.z, this.getFireballSpeed(), 0.0F);
        setFireballExplosionPower(fireball, (int) this.getFireballExplosion());
        this.level().addFreshEntity(fireball);
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel serverLevel, AgeableMob otherParent) { return null; }

    @Override
    public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); if (!isTame()) bossEvent.addPlayer(player); }
    @Override
    public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); bossEvent.removePlayer(player); }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // The forced chunk is released only on the server before removal. The boss bar is cleared
        // on both sides, and on the client it has no players.
        if (!level().isClientSide() && level() instanceof ServerLevel sl && forcedChunk != null) {
            sl.setChunkForced(forcedChunk.x, forcedChunk.z, false);
            forcedChunk = null;
        }
        bossEvent.removeAllPlayers();
        super.remove(reason);
    }

    @Override
    public void die(DamageSource source) {
        if (!this.level().isClientSide()) {
            this.bossEvent.removeAllPlayers();
            // The fight flag is set before the drops. The container is always dropped, on any
            // death, wherever the dragon is.
            ServerLevel sl = (ServerLevel) this.level();
            // Only the arena's own dragon ends the fight. A tamed or egg-summoned dragon, or any
            // dragon outside the Omega Void, just drops its inventory.
            boolean arenaDragon = !isTame() && !spawnedByEgg && sl.dimension() == ModDimensions.OMEGA_VOID_KEY;
            if (arenaDragon) OmegaFightData.get(sl).setDragonDefeated(true);

            Containers.dropContents(sl, this.blockPosition(), this.inventory);

            if (arenaDragon) {
                // The egg and the portal are placed at fixed world coordinates near the origin,
                // wherever in the arena the dragon dies.
                ItemEntity eggItem = new ItemEntity(sl, 0.5, 66.0, 0.5, new ItemStack(ModBlocks.OMEGA_DRAGON_EGG.get().asItem()));
                sl.addFreshEntity(eggItem);

                // Builds a frame four blocks wide (x -1..2) and five tall (y 65..69) in the z = 0
                // plane. The edge cells become the unusable block and the inner 2 by 3 cells, x
                // 0..1 and y 66..68, become portal blocks. Block.UPDATE_ALL notifies neighbours
                // and clients.
                BlockPos base = new BlockPos(0, 65, 0);
                for (int y = 0; y <= 4; y++) {
                    for (int x = -1; x <= 2; x++) {
                        boolean isFrame = y == 0 || y == 4 || x == -1 || x == 2;
                        BlockPos bp = base.offset(x, y, 0);
                        if (isFrame) sl.setBlock(bp, ModBlocks.UNUSABLE_OMEGA_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
                        else sl.setBlock(bp, ModBlocks.OMEGA_PORTAL.get().defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
        super.die(source);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Checked every frame with a 5-tick blend. Being airborne beats sitting, sitting beats
        // walking, and idle is the fallback, so a sitting dragon in mid-air plays the fly loop.
        controllers.add(new AnimationController<>(this, "controller", 5, state -> {
            if (!this.onGround()) state.setAndContinue(RawAnimation.begin().thenLoop("animation.omega_dragon.fly"));
            else if (this.isInSittingPose()) state.setAndContinue(RawAnimation.begin().thenLoop("animation.omega_dragon.sit"));
            else if (state.isMoving()) state.setAndContinue(RawAnimation.begin().thenLoop("animation.omega_dragon.walk"));
            else state.setAndContinue(RawAnimation.begin().thenLoop("animation.omega_dragon.idle"));
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Movement for a wild dragon. Each tick it runs one of five states, then returns to CIRCLE
     * when that state ends. Below half health the goal enters phase 2 and below a fifth phase 3,
     * and later phases speed up flight, shorten cooldowns and raise damage. It claims MOVE and
     * LOOK, so lower-priority flying and looking goals do not run alongside it.
     */
    public static class WildDragonAttackGoal extends Goal {

        private final OmegaDragon dragon;

        private enum DragonState { CIRCLE, CHARGE, STRAFE, LAND_STRIKE, BLOCK_HUNT }

        private DragonState state = DragonState.CIRCLE;
        /**
         * Ticks spent in the current state. Every state reset sets it back to 0, and tick
         * increments it before dispatch, so the first tick of a state sees 1.
         */
        private int stateTicks = 0;
        /**
         * Ticks until CIRCLE may fire its own fireball. This sits on top of the dragon's shared
         * fireball cooldown.
         */
        private int attackCooldown = 0;
        /**
         * burstCount counts strafe shots in the current volley, and burstCooldown is the ticks
         * left before the next one.
         */
        private int burstCount = 0;
        private int burstCooldown = 0;
        private int roarCooldown = 0;
        private int blockHuntCooldown = 0;
        /**
         * Orbit angle in radians. Whenever the dragon returns to CIRCLE, the angle is set from its
         * bearing to the origin so the orbit resumes near where it is.
         */
        private double circleAngle = 0;
        private double circleRadius = 42;
        private double circleHeight = 86;
        /**
         * Point a charge aims at. It is captured once when the charge begins, so the dragon dives
         * at where the target was rather than tracking it.
         */
        private Vec3 chargeTarget = null;

        /**
         * Each phase flag flips only once, so its roar and chat message happen once per goal
         * instance.
         */
        private boolean enteredPhase2 = false;
        private boolean enteredPhase3 = false;

        public WildDragonAttackGoal(OmegaDragon dragon) {
            this.dragon = dragon;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() { return !dragon.isTame(); }

        @Override
        public boolean canContinueToUse() { return !dragon.isTame(); }

        @Override
        public void start() {
            state = DragonState.CIRCLE;
            stateTicks = 0;
            // Gives players 60 ticks before the first circling shot. The orbit radius falls in
            // [38, 52) and its height in [80, 94).
            attackCooldown = 60;
            circleAngle = Math.atan2(dragon.getZ(), dragon.getX());
            circleRadius = 38 + dragon.getRandom().nextDouble() * 14;
            circleHeight = 80 + dragon.getRandom().nextDouble() * 14;
            roar();
        }

        @Override
        public void tick() {
            // When the dragon has no live target, the nearest living non-spectator player in the
            // whole level is used, at any distance. This target is local to this tick and is never
            // set as the dragon's target.
            LivingEntity target = dragon.getTarget();

            if (target == null || !target.isAlive()) {
                // Find the nearest living, non-spectator player
                Player nearest = null;
                double minDist = Double.MAX_VALUE;
                for (Player p : dragon.level().players()) {
                    if (p.isAlive() && !p.isSpectator()) {
                        double dist = dragon.distanceToSqr(p);
                        if (dist < minDist) { minDist = dist; nearest = p; }
                    }
                }
                target = nearest;
            }

            if (target == null) {
                // Completely idle — just patrol the void
                state = DragonState.CIRCLE;
            }

            stateTicks++;
            if (attackCooldown > 0) attackCooldown--;
            if (roarCooldown > 0) roarCooldown--;
            if (blockHuntCooldown > 0) blockHuntCooldown--;

            // With 50000 max health, phase 2 starts below 25000 health and phase 3 below 10000.
            // One big hit can trigger both in the same tick, giving two roars.
            float hpPct = dragon.getHealth() / dragon.getMaxHealth();

            if (!enteredPhase2 && hpPct < 0.5f) {
                enteredPhase2 = true;
                roar();
                if (dragon.level() instanceof ServerLevel sl)
                    for (ServerPlayer sp : sl.players())
                        sp.sendSystemMessage(Component.literal("§4§lThe Omega Dragon enters a frenzy as it bleeds! Fireballs intensify!"));
            }

            if (!enteredPhase3 && hpPct < 0.2f) {
                enteredPhase3 = true;
                roar();
                if (dragon.level() instanceof ServerLevel sl)
                    for (ServerPlayer sp : sl.players())
                        sp.sendSystemMessage(Component.literal("§c§l[!] THE OMEGA DRAGON IS ENRAGED! RUN!"));
            }

            // Cooldowns are divided by 1, 2 or 4 by phase. For example, a 12-tick strafe gap
            // becomes 6 in phase 2 and 3 in phase 3.
            int cooldownScale = enteredPhase2 ? (enteredPhase3 ? 4 : 2) : 1;

            if (target != null) {
                dragon.getLookControl().setLookAt(target, 30, 30);
            }

            switch (state) {
                case CIRCLE -> tickCircle(target, cooldownScale);
                case CHARGE -> tickCharge(target, cooldownScale);
                case STRAFE -> tickStrafe(target, cooldownScale);
                case LAND_STRIKE -> tickLandStrike(target);
                case BLOCK_HUNT -> tickBlockHunt(target, cooldownScale);
            }

            // Occasionally hunt blocks near the target
            if (target != null && blockHuntCooldown <= 0 && state == DragonState.CIRCLE) {
                blockHuntCooldown = 200;
                destroyNearbyPlayerBlocks(target);
            }
        }

        private void tickCircle(LivingEntity target, int cooldownScale) {
            // At 0.017 radians per tick a full orbit takes about 370 ticks, about 262 in phase 2
            // and about 196 in phase 3.
            double angleStep = enteredPhase3 ? 0.032 : enteredPhase2 ? 0.024 : 0.017;
            circleAngle += angleStep;

            double centerX = 0, centerZ = 0, centerY = circleHeight;

            // NEVER follow the player on the x/z axis if we are in the Void Dimension
            if (dragon.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
                centerX = 0;
                centerZ = 0;
                centerY = circleHeight;
            } else if (target != null) {
                centerX = target.getX();
                centerZ = target.getZ();
                centerY = target.getY() + 20;
            } else {
                centerX = dragon.getX();
                centerZ = dragon.getZ();
                centerY = dragon.getY();
            }

            double tx = centerX + Math.cos(circleAngle) * circleRadius;
            double tz = centerZ + Math.sin(circleAngle) * circleRadius;
            double ty = centerY;

            steerToward(tx, ty, tz, enteredPhase3 ? 0.9 : enteredPhase2 ? 0.7 : 0.5);

            // Fire a fireball at the target
            if (target != null && attackCooldown <= 0) {
                dragon.shootFireballAt(target);

                if (roarCooldown <= 0) { roar(); roarCooldown = 200; }
                // The next shot comes 80..139 ticks later, divided by the phase scale with integer
                // division. For example, 139 gives 139, 69 or 34.
                attackCooldown = (80 + dragon.getRandom().nextInt(60)) / cooldownScale;
            }

            int circleMin = enteredPhase3 ? 80 : enteredPhase2 ? 150 : 220;
            int circleExtra = enteredPhase3 ? 40 : enteredPhase2 ? 80 : 160;

            // The threshold is drawn again on every tick, so the change happens after circleMin
            // ticks and no later than circleMin + circleExtra - 1. In phase 1 that is between 220
            // and 379 ticks.
            if (stateTicks > circleMin + dragon.getRandom().nextInt(circleExtra)) {
                stateTicks = 0;
                if (target == null) {
                    state = DragonState.CIRCLE;
                } else {
                    // roll decides only in phase 3, giving CHARGE for 0..2 (3 in 4) and
                    // LAND_STRIKE otherwise. Phases 1 and 2 use their own draws, and BLOCK_HUNT is
                    // picked only in phase 1.
                    int roll = dragon.getRandom().nextInt(enteredPhase3 ? 4 : 10);
                    if (enteredPhase3) {
                        state = roll < 3 ? DragonState.CHARGE : DragonState.LAND_STRIKE;
                    } else if (enteredPhase2) {
                        state = switch (dragon.getRandom().nextInt(3)) {
                            case 0 -> DragonState.CHARGE;
                            case 1 -> DragonState.STRAFE;
                            default -> DragonState.LAND_STRIKE;
                        };
                    } else {
                        state = switch (dragon.getRandom().nextInt(4)) {
                            case 0 -> DragonState.CHARGE;
                            case 1 -> DragonState.STRAFE;
                            case 2 -> DragonState.LAND_STRIKE;
                            default -> DragonState.BLOCK_HUNT;
                        };
                    }
                    roar();
                }
            }
        }

        private void tickCharge(LivingEntity target, int cooldownScale) {
            // Losing the target ends the charge and clears chargeTarget so the next charge takes a
            // new aim point.
            if (target == null) { state = DragonState.CIRCLE; stateTicks = 0; chargeTarget = null; return; }

            if (chargeTarget == null || stateTicks == 1) {
                double cx = target.getX();
                double cy = target.getY();
                double cz = target.getZ();
                
                // In the arena the aim point is clamped to x and z in [-100, 100] and y in [60,
                // 180], so a charge never carries the dragon toward the edge or the floor.
                if (dragon.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
                    cx = Math.max(-100, Math.min(100, cx));
                    cy = Math.max(60, Math.min(180, cy));
                    cz = Math.max(-100, Math.min(100, cz));
                }
                
                chargeTarget = new Vec3(cx, cy, cz);
            }

            double chargeAccel = enteredPhase3 ? 1.5 : enteredPhase2 ? 1.1 : 0.85;
            steerToward(chargeTarget.x, chargeTarget.y, chargeTarget.z, chargeAccel);

            Vec3 vel = dragon.getDeltaMovement();
            // Velocity is capped at 1.6, 2.2 or 2.8 blocks per tick by phase. steerToward alone
            // would keep approaching its desired speed without a limit here.
            double maxSpeed = enteredPhase3 ? 2.8 : enteredPhase2 ? 2.2 : 1.6;
            if (vel.length() > maxSpeed) dragon.setDeltaMovement(vel.normalize().scale(maxSpeed));

            // Every third tick, blocks up to 12 blocks ahead along the current velocity are
            // broken.
            if (stateTicks % 3 == 0) {
                breakBlocksInPath();
            }

            double distSq = dragon.distanceToSqr(target);
            // The charge ends within 5 blocks (distance squared below 25) or after 120 ticks. It
            // lands a hit only within 8 blocks (below 64), so a charge that times out far away
            // does nothing. The knockback is the unit direction scaled 3 horizontally and 1.5
            // vertically, and hurtMarked makes it reach clients.
            if (distSq < 25 || stateTicks > 120) {
                if (distSq < 64) {
                    float chargeDmg = enteredPhase3 ? 150f : enteredPhase2 ? 120f : 100f;
                    target.hurt(dragon.level().damageSources().mobAttack(dragon), chargeDmg);
                    Vec3 pushDir = target.position().subtract(dragon.position()).normalize();
                    target.setDeltaMovement(pushDir.multiply(3.0, 1.5, 3.0));
                    target.hurtMarked = true;
                    dragon.shootFireballAt(target); // Follow-up fireball after charge
                }
                state = DragonState.CIRCLE;
                stateTicks = 0;
                chargeTarget = null;
                circleAngle = Math.atan2(dragon.getZ(), dragon.getX());
                circleRadius = 38 + dragon.getRandom().nextDouble() * 14;
                circleHeight = 80 + dragon.getRandom().nextDouble() * 14;
            }
        }

        private void tickStrafe(LivingEntity target, int cooldownScale) {
            if (target == null) { state = DragonState.CIRCLE; stateTicks = 0; burstCount = 0; burstCooldown = 0; return; }

            // Higher strafe passes
            double hoverX = target.getX() + Math.cos(stateTicks * 0.05) * 14;
            double hoverY = target.getY() + 22;
            
            if (dragon.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
                hoverY = Math.min(170, hoverY);
            }
            
            double hoverZ = target.getZ() + Math.sin(stateTicks * 0.05) * 14;
            steerToward(hoverX, hoverY, hoverZ, 0.5);

            // The volley holds 5, 7 or 10 shots by phase, spaced 12, 6 or 3 ticks apart.
            // burstCount advances even when shootFireballAt returned early because of the shared
            // cooldown, so fewer fireballs than counted may fly.
            if (burstCooldown > 0) { burstCooldown--; }
            else if (burstCount < (enteredPhase3 ? 10 : enteredPhase2 ? 7 : 5)) {
                // Read before the aimed shot, because that shot sets the shared cooldown.
                boolean volleyReady = dragon.fireballCooldown <= 0;
                dragon.shootFireballAt(target);
                
                // Every other shot, also aim at a random spot near the target. The spread shot
                // belongs to the aimed shot's volley, so the cooldown that shot just set does not
                // hold it back.
                if (burstCount % 2 == 0 && volleyReady) {
                    // The spread point lies within 2 blocks of the target on x and z, at the
                    // target's feet.
                    Vec3 spread = target.position().add(
                        (dragon.getRandom().nextDouble() - 0.5) * 4,
                        0,
                        (dragon.getRandom().nextDouble() - 0.5) * 4
                    );
                    dragon.fireballCooldown = 0;
                    dragon.shootFireballToward(spread);
                }
                
                burstCount++;
                burstCooldown = 12 / cooldownScale;
            }

            // The strafe ends only after the full count and more than 120 ticks, so a quick volley
            // keeps hovering until tick 121.
            if (burstCount >= (enteredPhase3 ? 10 : enteredPhase2 ? 7 : 5) && stateTicks > 120) {
                state = DragonState.CIRCLE;
                stateTicks = 0;
                burstCount = 0;
                burstCooldown = 0;
                circleAngle = Math.atan2(dragon.getZ(), dragon.getX());
                circleRadius = 38 + dragon.getRandom().nextDouble() * 14;
                circleHeight = 80 + dragon.getRandom().nextDouble() * 14;
            }
        }

        private void tickLandStrike(LivingEntity target) {
            if (target == null) { state = DragonState.CIRCLE; stateTicks = 0; return; }

            // The dive aims at the target itself. In the arena, x and z are clamped to [-100, 100]
            // and y is kept at 60 or above.
            double diveX = target.getX();
            double diveY = target.getY();
            double diveZ = target.getZ();
            
            if (dragon.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
                diveX = Math.max(-100, Math.min(100, diveX));
                // Keep the dive above the arena floor
                diveY = Math.max(60, diveY);
                diveZ = Math.max(-100, Math.min(100, diveZ));
            }

            steerToward(diveX, diveY, diveZ, 1.2);

            Vec3 vel = dragon.getDeltaMovement();
            // Dive speed is capped at 2.5 blocks per tick.
            if (vel.length() > 2.5) dragon.setDeltaMovement(vel.normalize().scale(2.5));

            // Impact happens once the dragon is no more than 6 blocks above the target's feet, or
            // after 150 ticks even if it never got close.
            if (dragon.getY() <= target.getY() + 6.0 || stateTicks > 150) {
                if (dragon.level() instanceof ServerLevel sl) {
                    float smashDmg = enteredPhase3 ? 180f : enteredPhase2 ? 140f : 120f;
                    int smashRadius = enteredPhase3 ? 18 : enteredPhase2 ? 14 : 10;

                    // The area is the dragon's bounding box grown by the radius on every side, a
                    // box rather than a sphere, so corners reach further. Every living entity in
                    // it except the dragon takes the hit, including the target, and is thrown
                    // outward.
                    sl.getEntitiesOfClass(LivingEntity.class, dragon.getBoundingBox().inflate(smashRadius))
                        .forEach(entity -> {
                            if (entity == dragon) return;
                            entity.hurt(sl.damageSources().mobAttack(dragon), smashDmg);
                            Vec3 away = entity.position().subtract(dragon.position()).normalize();
                            entity.setDeltaMovement(away.multiply(2.5, 2.0, 2.5));
                            entity.hurtMarked = true;
                        });

                    // Destroy blocks around impact zone
                    int destroyRadius = enteredPhase3 ? 7 : enteredPhase2 ? 5 : 4;
                    destroySphereOfBlocks(sl, dragon.blockPosition(), destroyRadius);

                    if (enteredPhase2) {
                        // Bolts are spread evenly on a 6-block ring around the target: 4 bolts at
                        // 90 degrees apart in phase 2, 8 at 45 degrees in phase 3.
                        int bolts = enteredPhase3 ? 8 : 4;
                        for (int i = 0; i < bolts; i++) {
                            double angle = (2 * Math.PI / bolts) * i;
                            double lx = target.getX() + Math.cos(angle) * 6;
                            double lz = target.getZ() + Math.sin(angle) * 6;
                            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(sl);
                            if (bolt != null) {
                                bolt.setPos(lx, target.getY(), lz);
                                sl.addFreshEntity(bolt);
                            }
                        }
                    }

                    sl.playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(),
                            SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 6.0F, 0.6F);
                }

                // Pop up high after strike
                dragon.setDeltaMovement(0, 1.5, 0);
                dragon.hasImpulse = true;

                state = DragonState.CIRCLE;
                stateTicks = 0;
                circleAngle = Math.atan2(dragon.getZ(), dragon.getX());
                circleRadius = 38 + dragon.getRandom().nextDouble() * 14;
                circleHeight = 80 + dragon.getRandom().nextDouble() * 14;
            }
        }

        private void tickBlockHunt(LivingEntity target, int cooldownScale) {
            if (target == null) {
                state = DragonState.CIRCLE;
                stateTicks = 0;
                return;
            }

            // Fly low and destroy blocks
            double huntX = target.getX();
            // The dragon hovers 5 blocks above the target. In the arena x and z are clamped to
            // [-100, 100] and height is capped at 170.
            double huntY = target.getY() + 5;
            double huntZ = target.getZ();
            
            if (dragon.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
                huntX = Math.max(-100, Math.min(100, huntX));
                huntY = Math.min(170, huntY);
                huntZ = Math.max(-100, Math.min(100, huntZ));
            }

            steerToward(huntX, huntY, huntZ, 0.55);

            // Continuously break blocks nearby
            if (stateTicks % 5 == 0) {
                destroyNearbyPlayerBlocks(target);
            }

            if (stateTicks > 100) {
                state = DragonState.CIRCLE;
                stateTicks = 0;
                circleAngle = Math.atan2(dragon.getZ(), dragon.getX());
                circleRadius = 38 + dragon.getRandom().nextDouble() * 14;
                circleHeight = 80 + dragon.getRandom().nextDouble() * 14;
            }
        }

        // ── SMOOTH FLIGHT STEERING ──────────────────────────────────────────

        private void steerToward(double tx, double ty, double tz, double speed) {
            // Does nothing within half a block of the point, which keeps the dragon from jittering
            // around its goal.
            Vec3 toTarget = new Vec3(tx - dragon.getX(), ty - dragon.getY(), tz - dragon.getZ());
            double dist = toTarget.length();
            if (dist < 0.5) return;

            Vec3 direction = toTarget.normalize();

            // Smoothly accelerate toward target direction (lerp current velocity)
            Vec3 current = dragon.getDeltaMovement();
            Vec3 desired = direction.scale(speed);
            // Each call closes 15% of the gap between the current and desired velocity. For
            // example, from rest with speed 0.5 along x, x velocity becomes 0.075, then 0.139 on
            // the next call.
            Vec3 newVel = current.add(
                    (desired.x - current.x) * 0.15,
                    (desired.y - current.y) * 0.15,
                    (desired.z - current.z) * 0.15
            );

            dragon.setDeltaMovement(newVel);
            dragon.hasImpulse = true;

            // Rotate dragon to face movement direction smoothly
            double dx = tx - dragon.getX();
            double dy = ty - dragon.getY();
            double dz = tz - dragon.getZ();
            double dh = Math.sqrt(dx * dx + dz * dz);
            // Subtracting 90 turns the math angle into Minecraft yaw, where 0 faces +Z: a point
            // straight ahead on +Z gives atan2(1, 0) = 90 degrees, so yaw 0. Pitch is negated
            // because negative pitch looks up.
            float targetYaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
            float targetPitch = (float) -(Math.atan2(dy, dh) * (180.0 / Math.PI));

            // Lerp rotation for smooth turning
            float currentYaw = dragon.getYRot();
            float currentPitch = dragon.getXRot();
            // Yaw turns at most 12 degrees per call and pitch at most 8, so sharp turns take
            // several ticks.
            float newYaw = lerpAngle(currentYaw, targetYaw, 12f);
            float newPitch = lerpAngle(currentPitch, targetPitch, 8f);

            dragon.setYRot(newYaw);
            dragon.yBodyRot = newYaw;
            dragon.yHeadRot = newYaw;
            dragon.setXRot(newPitch);
            dragon.getLookControl().setLookAt(tx, ty, tz, 60f, 60f);
        }

        private float lerpAngle(float start, float end, float maxStep) {
            // The difference is wrapped into [-180, 180) to take the short way round, clamped to
            // maxStep, and the result is wrapped into [0, 360). For example, from 350 to 10 the
            // difference -340 becomes 20, is clamped to 12, and 362 wraps to 2.
            float diff = end - start;
            while (diff < -180) diff += 360;
            while (diff >= 180) diff -= 360;
            if (diff > maxStep) diff = maxStep;
            if (diff < -maxStep) diff = -maxStep;
            float result = start + diff;
            while (result < 0) result += 360;
            while (result >= 360) result -= 360;
            return result;
        }

        // ── DESTRUCTION ──────────────────────────────────────────────────────

        private void roar() {
            // Pitch varies between 0.7 and 1.0 so repeated roars do not all sound the same.
            dragon.level().playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(),
                    SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 6.0F,
                    0.7F + dragon.getRandom().nextFloat() * 0.3F);
        }

        /**
         * Loops over the cube of side 2r + 1 and keeps cells with x² + y² + z² ≤ r², giving a
         * sphere. Air, bedrock, the unusable Omega block and portal blocks are skipped so the exit
         * portal survives. destroyBlock with false drops nothing.
         */
        private void destroySphereOfBlocks(ServerLevel sl, BlockPos center, int radius) {
            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        if (x * x + y * y + z * z <= radius * radius) {
                            BlockPos bp = center.offset(x, y, z);
                            BlockState bs = sl.getBlockState(bp);
                            if (!bs.isAir() && !bs.is(Blocks.BEDROCK)
                                    && !bs.is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())
                                    && !bs.is(ModBlocks.OMEGA_PORTAL.get())) {
                                sl.destroyBlock(bp, false);
                            }
                        }
                    }
                }
            }
        }

        private void breakBlocksInPath() {
            if (!(dragon.level() instanceof ServerLevel sl)) return;
            Vec3 moveDir = dragon.getDeltaMovement();
            if (moveDir.length() < 0.05) return;
            Vec3 look = moveDir.normalize();
            // Samples 8 points 1.5 blocks apart, reaching 12 blocks ahead along the normalized
            // velocity. Below 0.05 speed there is no clear direction, so nothing is broken.
            for (int i = 1; i <= 8; i++) {
                Vec3 checkPos = dragon.position().add(look.scale(i * 1.5));
                BlockPos bp = BlockPos.containing(checkPos.x, checkPos.y, checkPos.z);
                BlockState bs = sl.getBlockState(bp);
                if (!bs.isAir() && !bs.is(Blocks.BEDROCK)
                        && !bs.is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())
                        && !bs.is(ModBlocks.OMEGA_PORTAL.get())) {
                    sl.destroyBlock(bp, false);
                }
            }
        }

        private void destroyNearbyPlayerBlocks(LivingEntity target) {
            if (!(dragon.level() instanceof ServerLevel sl)) return;
            // Destroy blocks at random locations around the target
            int radius = 40;
            BlockPos center = target.blockPosition();
            for (int i = 0; i < 60; i++) {
                // Offsets are x and z in [-40, 39] and y in [-5, 14] around the target's block.
                // Each of the 60 attempts hits at most one block and skips the same protected
                // blocks as the other destruction methods.
                int rx = dragon.getRandom().nextInt(radius * 2) - radius;
                int ry = dragon.getRandom().nextInt(20) - 5;
                int rz = dragon.getRandom().nextInt(radius * 2) - radius;
                BlockPos bp = center.offset(rx, ry, rz);
                BlockState bs = sl.getBlockState(bp);
                if (!bs.isAir() && !bs.is(Blocks.BEDROCK) && !bs.is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())
                        && !bs.is(ModBlocks.OMEGA_PORTAL.get())) {
                    if (bp.getY() >= 64) { // Leave blocks below y 64 untouched
                        sl.destroyBlock(bp, false);
                    }
                }
            }
        }
    }
}
