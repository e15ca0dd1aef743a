package com.renvivan.network;

import com.renvivan.item.OmegaArmorItem;
import com.renvivan.item.OmegaAxeItem;
import com.renvivan.item.OmegaPickaxeItem;
import com.renvivan.item.OmegaShovelItem;
import com.renvivan.item.OmegaSwordItem;
import com.renvivan.registry.ModDataComponents;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModPackets {
    /**
     * The erase each player was last asked to confirm; a confirmation runs only that one. Weak
     * keys let the entry go with the player.
     */
    public static final java.util.Map<Player, RequestEraseConfirmationPacket> PENDING_ERASES = new java.util.WeakHashMap<>();

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("renvivan");

        registrar.playToServer(UpdateOmegaSettingsPacket.TYPE, UpdateOmegaSettingsPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleUpdateSettings(payload, context));
        });

        registrar.playToServer(ToggleFlightPacket.TYPE, ToggleFlightPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleToggleFlight(payload, context));
        });

        registrar.playToServer(ToggleVeinMinePacket.TYPE, ToggleVeinMinePacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleToggleVeinMine(payload, context));
        });

        registrar.playToClient(RequestEraseConfirmationPacket.TYPE, RequestEraseConfirmationPacket.STREAM_CODEC, (payload, context) -> {
            context.enqueueWork(() -> handleRequestEraseClient(payload, context));
        });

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

    private static void handleUpdateSettings(UpdateOmegaSettingsPacket packet, IPayloadContext context) {
        Player player = context.player();
        ItemStack stack = player.getItemInHand(packet.hand());
        if (!stack.isEmpty() && stack.has(ModDataComponents.OMEGA_SETTINGS.get())) {
            // Update attributes for the specific item
            if (stack.getItem() instanceof OmegaArmorItem armor) {
                ItemAttributeModifiers modifiers = ItemAttributeModifiers.builder()
                        .add(Attributes.ARMOR, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "armor_defense"), packet.settings().armorDefense(), AttributeModifier.Operation.ADD_VALUE), net.minecraft.world.entity.EquipmentSlotGroup.bySlot(armor.getEquipmentSlot()))
                        .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "armor_toughness"), packet.settings().armorToughness(), AttributeModifier.Operation.ADD_VALUE), net.minecraft.world.entity.EquipmentSlotGroup.bySlot(armor.getEquipmentSlot()))
                        .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "armor_knockback"), packet.settings().armorKnockbackRes(), AttributeModifier.Operation.ADD_VALUE), net.minecraft.world.entity.EquipmentSlotGroup.bySlot(armor.getEquipmentSlot()))
                        .build();
                stack.set(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
            } else if (stack.getItem() instanceof OmegaSwordItem || stack.getItem() instanceof OmegaAxeItem) {
                ItemAttributeModifiers modifiers = ItemAttributeModifiers.builder()
                        .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "weapon_damage"), packet.settings().damage(), AttributeModifier.Operation.ADD_VALUE), net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND)
                        .add(Attributes.ATTACK_SPEED, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("renvivan", "weapon_speed"), packet.settings().attackSpeed() - 4.0, AttributeModifier.Operation.ADD_VALUE), net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND)
                        .build();
                stack.set(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
            }

            if (stack.getItem() instanceof OmegaPickaxeItem || stack.getItem() instanceof OmegaShovelItem) {
                net.minecraft.world.item.enchantment.ItemEnchantments.Mutable builder = new net.minecraft.world.item.enchantment.ItemEnchantments.Mutable(net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY);
                net.minecraft.core.Registry<net.minecraft.world.item.enchantment.Enchantment> registry = player.level().registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT);
                
                if (packet.settings().silkTouch()) {
                    builder.set(registry.getHolderOrThrow(net.minecraft.world.item.enchantment.Enchantments.SILK_TOUCH), 1);
                }
                if (packet.settings().fortune() > 0) {
                    builder.set(registry.getHolderOrThrow(net.minecraft.world.item.enchantment.Enchantments.FORTUNE), packet.settings().fortune());
                }
                
                stack.set(net.minecraft.core.component.DataComponents.ENCHANTMENTS, builder.toImmutable());
            }

            stack.set(ModDataComponents.OMEGA_SETTINGS.get(), packet.settings());
        }
    }

    private static void handleToggleFlight(ToggleFlightPacket packet, IPayloadContext context) {
        Player player = context.player();
        ItemStack stack = player.getMainHandItem();
        if (!stack.isEmpty() && stack.has(ModDataComponents.OMEGA_SETTINGS.get())) {
            ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
            if (settings != null) {
                boolean current = settings.flightEnabled();
                ModDataComponents.OmegaSettings newSettings = settings.withFlightEnabled(!current);
                stack.set(ModDataComponents.OMEGA_SETTINGS.get(), newSettings);
                
                player.sendSystemMessage(net.minecraft.network.chat.Component.literal("Flight: " + (!current ? "ENABLED" : "DISABLED")));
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
                
                player.sendSystemMessage(net.minecraft.network.chat.Component.literal("Vein Mine Mode: " + modeName));
            }
        }
    }

    private static void handleRequestEraseClient(RequestEraseConfirmationPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            com.renvivan.gui.ClientGuiHelper.openConfirmationScreen(packet.pos(), packet.radius(), packet.opType());
        });
    }

    private static void handleConfirmEraseServer(ConfirmErasePacket packet, IPayloadContext context) {
        Player player = context.player();
        if (!player.level().getGameRules().getBoolean(com.renvivan.event.ModEvents.RENVIVAN_WORLDERASE_GAMERULE)) {
            player.sendSystemMessage(net.minecraft.network.chat.Component.literal("World erase is disabled by gamerule on this server."));
            return;
        }
        // The client cannot choose what is erased: only the erase the server asked about runs.
        if (!new RequestEraseConfirmationPacket(packet.pos(), packet.radius(), packet.opType()).equals(PENDING_ERASES.remove(player))) return;
        com.renvivan.worldgen.WorldErasureQueue.queueEraseOperation(player.level(), packet.pos(), packet.radius(), packet.opType(), player);
    }

    private static void handleUpdateDragonSettings(UpdateDragonSettingsPacket packet, IPayloadContext context) {
        Player player = context.player();
        if (player.level().getEntity(packet.dragonId()) instanceof com.renvivan.entity.OmegaDragon dragon) {
            if (dragon.isTame() && dragon.getOwnerUUID() != null && dragon.getOwnerUUID().equals(player.getUUID())) {
                dragon.setFireballDamage(packet.damage());
                dragon.setFireballSpeed(packet.speed());
                dragon.setFireballMaxCooldown(packet.cooldown());
                dragon.setFireballExplosion(packet.explosion());
                dragon.setSuperSpeedEnabled(packet.superSpeed());
                dragon.setGodModeEnabled(packet.godMode());
                dragon.setAutoShootEnabled(packet.autoShoot());
                dragon.setOrderedToSit(packet.isSitting());
            }
        }
    }

    private static void handleDragonShoot(DragonShootPacket packet, IPayloadContext context) {
        Player player = context.player();
        com.renvivan.entity.OmegaDragon dragon = getTamedDragon(player);
        if (dragon != null) {
            net.minecraft.world.phys.HitResult hit = player.pick(150.0D, 1.0F, false);
            dragon.shootPhasingFireballToward(hit.getLocation());
        } else if (player.getPersistentData().getBoolean("renvivan.had_tamed_dragon")) {
            player.sendSystemMessage(net.minecraft.network.chat.Component.literal("§cYou need a tamed Omega Dragon nearby to shoot fireballs!"));
        }
    }

    private static void handleDragonTeleport(DragonTeleportPacket packet, IPayloadContext context) {
        Player player = context.player();
        com.renvivan.entity.OmegaDragon dragon = findGlobalTamedDragon(player);
        
        if (dragon != null) {
            net.minecraft.sounds.SoundSource dragSrc = net.minecraft.sounds.SoundSource.NEUTRAL;
            dragon.level().playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(), net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT, dragSrc, 1.0f, 1.0f);
            if (dragon.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.PORTAL, dragon.getX(), dragon.getY() + 1, dragon.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
            }

            dragon.setOrderedToSit(false);

            dragon.teleportTo((net.minecraft.server.level.ServerLevel)player.level(), player.getX(), player.getY(), player.getZ(), java.util.Collections.emptySet(), dragon.getYRot(), dragon.getXRot());

            net.minecraft.sounds.SoundSource plySrc = net.minecraft.sounds.SoundSource.NEUTRAL;
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT, plySrc, 1.0f, 1.0f);
            if (player.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
            }

            // Across dimensions the dragon arrives as a new entity with the same UUID and this one
            // is removed where it was, so the record takes the spot it was sent to.
            player.getPersistentData().putUUID("renvivan.dragon_uuid", dragon.getUUID());
            player.getPersistentData().putDouble("renvivan.dragon_x", player.getX());
            player.getPersistentData().putDouble("renvivan.dragon_y", player.getY());
            player.getPersistentData().putDouble("renvivan.dragon_z", player.getZ());
            player.getPersistentData().putString("renvivan.dragon_dim", player.level().dimension().location().toString());
        } else if (player.getPersistentData().contains("renvivan.dragon_nbt") && player.level() instanceof net.minecraft.server.level.ServerLevel sl) {
            net.minecraft.nbt.CompoundTag nbt = player.getPersistentData().getCompound("renvivan.dragon_nbt");
            com.renvivan.entity.OmegaDragon newDragon = com.renvivan.registry.ModEntities.OMEGA_DRAGON.get().create(sl);
            if (newDragon != null) {
                newDragon.load(nbt);
                newDragon.setUUID(UUID.randomUUID());
                newDragon.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
                newDragon.setOrderedToSit(false);
                sl.addFreshEntity(newDragon);

                player.getPersistentData().putUUID("renvivan.dragon_uuid", newDragon.getUUID());
                player.getPersistentData().putDouble("renvivan.dragon_x", newDragon.getX());
                player.getPersistentData().putDouble("renvivan.dragon_y", newDragon.getY());
                player.getPersistentData().putDouble("renvivan.dragon_z", newDragon.getZ());
                player.getPersistentData().putString("renvivan.dragon_dim", sl.dimension().location().toString());

                net.minecraft.sounds.SoundSource plySrc = net.minecraft.sounds.SoundSource.NEUTRAL;
                sl.playSound(null, player.getX(), player.getY(), player.getZ(), net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT, plySrc, 1.0f, 1.0f);
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
            }
        } else if (player.getPersistentData().getBoolean("renvivan.had_tamed_dragon")) {
            player.sendSystemMessage(net.minecraft.network.chat.Component.literal("§cYou do not have a tamed Omega Dragon to teleport!"));
        }
    }
    
    private static void handleOpenDragonInventory(OpenDragonInventoryPacket packet, IPayloadContext context) {
        Player player = context.player();
        if (player.level().getEntity(packet.dragonId()) instanceof com.renvivan.entity.OmegaDragon dragon) {
            if (dragon.isTame() && dragon.getOwnerUUID() != null && dragon.getOwnerUUID().equals(player.getUUID())) {
                dragon.openCustomInventory(player);
            }
        }
    }

    private static void handleSwitchTab(SwitchTabPacket packet, IPayloadContext context) {
        Player player = context.player();
        if (player.containerMenu instanceof com.renvivan.gui.OmegaBagMenu bagMenu) {
            bagMenu.switchPage(packet.tabIndex());
        } else if (player.containerMenu instanceof com.renvivan.gui.OmegaDragonMenu dragonMenu) {
            dragonMenu.switchPage(packet.tabIndex());
        }
    }

    private static void handleOpenWornBag(OpenWornBagPacket packet, IPayloadContext context) {
        Player player = context.player();
        if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            ItemStack chestStack = serverPlayer.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST);
            if (!chestStack.isEmpty() && chestStack.getItem() instanceof com.renvivan.item.OmegaBagItem) {
                serverPlayer.openMenu(new net.minecraft.world.MenuProvider() {
                    @Override
                    public net.minecraft.network.chat.Component getDisplayName() {
                        return chestStack.getHoverName();
                    }

                    @Override
                    public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int containerId, net.minecraft.world.entity.player.Inventory playerInventory, Player p) {
                        return new com.renvivan.gui.OmegaBagMenu(containerId, playerInventory, null, false);
                    }
                }, buf -> {
                    buf.writeBoolean(false);
                    buf.writeBoolean(false);
                });
            }
        }
    }

    private static void handleDragonRoar(DragonRoarPacket packet, IPayloadContext context) {
        Player player = context.player();
        com.renvivan.entity.OmegaDragon dragon = getTamedDragon(player);
        if (dragon != null) {
            dragon.level().playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(), net.minecraft.sounds.SoundEvents.ENDER_DRAGON_GROWL, net.minecraft.sounds.SoundSource.NEUTRAL, 3.0F, 0.8F);
            
            double radius = 25.0;
            java.util.List<net.minecraft.world.entity.LivingEntity> targets = dragon.level().getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, dragon.getBoundingBox().inflate(radius));
            for (net.minecraft.world.entity.LivingEntity target : targets) {
                if (target == dragon || target == player) continue;
                if (target instanceof net.minecraft.world.entity.TamableAnimal ta && ta.isTame() && player.getUUID().equals(ta.getOwnerUUID())) continue;
                
                target.hurt(dragon.level().damageSources().mobAttack(dragon), 40.0f);
                target.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.WITHER, 200, 2));
                
                net.minecraft.world.phys.Vec3 flingDir = target.position().subtract(dragon.position());
                double dist = flingDir.length();
                if (dist > 0) {
                    flingDir = flingDir.normalize();
                    double force = (1.0 - (dist / radius)) * 2.0;
                    target.setDeltaMovement(target.getDeltaMovement().add(flingDir.x * force, 0.8, flingDir.z * force));
                    target.hurtMarked = true;
                }
            }

            if (dragon.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                for (int i = 0; i < 360; i += 15) {
                    double rad = Math.toRadians(i);
                    double xOffset = Math.cos(rad);
                    double zOffset = Math.sin(rad);
                    for (double r = 1.0; r <= radius; r += 5.0) {
                        sl.sendParticles(net.minecraft.core.particles.ParticleTypes.DRAGON_BREATH, dragon.getX() + xOffset * r, dragon.getY() + 0.5, dragon.getZ() + zOffset * r, 1, 0, 0.1, 0, 0);
                    }
                }
            }
        } else if (player.getPersistentData().getBoolean("renvivan.had_tamed_dragon")) {
            player.sendSystemMessage(net.minecraft.network.chat.Component.literal("§cYou need a tamed Omega Dragon nearby to use this ability!"));
        }
    }

    private static void handleDragonSingularity(DragonSingularityPacket packet, IPayloadContext context) {
        Player player = context.player();
        com.renvivan.entity.OmegaDragon dragon = getTamedDragon(player);
        if (dragon != null) {
            if (player.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                com.renvivan.event.ModEvents.ACTIVE_SINGULARITIES.add(new com.renvivan.event.ModEvents.Singularity(sl, player, packet.targetPos()));
            }
        } else if (player.getPersistentData().getBoolean("renvivan.had_tamed_dragon")) {
            player.sendSystemMessage(net.minecraft.network.chat.Component.literal("§cYou need a tamed Omega Dragon nearby to use this ability!"));
        }
    }
    
    private static com.renvivan.entity.OmegaDragon getTamedDragon(Player player) {
        if (player.getVehicle() instanceof com.renvivan.entity.OmegaDragon d && d.isTame() && player.getUUID().equals(d.getOwnerUUID())) {
            return d;
        }
        double searchRadius = 128.0;
        java.util.List<com.renvivan.entity.OmegaDragon> dragons = player.level().getEntitiesOfClass(com.renvivan.entity.OmegaDragon.class, player.getBoundingBox().inflate(searchRadius));
        com.renvivan.entity.OmegaDragon nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (com.renvivan.entity.OmegaDragon d : dragons) {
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

    private static com.renvivan.entity.OmegaDragon findGlobalTamedDragon(Player player) {
        if (player.getServer() == null) return null;
        com.renvivan.entity.OmegaDragon foundDragon = null;
        double nearestDist = Double.MAX_VALUE;

        for (net.minecraft.server.level.ServerLevel sl : player.getServer().getAllLevels()) {
            java.util.List<com.renvivan.entity.OmegaDragon> dragons = sl.getEntitiesOfClass(com.renvivan.entity.OmegaDragon.class, 
                new net.minecraft.world.phys.AABB(player.getX() - 10000, player.getY() - 10000, player.getZ() - 10000, player.getX() + 10000, player.getY() + 10000, player.getZ() + 10000));
            for (com.renvivan.entity.OmegaDragon d : dragons) {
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
        
        if (foundDragon == null && player.getPersistentData().hasUUID("renvivan.dragon_uuid")) {
            UUID uuid = player.getPersistentData().getUUID("renvivan.dragon_uuid");
            double x = player.getPersistentData().getDouble("renvivan.dragon_x");
            double y = player.getPersistentData().getDouble("renvivan.dragon_y");
            double z = player.getPersistentData().getDouble("renvivan.dragon_z");
            String dim = player.getPersistentData().getString("renvivan.dragon_dim");

            for (net.minecraft.server.level.ServerLevel sl : player.getServer().getAllLevels()) {
                if (sl.dimension().location().toString().equals(dim)) {
                    net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos((int)x, (int)y, (int)z);
                    net.minecraft.world.level.ChunkPos chunkPos = new net.minecraft.world.level.ChunkPos(pos);
                    sl.getChunkSource().getChunk(chunkPos.x, chunkPos.z, net.minecraft.world.level.chunk.status.ChunkStatus.FULL, true);
                    net.minecraft.world.entity.Entity entity = sl.getEntity(uuid);
                    if (entity instanceof com.renvivan.entity.OmegaDragon d) {
                        foundDragon = d;
                    }
                    break;
                }
            }
        }
        return foundDragon;
    }

    public record UpdateOmegaSettingsPacket(ModDataComponents.OmegaSettings settings, InteractionHand hand) implements CustomPacketPayload {
        public static final Type<UpdateOmegaSettingsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "update_settings"));
        public static final StreamCodec<FriendlyByteBuf, UpdateOmegaSettingsPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeDouble(val.settings.damage());
                    buf.writeBoolean(val.settings.oneShot());
                    buf.writeDouble(val.settings.aoe());
                    buf.writeBoolean(val.settings.executeMode());
                    buf.writeBoolean(val.settings.worldDamageMode());
                    buf.writeDouble(val.settings.attackSpeed());
                    buf.writeDouble(val.settings.mineSpeed());
                    buf.writeInt(val.settings.veinMineMode());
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

    public record ToggleFlightPacket() implements CustomPacketPayload {
        public static final Type<ToggleFlightPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "toggle_flight"));
        public static final StreamCodec<FriendlyByteBuf, ToggleFlightPacket> STREAM_CODEC = StreamCodec.unit(new ToggleFlightPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ToggleVeinMinePacket() implements CustomPacketPayload {
        public static final Type<ToggleVeinMinePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "toggle_vein_mine"));
        public static final StreamCodec<FriendlyByteBuf, ToggleVeinMinePacket> STREAM_CODEC = StreamCodec.unit(new ToggleVeinMinePacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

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

    public record DragonShootPacket() implements CustomPacketPayload {
        public static final Type<DragonShootPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_shoot"));
        public static final StreamCodec<FriendlyByteBuf, DragonShootPacket> STREAM_CODEC = StreamCodec.unit(new DragonShootPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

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

    public record DragonTeleportPacket() implements CustomPacketPayload {
        public static final Type<DragonTeleportPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_teleport"));
        public static final StreamCodec<FriendlyByteBuf, DragonTeleportPacket> STREAM_CODEC = StreamCodec.unit(new DragonTeleportPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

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

    public record OpenWornBagPacket() implements CustomPacketPayload {
        public static final Type<OpenWornBagPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "open_worn_bag"));
        public static final StreamCodec<FriendlyByteBuf, OpenWornBagPacket> STREAM_CODEC = StreamCodec.unit(new OpenWornBagPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record DragonRoarPacket() implements CustomPacketPayload {
        public static final Type<DragonRoarPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_roar"));
        public static final StreamCodec<FriendlyByteBuf, DragonRoarPacket> STREAM_CODEC = StreamCodec.unit(new DragonRoarPacket());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record DragonSingularityPacket(net.minecraft.world.phys.Vec3 targetPos) implements CustomPacketPayload {
        public static final Type<DragonSingularityPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("renvivan", "dragon_singularity"));
        public static final StreamCodec<FriendlyByteBuf, DragonSingularityPacket> STREAM_CODEC = StreamCodec.of(
                (buf, val) -> {
                    buf.writeDouble(val.targetPos.x);
                    buf.writeDouble(val.targetPos.y);
                    buf.writeDouble(val.targetPos.z);
                },
                buf -> new DragonSingularityPacket(new net.minecraft.world.phys.Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()))
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
