/*
 * A mace whose right-click fires a power chosen in the stack's OmegaSettings; shift-right-click
 * opens the Omega configuration screen on the client instead. The server reads a power mode from
 * bits of the settings' effects bitmask and runs one of five powers: flamethrower cone, fireball,
 * lightning, explosion or telekinesis. All powers are blocked in the Omega Void dimension.
 * Lightning, explosion and telekinesis aim with getLookTarget, a stepped march along the player's
 * view. Telekinesis keeps each player's grabbed entity id in ModEvents.GRABBED_ENTITIES from one
 * use to the next.
 */
package com.renvivan.item;

import com.renvivan.event.ModEvents;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModDimensions;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class OmegaVoidMaceItem extends MaceItem {
    public OmegaVoidMaceItem(Item.Properties properties) {
        super(properties);
    }

    public static int getMacePowerMode(ModDataComponents.OmegaSettings settings) {
        // The mode is bits 20 to 22 of effectsBitmask, so it ranges from 0 to 7; only 1 to 5 do
        // anything. For example, a bitmask of 0x300000 gives (0x300000 >> 20) & 7 = 3, which is
        // lightning.
        return (settings.effectsBitmask() >> 20) & 0x07;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        // Sneaking is checked before the side, so a sneaking player never fires a power on either
        // side.
        if (player.isShiftKeyDown()) {
            // Open the full GUI config screen when shift-right-clicking
            if (world.isClientSide()) {
                ClientItemHelper.openOmegaConfigScreen(hand);
            }
            return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), world.isClientSide());
        }

        if (!world.isClientSide()) {
            ItemStack stack = player.getItemInHand(hand);
            ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
            // A stack without the settings component does nothing when used.
            if (settings != null) {
                triggerMacePower(world, player, stack, settings);
            }
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), world.isClientSide());
    }

    private void triggerMacePower(Level world, Player player, ItemStack stack, ModDataComponents.OmegaSettings settings) {
        // This check runs on the server, so the message is sent by the server-side player.
        if (world.dimension() == ModDimensions.OMEGA_VOID_KEY) {
            player.sendSystemMessage(Component.literal("§cThe Omega Void Mace's magical powers are suppressed in this dimension!"));
            return;
        }

        int powerMode = getMacePowerMode(settings);
        if (powerMode == 0) return; // No power selected

        if (powerMode == 1) { // Flamethrower
            Vec3 start = player.getEyePosition();
            Vec3 look = player.getLookAngle();
            double range = settings.flameRange();

            // Ignite living entities in range and facing cone
            for (LivingEntity entity : world.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(range))) {
                if (entity == player) continue;
                Vec3 dir = entity.position().subtract(start).normalize();
                // A dot product above 0.9 keeps entities within about 25.8 degrees of the look
                // direction, measured from the eyes to the entity's feet. Entities must also be
                // closer than range.
                if (dir.dot(look) > 0.9 && player.distanceTo(entity) < range) {
                    entity.setRemainingFireTicks(settings.flameTicks());
                    entity.hurt(world.damageSources().mobAttack(player), (float) settings.flameDamage());
                }
            }

            if (world instanceof ServerLevel serverLevel) {
                // Twenty flame particles are spaced 0.7 blocks apart along the look line, reaching
                // 13.3 blocks, and each is jittered by up to ±0.1. This length is fixed and does
                // not follow flameRange.
                for (int i = 0; i < 20; i++) {
                    double spread = 0.2;
                    double dx = start.x + look.x * (i * 0.7) + (serverLevel.random.nextDouble() - 0.5) * spread;
                    double dy = start.y + look.y * (i * 0.7) + (serverLevel.random.nextDouble() - 0.5) * spread;
                    double dz = start.z + look.z * (i * 0.7) + (serverLevel.random.nextDouble() - 0.5) * spread;
                    serverLevel.sendParticles(ParticleTypes.FLAME, dx, dy, dz, 1, 0, 0, 0, 0);
                }
            }
        } else if (powerMode == 2) { // Fireball
            Vec3 look = player.getLookAngle();
            LargeFireball fireball = new LargeFireball(EntityType.FIREBALL, world);
            fireball.setOwner(player);
            Vec3 spawnPos = player.getEyePosition().add(look.scale(1.5));
            // The fireball spawns 1.5 blocks ahead of the eyes along the look direction, lowered
            // by 0.2.
            fireball.setPos(spawnPos.x, spawnPos.y - 0.2, spawnPos.z);
            // The velocity points along look with speed fireballSpeed and zero inaccuracy.
            fireball.shoot(look.x, look.y, look.z, (float) settings.fireballSpeed(), 0.0F);

            // Modify explosion power via reflection as it's private in LargeFireball
            int explosionPower = (int) settings.fireballPower();
            try {
                Field field = LargeFireball.class.getDeclaredField("explosionPower");
                field.setAccessible(true);
                field.setInt(fireball, explosionPower);
            } catch (Exception e) { }

            world.addFreshEntity(fireball);
        } else if (powerMode == 3) { // Lightning
            AtomicReference<LivingEntity> target = new AtomicReference<>();
            // lightningRange limits the march. With lock true, the strike lands on the first
            // living entity found near the ray.
            Vec3 pos = getLookTarget(player, world, settings.lightningRange(), true, target);

            int count = settings.lightningCount();
            for (int i = 0; i < count; i++) {
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(world);
                if (bolt != null) {
                    // The first bolt lands exactly on the target; later bolts scatter up to 1.5
                    // blocks in X and Z. A count of zero or less spawns no bolts.
                    double offsetX = (i == 0) ? 0 : (world.random.nextDouble() - 0.5) * 3.0;
                    double offsetZ = (i == 0) ? 0 : (world.random.nextDouble() - 0.5) * 3.0;
                    bolt.setPos(pos.x + offsetX, pos.y, pos.z + offsetZ);
                    world.addFreshEntity(bolt);
                }
            }
        } else if (powerMode == 4) { // Explosion
            AtomicReference<LivingEntity> target = new AtomicReference<>();
            // The reach here is fixed at 60 blocks, not taken from the settings.
            Vec3 pos = getLookTarget(player, world, 60.0, true, target);

            float power = (float) settings.explosionPower();
            // MOB lets the explosion break blocks subject to the mob griefing rule; NONE leaves
            // blocks intact.
            Level.ExplosionInteraction interaction = settings.explosionBreak()
                    ? Level.ExplosionInteraction.MOB
                    : Level.ExplosionInteraction.NONE;
            world.explode(player, pos.x, pos.y, pos.z, power, settings.explosionFire(), interaction);
        } else if (powerMode == 5) { // TELEKINESIS
            // Each player toggles between two states: the first use grabs, the next use throws and
            // removes the entry, even if the grabbed entity is no longer found in this level.
            Integer grabbedId = ModEvents.GRABBED_ENTITIES.get(player.getUUID());
            if (grabbedId != null) {
                Entity grabbed = world.getEntity(grabbedId);
                if (grabbed != null) {
                    // Throw
                    Vec3 look = player.getLookAngle();
                    double force = settings.telekinesisForce();
                    grabbed.setDeltaMovement(look.scale(force));
                    // hurtMarked makes the new motion get sent to clients, and resetting
                    // fallDistance clears any fall damage built up before the throw.
                    grabbed.hurtMarked = true;
                    grabbed.fallDistance = 0;
                }
                ModEvents.GRABBED_ENTITIES.remove(player.getUUID());
            } else {
                // Try to grab entity
                AtomicReference<LivingEntity> target = new AtomicReference<>();
                // Only the target output matters here; the returned position is ignored, and the
                // grab silently fails if no entity is found.
                getLookTarget(player, world, settings.telekinesisRange(), true, target);

                if (target.get() != null) {
                    ModEvents.GRABBED_ENTITIES.put(player.getUUID(), target.get().getId());
                    player.sendSystemMessage(Component.literal("§dGrabbed " + target.get().getDisplayName().getString() + "! Right-click to throw."));
                }
            }
        }
    }

    /**
     * Marches from the eyes along the look vector in 0.5-block steps while d is below range. For
     * example, range 10 tests 20 points, d = 0 to 9.5. With lock, each point first checks a
     * 3-block cube and returns the first living entity other than the player, storing it in
     * targetOut. Otherwise, the first non-air block stops the march at that point.
     */
    private Vec3 getLookTarget(Player player, Level world, double range, boolean lock, AtomicReference<LivingEntity> targetOut) {
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        for (double d = 0; d < range; d += 0.5) {
            Vec3 current = start.add(look.scale(d));
            if (lock) {
                List<LivingEntity> entities = world.getEntitiesOfClass(LivingEntity.class, new AABB(current.x - 1.5, current.y - 1.5, current.z - 1.5, current.x + 1.5, current.y + 1.5, current.z + 1.5));
                // Entities are taken in the order getEntitiesOfClass returns them, so the one
                // chosen is not necessarily the nearest.
                for (LivingEntity e : entities) {
                    if (e == player) continue;
                    targetOut.set(e);
                    return e.position();
                }
            }
            BlockPos bp = BlockPos.containing(current.x, current.y, current.z);
            if (!world.getBlockState(bp).isAir()) {
                return current;
            }
        }
        // When nothing is hit, the point at full range is returned and targetOut stays unset, as
        // it also does on a block hit.
        return start.add(look.scale(range));
    }
}
