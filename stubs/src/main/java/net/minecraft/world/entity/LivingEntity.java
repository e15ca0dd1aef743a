// Stand-in for Minecraft's LivingEntity, written for this project; not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import org.jetbrains.annotations.Nullable;

// Health (in entity data), attributes, effects, equipment, damage and death. Damage is applied as
// LivingDamageEvent.Pre leaves it: no armour, no invulnerability time.
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.EMPTY);
    public float xxa, yya, zza;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public int deathTime;
    protected boolean dead;
    private float speed;
    @Nullable private LivingEntity lastHurtByMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS);
    }

    // ---- attributes and health ----

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }

    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth()))); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    public float getSpeed() { return speed; }

    @Override
    protected double getDefaultGravity() { return 0.08; }

    // ---- damage and death ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isInvulnerableTo(source) || isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && (fireImmune() || hasEffect(MobEffects.FIRE_RESISTANCE))) return false;
        LivingDamageEvent.Pre event = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = event.getNewDamage();
        if (damage > 0.0F && !isDeadOrDying()) setHealth(getHealth() - damage);
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        if (isDeadOrDying()) die(source);
        return true;
    }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    @Override
    protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0F); }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (!level().isClientSide) dropAllDeathLoot(source);
        level().broadcastEntityEvent(this, (byte) 3);
    }

    // What the entity carries becomes item entities; LivingDropsEvent may change or cancel them.
    protected void dropAllDeathLoot(DamageSource source) {
        // Only carried items drop in this stub, with no loot table and no experience, unlike
        // Minecraft's LivingEntity, which adds both.
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : collectDeathDrops()) {
            if (stack.isEmpty()) continue;
            ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
            item.setDefaultPickUpDelay();
            drops.add(item);
        }
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, source.getEntity() instanceof Player);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        for (ItemEntity item : event.getDrops()) level().addFreshEntity(item);
    }

    protected List<ItemStack> collectDeathDrops() {
        List<ItemStack> out = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot == EquipmentSlot.BODY) continue;
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) {
                out.add(stack.copy());
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
        return out;
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide && !isRemoved() && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    // LivingFallEvent first; then one point per block beyond three.
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /**
     * An accepted effect simply replaces the old instance, and no NeoForge effect event is posted.
     * Minecraft merges the two through MobEffectInstance.update, keeping a weaker but longer
     * effect as a hidden one, and posts applicable and added events.
     */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        MobEffect key = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(key);
        if (old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration())) return false;
        activeEffects.put(key, instance);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect.value()) != null; }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }

    protected void tickEffects() { activeEffects.values().removeIf(e -> !e.tick()); }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems.get(slot.getIndex());
            case HUMANOID_ARMOR -> armorItems.get(slot.getIndex());
            // BODY always reads as empty and cannot be set in this stub, whereas Minecraft's Mob
            // stores a body armour item for that slot.
            default -> ItemStack.EMPTY;
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems.set(slot.getIndex(), stack);
            case HUMANOID_ARMOR -> armorItems.set(slot.getIndex(), stack);
            default -> { }
        }
    }

    public Iterable<ItemStack> getArmorSlots() { return armorItems; }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
        swingingArm = hand;
    }

    protected void updateSwingTime() {
        // The swing always lasts six ticks in this stub, while Minecraft lengthens or shortens it
        // with haste and mining fatigue.
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
    }

    // ---- ticking and movement ----

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) tickEffects();
        aiStep();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (isDeadOrDying()) tickDeath();
        for (Entity p : getPassengers()) positionRider(p);
    }

    // Server AI first, then movement. Players are moved by their owner (test or client), not here.
    public void aiStep() {
        if (!level().isClientSide && !isDeadOrDying()) serverAiStep();
        updateSwingTime();
        if (isDeadOrDying() || isPassenger() || this instanceof Player) return;
        if (!level().isClientSide || isControlledByLocalInstance()) travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {}

    // True only on the client, for an entity steered by the local player.
    public boolean isControlledByLocalInstance() {
        // Minecraft's version checks whether the controlling player is the local one, and when no
        // player controls the entity it falls back to isEffectiveAi.
        return getControllingPassenger() instanceof net.minecraft.client.player.LocalPlayer;
    }

    // Adds the input (turned by yaw) times the speed, applies gravity, moves, then damps.
    public void travel(Vec3 input) {
        float moveSpeed;
        if (getControllingPassenger() instanceof Player rider) {
            tickRidden(rider, input);
            input = getRiddenInput(rider, input);
            moveSpeed = getRiddenSpeed(rider);
        } else {
            moveSpeed = speed > 0.0F ? speed : (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
        }
        Vec3 push = relativeInput(input, moveSpeed * 0.1F, getYRot());
        setDeltaMovement(getDeltaMovement().add(push).add(0.0, -getGravity(), 0.0));
        move(MoverType.SELF, getDeltaMovement());
        // Damping is the same in air, on ground and in fluids in this stub. Minecraft scales the
        // push and the horizontal damping by the friction of the block below and handles water,
        // lava and gliding separately.
        setDeltaMovement(getDeltaMovement().multiply(0.91, 0.98, 0.91));
    }

    private static Vec3 relativeInput(Vec3 input, float scale, float yRot) {
        double len = input.x * input.x + input.y * input.y + input.z * input.z;
        if (len < 1.0E-7) return Vec3.ZERO;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(scale);
        double sin = Math.sin(Math.toRadians(yRot)), cos = Math.cos(Math.toRadians(yRot));
        return new Vec3(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin);
    }

    protected void tickRidden(Player player, Vec3 input) {}

    protected Vec3 getRiddenInput(Player player, Vec3 input) { return input; }

    protected float getRiddenSpeed(Player player) { return getSpeed(); }

    // ---- saving ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only health and death time are saved, so active effects are lost on a save and reload in
        // this stub. Minecraft also stores effects, attributes and hurt timers.
        tag.putFloat("Health", getHealth());
        tag.putInt("DeathTime", deathTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        deathTime = tag.getInt("DeathTime");
    }
}
