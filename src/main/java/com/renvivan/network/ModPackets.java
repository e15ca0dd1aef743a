/*
 * Defines the mod's custom network payloads and the handlers that act on them. Registration binds
 * each payload type to its stream codec and a handler, and every handler is deferred through
 * enqueueWork so it runs on the game thread, not the network thread. Most payloads go from client
 * to server and do one of four things: rewrite the settings component on a held item, change a
 * dragon the sender owns, trigger a dragon ability, or open a menu. Only the erase request goes
 * from server to client. Confirmation depends on PENDING_ERASES holding the request last sent to
 * that player. The dragon handlers share player persistent-data keys that record where the dragon
 * was last placed.
 */
package com.renvivan.network;

import com.renvivan.entity.OmegaDragon;
import com.renvivan.event.ModEvents;
import com.renvivan.gui.ClientGuiHelper;
import com.renvivan.gui.OmegaBagMenu;
import com.renvivan.gui.OmegaDragonMenu;
import com.renvivan.item.OmegaArmorItem;
import com.renvivan.item.OmegaAxeItem;
import com.renvivan.item.OmegaBagItem;
import com.renvivan.item.OmegaPickaxeItem;
import com.renvivan.item.OmegaShovelItem;
import com.renvivan.item.OmegaSwordItem;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModEntities;
import com.renvivan.worldgen.WorldErasureQueue;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Only static members. register must be given the payload registration event before any of these
 * payloads can be sent or received.
 */
public class ModPackets {
    /**
     * The erase each player was last asked to confirm; a confirmation runs only that one. Weak
     * keys let the entry go with the player.
     */
    public static final Map<Player, RequestEraseConfirmationPacket> PENDING_ERASES = new WeakHashMap<>();

    /**
     * Registers everything under the renvivan namespace, and each TYPE id below uses that same
     * namespace. The direction chosen per payload decides which side accepts it: playToServer
     * payloads are handled only by the server and playToClient only by the client. The handlers
     * change item stacks, entities and levels, which is why each one is queued with enqueueWork
     * rather than run directly on arrival.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("renvivan");

        // The client sends a complete settings record plus a hand. The server applies it to
        // whatever stack is in that hand when the queued work runs.
        registrar.playToServer(UpdateOmegaSettingsPacket.TYPE, UpdateOmegaSettingsPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleUpdateSettings(payload, context));
        });

        registrar.playToServer(ToggleFlightPacket.TYPE, ToggleFlightPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleToggleFlight(payload, context));
        });

        registrar.playToServer(ToggleVeinMinePacket.TYPE, ToggleVeinMinePacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleToggleVeinMine(payload, context));
        });

        // The one payload the server sends to the client. Its handler opens a screen, so it runs
        // only on the client.
        registrar.playToClient(RequestEraseConfirmationPacket.TYPE, RequestEraseConfirmationPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleRequestEraseClient(payload, context));
        });

        // Completes the round trip started by the erase request: the client echoes back the
        // position, radius and operation type it was shown.
        registrar.playToServer(ConfirmErasePacket.TYPE, ConfirmErasePacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleConfirmEraseServer(payload, context));
        });

        registrar.playToServer(UpdateDragonSettingsPacket.TYPE, UpdateDragonSettingsPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleUpdateDragonSettings(payload, context));
        });

        registrar.playToServer(DragonShootPacket.TYPE, DragonShootPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleDragonShoot(payload, context));
        });

        registrar.playToServer(DragonTeleportPacket.TYPE, DragonTeleportPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleDragonTeleport(payload, context));
        });

        registrar.playToServer(DragonRoarPacket.TYPE, DragonRoarPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleDragonRoar(payload, context));
        });

        registrar.playToServer(DragonSingularityPacket.TYPE, DragonSingularityPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleDragonSingularity(payload, context));
        });

        registrar.playToServer(OpenDragonInventoryPacket.TYPE, OpenDragonInventoryPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleOpenDragonInventory(payload, context));
        });

        registrar.playToServer(SwitchTabPacket.TYPE, SwitchTabPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleSwitchTab(payload, context));
        });

        registrar.playToServer(OpenWornBagPacket.TYPE, OpenWornBagPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleOpenWornBag(payload, context));
        });
    }

    /**
     * Acts only if the stack in the named hand already carries OMEGA_SETTINGS, so an empty hand or
     * an ordinary item is left unchanged. The attribute and enchantment components are rebuilt
     * from the packet values and replace what the stack had. After that, the settings component
     * itself is overwritten.
     */
    private static void handleUpdateSettings(UpdateOmegaSettingsPacket packet, IPayloadContext context) {
        Player player = context.player();
        ItemStack stack = player.getItemInHand(packet.hand());
        if (!stack.isEmpty() && stack.has(ModDataComponents.OMEGA_SETTINGS.get())) {
            // Update attributes for the specific item
            if (stack.getItem() instanceof OmegaArmorItem armor) {
                // All three modifiers are bound to the armor's own slot group, so they count only
                // while the piece is worn there. Setting the component replaces the stack's
                // previous modifiers, including the item's default ones, with exactly these three.
                ItemAttributeModifiers modifiers = ItemAttributeModifiers.builder()
                        .add(Attributes.ARMOR, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "armor_defense"), packet.settings().armorDefense(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(armor.getEquipmentSlot()))
                        .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "armor_toughness"), packet.settings().armorToughness(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(armor.getEquipmentSlot()))
                        .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "armor_knockback"), packet.settings().armorKnockbackRes(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(armor.getEquipmentSlot()))
                        .build();
                stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
            } else if (stack.getItem() instanceof OmegaSwordItem || stack.getItem() instanceof OmegaAxeItem) {
                // An axe matches this branch, so it gets weapon modifiers and not the tool
                // enchantments below. The attack speed modifier subtracts 4.0, the player's base
                // attack speed, so the final value equals the requested one. For example, a
                // setting of 1.6 gives a modifier of -2.4, and 4.0 - 2.4 = 1.6.
                ItemAttributeModifiers modifiers = ItemAttributeModifiers.builder()
                        .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "weapon_damage"), packet.settings().damage(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                        .add(Attributes.ATTACK_SPEED, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "weapon_speed"), packet.settings().attackSpeed() - 4.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                        .build();
                stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
            }

            if (stack.getItem() instanceof OmegaPickaxeItem || stack.getItem() instanceof OmegaShovelItem) {
                // Starts from an empty set, so every enchantment the stack had is dropped. With
                // silk touch off and fortune at 0, the stack ends with no enchantments at all.
                ItemEnchantments.Mutable builder = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
                Registry<Enchantment> registry = player.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
                
                if (packet.settings().silkTouch()) {
                    builder.set(registry.getHolderOrThrow(Enchantments.SILK_TOUCH), 1);
                }
                // Fortune is added only for a positive level; 0 or a negative value leaves it out
                // entirely.
                if (packet.settings().fortune() > 0) {
                    builder.set(registry.getHolderOrThrow(Enchantments.FORTUNE), packet.settings().fortune());
                }
                
                stack.set(DataComponents.ENCHANTMENTS, builder.toImmutable());
            }

            // Written last, and for every stack that had the component, including items matched by
            // none of the branches above.
            stack.set(ModDataComponents.OMEGA_SETTINGS.get(), packet.settings());
        }
    }

    /**
     * Flips flightEnabled on the main-hand stack only; an off-hand item with settings is not
     * touched. The null check guards the get even though has() was just true.
     */
    private static void handleToggleFlight(ToggleFlightPacket packet, IPayloadContext context) {
        Player player = context.player();
        ItemStack stack = player.getMainHandItem();
        if (!stack.isEmpty() && stack.has(ModDataComponents.OMEGA_SETTINGS.get())) {
            ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
            if (settings != null) {
                boolean current = settings.flightEnabled();
                ModDataComponents.OmegaSettings newSettings = settings.withFlightEnabled(!current);
                stack.set(ModDataComponents.OMEGA_SETTINGS.get(), newSettings);
                
                // Reports the new state, so a stack that had flight off now reads ENABLED.
                player.sendSystemMessage(Component.literal("Flight: " + (!current ? "ENABLED" : "DISABLED")));
            }
        }
    }

    private static void handleToggleVeinMine(ToggleVeinMinePacket packet, IPayloadContext context) {
        Player player = context.player();
        ItemStack stack = player.getMainHandItem();
        if (!stack.isEmpty() && stack.has(ModDataComponents.OMEGA_SETTINGS.get())) {
            ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
            if (settings != null) {
                int currentMode = settings.veinMineMode();
                // Example: mode 3 wraps to 0. A negative stored mode is not brought into range: -2
                // becomes (-1) % 4 = -1, which is stored and labelled OFF by the default branch of
                // the switch below.
                int nextMode = (currentMode + 1) % 4; // Cycle 0 -> 1 -> 2 -> 3 -> 0
                
                ModDataComponents.OmegaSettings newSettings = settings.withVeinMineMode(nextMode);
                stack.set(ModDataComponents.OMEGA_SETTINGS.get(), newSettings);
                
                String modeName = switch (nextMode) {
                    case 0 -> "OFF";
                    case 1 -> "SINGLE BLOCK";
                    case 2 -> "FULL VEIN";
                    case 3 -> "ALL MATCHING IN CHUNK";
                    default -> "OFF";
                };
                
                player.sendSystemMessage(Component.literal("Vein Mine Mode: " + modeName));
            }
        }
    }

    /**
     * Runs on the client. It passes the requested position, radius and operation type to the
     * confirmation screen, and the player's answer comes back as ConfirmErasePacket.
     */
    private static void handleRequestEraseClient(RequestEraseConfirmationPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ClientGuiHelper.openConfirmationScreen(packet.pos(), packet.radius(), packet.opType());
        });
    }

    /**
     * Server side of the confirmation. The gamerule is checked before the pending entry is
     * touched, so while erasing is disabled the entry stays in PENDING_ERASES. When the echoed
     * values differ, remove has still cleared the entry, so the player must be asked again before
     * any erase can run.
     */
    private static void handleConfirmEraseServer(ConfirmErasePacket packet, IPayloadContext context) {
        Player player = context.player();
        if (!player.level().getGameRules().getBoolean(ModEvents.RENVIVAN_WORLDERASE_GAMERULE)) {
            player.sendSystemMessage(Component.literal("World erase is disabled by gamerule on this server."));
            return;
        }
        // The client cannot choose what is erased: only the erase the server asked about runs.
        if (!new RequestEraseConfirmationPacket(packet.pos(), packet.radius(), packet.opType()).equals(PENDING_ERASES.remove(player))) return;
        // Reached only on an exact match. Because remove already cleared the entry, a second
        // identical confirmation finds null and does nothing.
        WorldErasureQueue.queueEraseOperation(player.level(), packet.pos(), packet.radius(), packet.opType(), player);
    }

    /**
     * Looks up the dragon by its network entity id, in the sender's own level only. Every value is
     * applied only when the dragon is tame and owned by the sender; otherwise the packet is
     * ignored with no message.
     */
    private static void handleUpdateDragonSettings(UpdateDragonSettingsPacket packet, IPayloadContext context) {
        Player player = context.player();
        if (player.level().getEntity(packet.dragonId()) instanceof OmegaDragon dragon) {
            if (dragon.isTame() && dragon.getOwnerUUID() != null && dragon.getOwnerUUID().equals(player.getUUID())) {
                dragon.setFireballDamage(packet.damage());
                dragon.setFireballSpeed(packet.speed());
                dragon.setFireballMaxCooldown(packet.cooldown());
                dragon.setFireballExplosion(packet.explosion());
                dragon.setSuperSpeedEnabled(packet.superSpeed());
                dragon.setGodModeEnabled(packet.godMode());
                dragon.setAutoShootEnabled(packet.autoShoot());
                // Sitting comes from the packet too, so each settings update also decides whether
                // the dragon sits.
                dragon.setOrderedToSit(packet.isSitting());
            }
        }
    }

    /**
     * Uses the dragon that getTamedDragon returns: the one being ridden, or else the nearest owned
     * dragon within 128 blocks.
     */
    private static void handleDragonShoot(DragonShootPacket packet, IPayloadContext context) {
        Player player = context.player();
        OmegaDragon dragon = getTamedDragon(player);
        if (dragon != null) {
            // Casts the player's line of sight up to 150 blocks, ignoring fluids. On a miss, the
            // result lies at the far end of that ray, so the dragon still fires in the direction
            // the player is looking.
            HitResult hit = player.pick(150.0D, 1.0F, false);
            dragon.shootPhasingFireballToward(hit.getLocation());
        } else if (player.getPersistentData().getBoolean("renvivan.had_tamed_dragon")) {
            // Shown only to players whose persistent data has the had_tamed_dragon flag. Players
            // who never tamed a dragon get no reply, and the roar and singularity handlers follow
            // the same rule.
            player.sendSystemMessage(Component.literal("§cYou need a tamed Omega Dragon nearby to shoot fireballs!"));
        }
    }

    /**
     * Tries three sources in order: an owned dragon among loaded entities in any level, then the
     * recorded UUID and position, and finally a new dragon rebuilt from saved NBT. Each path that
     * succeeds rewrites the dragon_* persistent keys, so the next search starts from the new spot.
     */
    private static void handleDragonTeleport(DragonTeleportPacket packet, IPayloadContext context) {
        Player player = context.player();
        OmegaDragon dragon = findGlobalTamedDragon(player);
        
        if (dragon != null) {
            // Sound and particles play twice: at the departure point before the move, and at the
            // player after it.
            dragon.level().playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 1.0f, 1.0f);
            if (dragon.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.PORTAL, dragon.getX(), dragon.getY() + 1, dragon.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
            }

            // Unseated before the move, so the dragon does not arrive still ordered to sit.
            dragon.setOrderedToSit(false);

            // The cast holds because this runs from a server-bound handler, where the player's
            // level is a ServerLevel. Passing the player's level moves the dragon across
            // dimensions when it was found in another one. The empty set makes all three
            // coordinates absolute, and the dragon keeps its own rotation.
            dragon.teleportTo((ServerLevel)player.level(), player.getX(), player.getY(), player.getZ(), Collections.emptySet(), dragon.getYRot(), dragon.getXRot());

            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 1.0f, 1.0f);
            if (player.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
            }

            // Across dimensions the dragon arrives as a new entity with the same UUID and this one
            // is removed where it was, so the record takes the spot it was sent to.
            player.getPersistentData().putUUID("renvivan.dragon_uuid", dragon.getUUID());
            player.getPersistentData().putDouble("renvivan.dragon_x", player.getX());
            player.getPersistentData().putDouble("renvivan.dragon_y", player.getY());
            player.getPersistentData().putDouble("renvivan.dragon_z", player.getZ());
            player.getPersistentData().putString("renvivan.dragon_dim", player.level().dimension().location().toString());
        } else if (player.getPersistentData().contains("renvivan.dragon_nbt") && player.level() instanceof ServerLevel sl) {
            CompoundTag nbt = player.getPersistentData().getCompound("renvivan.dragon_nbt");
            // create may return null, in which case nothing is spawned and the player gets no
            // message.
            OmegaDragon newDragon = ModEntities.OMEGA_DRAGON.get().create(sl);
            if (newDragon != null) {
                newDragon.load(nbt);
                // load restores the UUID stored in the tag when there is one. Replacing it
                // afterwards gives the spawned dragon its own identity, and this new UUID is what
                // gets recorded below. The saved compound stays in persistent data.
                newDragon.setUUID(UUID.randomUUID());
                // Placed at the player's position and facing, not at whatever position the saved
                // data held.
                newDragon.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
                newDragon.setOrderedToSit(false);
                sl.addFreshEntity(newDragon);

                player.getPersistentData().putUUID("renvivan.dragon_uuid", newDragon.getUUID());
                player.getPersistentData().putDouble("renvivan.dragon_x", newDragon.getX());
                player.getPersistentData().putDouble("renvivan.dragon_y", newDragon.getY());
                player.getPersistentData().putDouble("renvivan.dragon_z", newDragon.getZ());
                player.getPersistentData().putString("renvivan.dragon_dim", sl.dimension().location().toString());

                sl.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 1.0f, 1.0f);
                sl.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
            }
        } else if (player.getPersistentData().getBoolean("renvivan.had_tamed_dragon")) {
            player.sendSystemMessage(Component.literal("§cYou do not have a tamed Omega Dragon to teleport!"));
        }
    }
    
    /**
     * Same ownership check as the settings handler. Building and opening the inventory is left to
     * the dragon's own openCustomInventory.
     */
    private static void handleOpenDragonInventory(OpenDragonInventoryPacket packet, IPayloadContext context) {
        Player player = context.player();
        if (player.level().getEntity(packet.dragonId()) instanceof OmegaDragon dragon) {
            if (dragon.isTame() && dragon.getOwnerUUID() != null && dragon.getOwnerUUID().equals(player.getUUID())) {
                dragon.openCustomInventory(player);
            }
        }
    }

    /**
     * The menu the player currently has open decides which switchPage runs. With any other menu
     * open, or none, the packet does nothing.
     */
    private static void handleSwitchTab(SwitchTabPacket packet, IPayloadContext context) {
        Player player = context.player();
        if (player.containerMenu instanceof OmegaBagMenu bagMenu) {
            bagMenu.switchPage(packet.tabIndex());
        } else if (player.containerMenu instanceof OmegaDragonMenu dragonMenu) {
            dragonMenu.switchPage(packet.tabIndex());
        }
    }

    /**
     * Opens the bag worn in the chest slot. The provider captures the chest stack, so the menu
     * title is that stack's hover name, including any custom name.
     */
    private static void handleOpenWornBag(OpenWornBagPacket packet, IPayloadContext context) {
        Player player = context.player();
        if (player instanceof ServerPlayer serverPlayer) {
            ItemStack chestStack = serverPlayer.getItemBySlot(EquipmentSlot.CHEST);
            if (!chestStack.isEmpty() && chestStack.getItem() instanceof OmegaBagItem) {
                serverPlayer.openMenu(new MenuProvider() {
                    @Override
                    public Component getDisplayName() {
                        return chestStack.getHoverName();
                    }

                    @Override
                    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player p) {
                        return new OmegaBagMenu(containerId, playerInventory, null, false);
                    }
                }, buf -> {
                    // These two booleans are the extra data sent with the open-menu request. The
                    // client side must read exactly two booleans, in this order, when it builds
                    // its copy of the menu.
                    buf.writeBoolean(false);
                    buf.writeBoolean(false);
                });
            }
        }
    }

    /**
     * Skipped entirely if getTamedDragon finds no owned dragon. Otherwise, after the growl, it
     * hits every living entity in the dragon's bounding box grown by 25 blocks on each side.
     */
    private static void handleDragonRoar(DragonRoarPacket packet, IPayloadContext context) {
        Player player = context.player();
        OmegaDragon dragon = getTamedDragon(player);
        if (dragon != null) {
            dragon.level().playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.NEUTRAL, 3.0F, 0.8F);
            
            double radius = 25.0;
            // The search area is a box, not a sphere, so targets near its corners can be more than
            // 25 blocks from the dragon's position.
            List<LivingEntity> targets = dragon.level().getEntitiesOfClass(LivingEntity.class, dragon.getBoundingBox().inflate(radius));
            for (LivingEntity target : targets) {
                // Only three kinds of entity are spared: the dragon itself, the sender, and tamed
                // animals the sender owns. Other players and all other mobs are hit.
                if (target == dragon || target == player) continue;
                if (target instanceof TamableAnimal ta && ta.isTame() && player.getUUID().equals(ta.getOwnerUUID())) continue;
                
                // Each target takes 40 damage credited to the dragon as a mob attack. It then gets
                // Wither amplifier 2, which is level III, for 200 ticks, which is 10 seconds.
                target.hurt(dragon.level().damageSources().mobAttack(dragon), 40.0f);
                target.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 2));
                
                Vec3 flingDir = target.position().subtract(dragon.position());
                double dist = flingDir.length();
                // A target exactly at the dragon's position has no direction to normalise, so it
                // is damaged but not flung.
                if (dist > 0) {
                    flingDir = flingDir.normalize();
                    // Horizontal force falls linearly from 2.0 at the dragon to 0 at 25 blocks;
                    // for example, 5 blocks away gives (1 - 5/25) * 2 = 1.6. Beyond 25 blocks, as
                    // in the box corners, it turns negative: 30 blocks gives -0.4, a pull toward
                    // the dragon. The upward 0.8 is added at any distance.
                    double force = (1.0 - (dist / radius)) * 2.0;
                    target.setDeltaMovement(target.getDeltaMovement().add(flingDir.x * force, 0.8, flingDir.z * force));
                    // Flags the velocity change so the server sends it to the client; without it a
                    // player target would not feel the push.
                    target.hurtMarked = true;
                }
            }

            if (dragon.level() instanceof ServerLevel sl) {
                // Draws 24 spokes, one every 15 degrees from 0 to 345, with particles at radii 1,
                // 6, 11, 16 and 21. That is 120 particles in all; radius 26 is never drawn because
                // the loop stops past 25.
                for (int i = 0; i < 360; i += 15) {
                    double rad = Math.toRadians(i);
                    double xOffset = Math.cos(rad);
                    double zOffset = Math.sin(rad);
                    for (double r = 1.0; r <= radius; r += 5.0) {
                        sl.sendParticles(ParticleTypes.DRAGON_BREATH, dragon.getX() + xOffset * r, dragon.getY() + 0.5, dragon.getZ() + zOffset * r, 1, 0, 0.1, 0, 0);
                    }
                }
            }
        } else if (player.getPersistentData().getBoolean("renvivan.had_tamed_dragon")) {
            player.sendSystemMessage(Component.literal("§cYou need a tamed Omega Dragon nearby to use this ability!"));
        }
    }

    /**
     * Only queues the singularity; what it does afterwards is decided by whatever processes
     * ModEvents.ACTIVE_SINGULARITIES. Nothing is queued when the player's level is not a
     * ServerLevel.
     */
    private static void handleDragonSingularity(DragonSingularityPacket packet, IPayloadContext context) {
        Player player = context.player();
        OmegaDragon dragon = getTamedDragon(player);
        if (dragon != null) {
            if (player.level() instanceof ServerLevel sl) {
                // The target position comes from the client and is used as sent.
                ModEvents.ACTIVE_SINGULARITIES.add(new ModEvents.Singularity(sl, player, packet.targetPos()));
            }
        } else if (player.getPersistentData().getBoolean("renvivan.had_tamed_dragon")) {
            player.sendSystemMessage(Component.literal("§cYou need a tamed Omega Dragon nearby to use this ability!"));
        }
    }
    
    /**
     * A dragon the player is riding wins outright if the player owns it. Otherwise the nearest
     * owned dragon in a box grown 128 blocks around the player is chosen, compared by squared
     * distance, which orders results the same as true distance. Returns null when none qualify,
     * and callers treat that as no dragon nearby.
     */
    private static OmegaDragon getTamedDragon(Player player) {
        if (player.getVehicle() instanceof OmegaDragon d && d.isTame() && player.getUUID().equals(d.getOwnerUUID())) {
            return d;
        }
        double searchRadius = 128.0;
        List<OmegaDragon> dragons = player.level().getEntitiesOfClass(OmegaDragon.class, player.getBoundingBox().inflate(searchRadius));
        OmegaDragon nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (OmegaDragon d : dragons) {
            if (d.isTame() && player.getUUID().equals(d.getOwnerUUID())) {
                double dist = player.distanceToSqr(d);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = d;
                }
            }
        }
        return nearest;
    }

    /**
     * Searches every server level with a box reaching 10000 blocks from the player's coordinates,
     * using those same coordinates in each dimension. An owned dragon in the player's own level
     * always wins, nearest first. One from another level is kept only until a same-level dragon
     * appears, because nearestDist stays at MAX_VALUE until then. Among other levels, the first
     * one met is kept.
     */
    private static OmegaDragon findGlobalTamedDragon(Player player) {
        // Without a server, as on a client, there is nothing to search, so the result is null.
        if (player.getServer() == null) return null;
        OmegaDragon foundDragon = null;
        double nearestDist = Double.MAX_VALUE;

        for (ServerLevel sl : player.getServer().getAllLevels()) {
            List<OmegaDragon> dragons = sl.getEntitiesOfClass(OmegaDragon.class, 
                new AABB(player.getX() - 10000, player.getY() - 10000, player.getZ() - 10000, player.getX() + 10000, player.getY() + 10000, player.getZ() + 10000));
            for (OmegaDragon d : dragons) {
                if (d.isTame() && player.getUUID().equals(d.getOwnerUUID())) {
                    if (sl == player.level()) {
                        double dist = player.distanceToSqr(d);
                        if (dist < nearestDist) {
                            nearestDist = dist;
                            foundDragon = d;
                        }
                    } else {
                        if (foundDragon == null) {
                            foundDragon = d;
                        }
                    }
                }
            }
        }
        
        // Used only when no owned dragon was found among loaded entities, and only if a UUID was
        // recorded under the dragon_* keys, as the teleport handler does.
        if (foundDragon == null && player.getPersistentData().hasUUID("renvivan.dragon_uuid")) {
            UUID uuid = player.getPersistentData().getUUID("renvivan.dragon_uuid");
            double x = player.getPersistentData().getDouble("renvivan.dragon_x");
            double y = player.getPersistentData().getDouble("renvivan.dragon_y");
            double z = player.getPersistentData().getDouble("renvivan.dragon_z");
            String dim = player.getPersistentData().getString("renvivan.dragon_dim");

            for (ServerLevel sl : player.getServer().getAllLevels()) {
                if (sl.dimension().location().toString().equals(dim)) {
                    // The stored doubles are cast to int, which truncates toward zero, to pick the
                    // block and therefore the chunk to load.
                    BlockPos pos = new BlockPos((int)x, (int)y, (int)z);
                    ChunkPos chunkPos = new ChunkPos(pos);
                    // Loads that chunk fully, with create set to true, so an entity saved there
                    // can be looked up by UUID.
                    sl.getChunkSource().getChunk(chunkPos.x, chunkPos.z, ChunkStatus.FULL, true);
                    Entity entity = sl.getEntity(uuid);
                    if (entity instanceof OmegaDragon d) {
                        foundDragon = d;
                    }
                    // Stops at the first level whose dimension id matches the stored string. If
                    // that lookup does not return an OmegaDragon, the result stays null.
                    break;
                }
            }
        }
        return foundDragon;
    }

    /**
     * Carries the entire settings record plus the hand it applies to. The codec writes every value
     * flat and reads them back into four grouped sub-records.
     */
    public record UpdateOmegaSettingsPacket(ModDataComponents.OmegaSettings settings, InteractionHand hand) implements CustomPacketPayload {
        /**
         * Each TYPE id must be unique within the registrar and identical on client and server.
         */
        public static final Type<UpdateOmegaSettingsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "update_settings"));
        public static final StreamCodec<FriendlyByteBuf, UpdateOmegaSettingsPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    // Write order is the wire format. The reader consumes values left to right,
                    // which Java guarantees for constructor arguments, so both sides must stay in
                    // step. The groups are 6 values for weapon settings, 12 for tool settings, 8
                    // for armor and mace settings, and 12 for the remaining powers.
                    buf.writeDouble(val.settings.damage());
                    buf.writeBoolean(val.settings.oneShot());
                    buf.writeDouble(val.settings.aoe());
                    buf.writeBoolean(val.settings.executeMode());
                    buf.writeBoolean(val.settings.worldDamageMode());
                    buf.writeDouble(val.settings.attackSpeed());
                    buf.writeDouble(val.settings.mineSpeed());
                    buf.writeInt(val.settings.veinMineMode());
                    // writeUtf uses the buffer's default maximum string length, and the reader
                    // applies the same default.
                    buf.writeUtf(val.settings.targetBlock());
                    buf.writeInt(val.settings.fortune());
                    buf.writeBoolean(val.settings.silkTouch());
                    buf.writeInt(val.settings.mineRadius());
                    buf.writeBoolean(val.settings.worldEraseMode());
                    buf.writeDouble(val.settings.digSpeed());
                    buf.writeBoolean(val.settings.flattenMode());
                    buf.writeInt(val.settings.tillRadius());
                    buf.writeDouble(val.settings.growthBoost());
                    buf.writeBoolean(val.settings.autoHarvest());
                    buf.writeInt(val.settings.armorDefense());
                    buf.writeInt(val.settings.armorToughness());
                    buf.writeDouble(val.settings.armorKnockbackRes());
                    buf.writeInt(val.settings.effectsBitmask());
                    buf.writeDouble(val.settings.maceForce());
                    buf.writeInt(val.settings.maceLevitation());
                    buf.writeBoolean(val.settings.maceImpactMode());

                    // Read back as the last field of the armor and mace group, not as the first
                    // field of the power group.
                    buf.writeBoolean(val.settings.flightEnabled());
                    buf.writeDouble(val.settings.flameDamage());
                    buf.writeDouble(val.settings.flameRange());
                    buf.writeInt(val.settings.flameTicks());
                    buf.writeDouble(val.settings.fireballPower());
                    buf.writeDouble(val.settings.fireballSpeed());
                    buf.writeDouble(val.settings.lightningRange());
                    buf.writeInt(val.settings.lightningCount());
                    buf.writeDouble(val.settings.explosionPower());
                    buf.writeBoolean(val.settings.explosionFire());
                    buf.writeBoolean(val.settings.explosionBreak());
                    buf.writeDouble(val.settings.telekinesisRange());
                    buf.writeDouble(val.settings.telekinesisForce());

                    // writeEnum sends the ordinal, so both sides need the same InteractionHand
                    // constants in the same order.
                    buf.writeEnum(val.hand());
                },
                buf -> new UpdateOmegaSettingsPacket(
                        new ModDataComponents.OmegaSettings(
                                new ModDataComponents.WeaponSettings(buf.readDouble(), buf.readBoolean(), buf.readDouble(), buf.readBoolean(), buf.readBoolean(), buf.readDouble()),
                                new ModDataComponents.ToolSettings(buf.readDouble(), buf.readInt(), buf.readUtf(), buf.readInt(), buf.readBoolean(), buf.readInt(), buf.readBoolean(), buf.readDouble(), buf.readBoolean(), buf.readInt(), buf.readDouble(), buf.readBoolean()),
                                new ModDataComponents.ArmorMaceSettings(buf.readInt(), buf.readInt(), buf.readDouble(), buf.readInt(), buf.readDouble(), buf.readInt(), buf.readBoolean(), buf.readBoolean()),
                                new ModDataComponents.MacePowerSettings(buf.readDouble(), buf.readDouble(), buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readInt(), buf.readDouble(), buf.readBoolean(), buf.readBoolean(), buf.readDouble(), buf.readDouble())
                        ),
                        buf.readEnum(InteractionHand.class)
                )
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Carries no data: the unit codec writes no bytes and decodes to the same shared instance
     * every time.
     */
    public record ToggleFlightPacket() implements CustomPacketPayload {
        public static final Type<ToggleFlightPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "toggle_flight"));
        public static final StreamCodec<FriendlyByteBuf, ToggleFlightPacket> STREAM_CODEC = StreamCodec.unit(new ToggleFlightPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Also empty; the server acts on whatever stack is in the main hand when the packet is
     * handled.
     */
    public record ToggleVeinMinePacket() implements CustomPacketPayload {
        public static final Type<ToggleVeinMinePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "toggle_vein_mine"));
        public static final StreamCodec<FriendlyByteBuf, ToggleVeinMinePacket> STREAM_CODEC = StreamCodec.unit(new ToggleVeinMinePacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Sent to the client and also stored as the value in PENDING_ERASES. As a record, it compares
     * equal by position, radius and operation type, which is what the confirmation check relies
     * on.
     */
    public record RequestEraseConfirmationPacket(BlockPos pos, int radius, int opType) implements CustomPacketPayload {
        public static final Type<RequestEraseConfirmationPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "request_erase"));
        public static final StreamCodec<FriendlyByteBuf, RequestEraseConfirmationPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeBlockPos(val.pos());
                    buf.writeInt(val.radius());
                    buf.writeInt(val.opType());
                },
                buf -> new RequestEraseConfirmationPacket(buf.readBlockPos(), buf.readInt(), buf.readInt())
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Same three fields in the same wire order as the request, so the client can echo the values
     * back unchanged.
     */
    public record ConfirmErasePacket(BlockPos pos, int radius, int opType) implements CustomPacketPayload {
        public static final Type<ConfirmErasePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "confirm_erase"));
        public static final StreamCodec<FriendlyByteBuf, ConfirmErasePacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeBlockPos(val.pos());
                    buf.writeInt(val.radius());
                    buf.writeInt(val.opType());
                },
                buf -> new ConfirmErasePacket(buf.readBlockPos(), buf.readInt(), buf.readInt())
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * dragonId is the network entity id, not the UUID, which is why the handler resolves it with
     * getEntity in the sender's level.
     */
    public record UpdateDragonSettingsPacket(int dragonId, float damage, float speed, int cooldown, float explosion, boolean superSpeed, boolean godMode, boolean autoShoot, boolean isSitting) implements CustomPacketPayload {
        public static final Type<UpdateDragonSettingsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "update_dragon_settings"));
        public static final StreamCodec<FriendlyByteBuf, UpdateDragonSettingsPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeInt(val.dragonId());
                    buf.writeFloat(val.damage());
                    buf.writeFloat(val.speed());
                    buf.writeInt(val.cooldown());
                    buf.writeFloat(val.explosion());
                    buf.writeBoolean(val.superSpeed());
                    buf.writeBoolean(val.godMode());
                    buf.writeBoolean(val.autoShoot());
                    buf.writeBoolean(val.isSitting());
                },
                buf -> new UpdateDragonSettingsPacket(
                        buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean()
                )
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * No aim data is sent; the server computes the target from the player's current look.
     */
    public record DragonShootPacket() implements CustomPacketPayload {
        public static final Type<DragonShootPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_shoot"));
        public static final StreamCodec<FriendlyByteBuf, DragonShootPacket> STREAM_CODEC = StreamCodec.unit(new DragonShootPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Only the network entity id travels; ownership is checked when the packet arrives.
     */
    public record OpenDragonInventoryPacket(int dragonId) implements CustomPacketPayload {
        public static final Type<OpenDragonInventoryPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "open_dragon_inventory"));
        public static final StreamCodec<FriendlyByteBuf, OpenDragonInventoryPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeInt(val.dragonId());
                },
                buf -> new OpenDragonInventoryPacket(buf.readInt())
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Empty; the server finds the dragon itself through findGlobalTamedDragon.
     */
    public record DragonTeleportPacket() implements CustomPacketPayload {
        public static final Type<DragonTeleportPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_teleport"));
        public static final StreamCodec<FriendlyByteBuf, DragonTeleportPacket> STREAM_CODEC = StreamCodec.unit(new DragonTeleportPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * An int tab index followed by a boolean, written and read in that order.
     */
    public record SwitchTabPacket(int tabIndex, boolean isDragon) implements CustomPacketPayload {
        public static final Type<SwitchTabPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "switch_tab"));
        public static final StreamCodec<FriendlyByteBuf, SwitchTabPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeInt(val.tabIndex());
                    buf.writeBoolean(val.isDragon());
                },
                buf -> new SwitchTabPacket(buf.readInt(), buf.readBoolean())
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Empty; the chest slot is read on the server.
     */
    public record OpenWornBagPacket() implements CustomPacketPayload {
        public static final Type<OpenWornBagPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "open_worn_bag"));
        public static final StreamCodec<FriendlyByteBuf, OpenWornBagPacket> STREAM_CODEC = StreamCodec.unit(new OpenWornBagPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Empty; the radius, damage and effect are fixed on the server.
     */
    public record DragonRoarPacket() implements CustomPacketPayload {
        public static final Type<DragonRoarPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_roar"));
        public static final StreamCodec<FriendlyByteBuf, DragonRoarPacket> STREAM_CODEC = StreamCodec.unit(new DragonRoarPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Chosen on the client and sent as three doubles in x, y, z order.
     */
    public record DragonSingularityPacket(Vec3 targetPos) implements CustomPacketPayload {
        public static final Type<DragonSingularityPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_singularity"));
        public static final StreamCodec<FriendlyByteBuf, DragonSingularityPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeDouble(val.targetPos.x);
                    buf.writeDouble(val.targetPos.y);
                    buf.writeDouble(val.targetPos.z);
                },
                buf -> new DragonSingularityPacket(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()))
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
