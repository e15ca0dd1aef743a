/*
 * Routes the mod's gameplay rules through NeoForge event handlers for server and player ticks,
 * block breaks, falls, damage, crafting, drops, deaths, entity spawns, right-clicks, commands and
 * client key presses. Many handlers share one progression gate: getItemTier ranks an item, and
 * hasAdvancement then requires the advancement "tier" plus one less than that rank before the item
 * may act. Tick handlers drive long-running work: onServerTick advances WorldErasureQueue in each
 * level and the ACTIVE_SINGULARITIES list. onPlayerTick applies enchantments, flight, effects,
 * telekinesis from GRABBED_ENTITIES and storage re-syncs from OmegaBagMenu.SERVER_STORAGE_CACHE.
 * Large block removals are not done inline: the break is cancelled and positions go to
 * WorldErasureQueue, or for World Erase a confirmation request is stored in
 * ModPackets.PENDING_ERASES and sent to the client, while ClientEvents only turns key presses into
 * screens or packets.
 */
package com.renvivan.event;

import com.renvivan.block.OmegaPortalBlock;
import com.renvivan.entity.MeteorEntity;
import com.renvivan.entity.OmegaDragon;
import com.renvivan.entity.OmegaGolem;
import com.renvivan.gui.OmegaBagMenu;
import com.renvivan.gui.OmegaConfigScreen;
import com.renvivan.item.MeteorPickaxeItem;
import com.renvivan.item.MeteorShovelItem;
import com.renvivan.item.ModAxeItem;
import com.renvivan.item.ModSwordItem;
import com.renvivan.item.OmegaArmorItem;
import com.renvivan.item.OmegaAxeItem;
import com.renvivan.item.OmegaBagItem;
import com.renvivan.item.OmegaHoeItem;
import com.renvivan.item.OmegaPickaxeItem;
import com.renvivan.item.OmegaShovelItem;
import com.renvivan.item.OmegaSwordItem;
import com.renvivan.item.OmegaVoidMaceItem;
import com.renvivan.keybind.ModKeyBinds;
import com.renvivan.network.ModPackets;
import com.renvivan.registry.ModBlocks;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.ModEntities;
import com.renvivan.registry.ModItems;
import com.renvivan.registry.OmegaFightData;
import com.renvivan.worldgen.WorldErasureQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "renvivan")
public class ModEvents {

    /**
     * Registered when the class is first loaded and false by default. Both World Erase paths read
     * it: a radius-50 pickaxe or shovel break is cancelled with a message when it is off, and a
     * radius-50 mace impact does nothing at all.
     */
    public static final GameRules.Key<GameRules.BooleanValue> RENVIVAN_WORLDERASE_GAMERULE =
            GameRules.register("renvivan_worlderase", GameRules.Category.MISC,
                    GameRules.BooleanValue.create(false));

    /**
     * Set to true only while an area sweep is hurting nearby entities and reset in a finally
     * block, so any damage handling reached from inside a sweep sees the flag and does not begin a
     * second sweep. Being thread-local, each thread keeps its own flag, starting false.
     */
    private static final ThreadLocal<Boolean> IS_PROCESSING_AOE = ThreadLocal.withInitial(() -> false);

    /**
     * Live singularities, ticked once per server tick by onServerTick and removed there when
     * tick() reports false. The copy-on-write list lets that removeIf pass run even if another
     * caller adds an entry at the same time.
     */
    public static final List<Singularity> ACTIVE_SINGULARITIES = new CopyOnWriteArrayList<>();

    /**
     * Looks up the advancement renvivan:<path> on the server and reports whether this player has
     * completed it. Returns false for any player that is not a ServerPlayer and for an id the
     * server does not know, so on those paths gated items stay locked.
     */
    public static boolean hasAdvancement(Player player, String path) {
        if (player instanceof ServerPlayer serverPlayer) {
            AdvancementHolder adv = serverPlayer.server.getAdvancements()
                    .get(ResourceLocation.fromNamespaceAndPath("renvivan", path));
            if (adv != null) {
                return serverPlayer.getAdvancements().getOrStartProgress(adv).isDone();
            }
        }
        return false;
    }

    /**
     * Completes renvivan:<path> by awarding every criterion still remaining. Does nothing when the
     * advancement is already done, the id is unknown, or the player is not a ServerPlayer.
     */
    public static void grantAdvancement(Player player, String path) {
        if (player instanceof ServerPlayer serverPlayer) {
            AdvancementHolder adv = serverPlayer.server.getAdvancements()
                    .get(ResourceLocation.fromNamespaceAndPath("renvivan", path));
            if (adv != null) {
                AdvancementProgress progress = serverPlayer.getAdvancements().getOrStartProgress(adv);
                if (!progress.isDone()) {
                    for (String criterion : progress.getRemainingCriteria()) {
                        serverPlayer.getAdvancements().award(adv, criterion);
                    }
                }
            }
        }
    }

    /**
     * Ranks a stack from 0 to 6 by testing groups in a fixed order and returning at the first
     * match: the meteor set is 6, any stack carrying OMEGA_SETTINGS is 5, four material pairs then
     * give 4 down to 1, and empty or unlisted stacks give 0. The gates elsewhere ask for
     * advancement "tier" + (rank − 1) only when the rank is above 1; a Vondrium sword, rank 4,
     * needs "tier3", and a rank 6 item needs "tier5".
     */
    public static int getItemTier(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        Item item = stack.getItem();

        if (item == ModItems.METEOR_SWORD.get() || item == ModItems.METEOR_AXE.get() ||
            item == ModItems.METEOR_PICKAXE.get() || item == ModItems.METEOR_SHOVEL.get() ||
            item == ModItems.METEOR_HOE.get() || item == ModItems.METEOR_HELMET.get() ||
            item == ModItems.METEOR_CHESTPLATE.get() || item == ModItems.METEOR_LEGGINGS.get() ||
            item == ModItems.METEOR_BOOTS.get()) {
            return 6;
        }

        // Checked before the material lists, so a stack carrying the settings component ranks 5
        // even if its item also appears in a lower group; meteor items were already matched above
        // and stay 6.
        if (stack.has(ModDataComponents.OMEGA_SETTINGS.get())) {
            return 5;
        }

        if (item == ModItems.THREXONITE_INGOT.get() || item == ModItems.VONDRIUM_INGOT.get() ||
            item == ModItems.THREXONITE_SWORD.get() || item == ModItems.THREXONITE_AXE.get() ||
            item == ModItems.THREXONITE_PICKAXE.get() || item == ModItems.THREXONITE_SHOVEL.get() ||
            item == ModItems.THREXONITE_HOE.get() || item == ModItems.THREXONITE_HELMET.get() ||
            item == ModItems.THREXONITE_CHESTPLATE.get() || item == ModItems.THREXONITE_LEGGINGS.get() ||
            item == ModItems.THREXONITE_BOOTS.get() || item == ModItems.VONDRIUM_SWORD.get() ||
            item == ModItems.VONDRIUM_AXE.get() || item == ModItems.VONDRIUM_PICKAXE.get() ||
            item == ModItems.VONDRIUM_SHOVEL.get() || item == ModItems.VONDRIUM_HOE.get() ||
            item == ModItems.VONDRIUM_HELMET.get() || item == ModItems.VONDRIUM_CHESTPLATE.get() ||
            item == ModItems.VONDRIUM_LEGGINGS.get() || item == ModItems.VONDRIUM_BOOTS.get()) {
            return 4;
        }

        if (item == ModItems.ZYPHONITE_INGOT.get() || item == ModItems.QUELBIUM_CRYSTAL.get() ||
            item == ModItems.ZYPHONITE_SWORD.get() || item == ModItems.ZYPHONITE_AXE.get() ||
            item == ModItems.ZYPHONITE_PICKAXE.get() || item == ModItems.ZYPHONITE_SHOVEL.get() ||
            item == ModItems.ZYPHONITE_HOE.get() || item == ModItems.ZYPHONITE_HELMET.get() ||
            item == ModItems.ZYPHONITE_CHESTPLATE.get() || item == ModItems.ZYPHONITE_LEGGINGS.get() ||
            item == ModItems.ZYPHONITE_BOOTS.get() || item == ModItems.QUELBIUM_SWORD.get() ||
            item == ModItems.QUELBIUM_AXE.get() || item == ModItems.QUELBIUM_PICKAXE.get() ||
            item == ModItems.QUELBIUM_SHOVEL.get() || item == ModItems.QUELBIUM_HOE.get() ||
            item == ModItems.QUELBIUM_HELMET.get() || item == ModItems.QUELBIUM_CHESTPLATE.get() ||
            item == ModItems.QUELBIUM_LEGGINGS.get() || item == ModItems.QUELBIUM_BOOTS.get()) {
            return 3;
        }

        if (item == ModItems.GLARPHINIUM_INGOT.get() || item == ModItems.DREVNITE_INGOT.get() ||
            item == ModItems.GLARPHINIUM_SWORD.get() || item == ModItems.GLARPHINIUM_AXE.get() ||
            item == ModItems.GLARPHINIUM_PICKAXE.get() || item == ModItems.GLARPHINIUM_SHOVEL.get() ||
            item == ModItems.GLARPHINIUM_HOE.get() || item == ModItems.GLARPHINIUM_HELMET.get() ||
            item == ModItems.GLARPHINIUM_CHESTPLATE.get() || item == ModItems.GLARPHINIUM_LEGGINGS.get() ||
            item == ModItems.GLARPHINIUM_BOOTS.get() || item == ModItems.DREVNITE_SWORD.get() ||
            item == ModItems.DREVNITE_AXE.get() || item == ModItems.DREVNITE_PICKAXE.get() ||
            item == ModItems.DREVNITE_SHOVEL.get() || item == ModItems.DREVNITE_HOE.get() ||
            item == ModItems.DREVNITE_HELMET.get() || item == ModItems.DREVNITE_CHESTPLATE.get() ||
            item == ModItems.DREVNITE_LEGGINGS.get() || item == ModItems.DREVNITE_BOOTS.get()) {
            return 2;
        }

        if (item == ModItems.VRETHITE_INGOT.get() || item == ModItems.XOLUMITE_INGOT.get() ||
            item == ModItems.VRETHITE_SWORD.get() || item == ModItems.VRETHITE_AXE.get() ||
            item == ModItems.VRETHITE_PICKAXE.get() || item == ModItems.VRETHITE_SHOVEL.get() ||
            item == ModItems.VRETHITE_HOE.get() || item == ModItems.VRETHITE_HELMET.get() ||
            item == ModItems.VRETHITE_CHESTPLATE.get() || item == ModItems.VRETHITE_LEGGINGS.get() ||
            item == ModItems.VRETHITE_BOOTS.get() || item == ModItems.XOLUMITE_SWORD.get() ||
            item == ModItems.XOLUMITE_AXE.get() || item == ModItems.XOLUMITE_PICKAXE.get() ||
            item == ModItems.XOLUMITE_SHOVEL.get() || item == ModItems.XOLUMITE_HOE.get() ||
            item == ModItems.XOLUMITE_HELMET.get() || item == ModItems.XOLUMITE_CHESTPLATE.get() ||
            item == ModItems.XOLUMITE_LEGGINGS.get() || item == ModItems.XOLUMITE_BOOTS.get()) {
            return 1;
        }

        return 0;
    }

    /**
     * Runs at the end of every server tick. Each loaded level advances its erasure queue first,
     * then every singularity gets one tick.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        for (ServerLevel level : event.getServer().getAllLevels()) {
            WorldErasureQueue.tick(level);
        }
        // Singularity.tick returns false on the call that explodes, which makes removeIf drop it
        // on that same tick.
        ACTIVE_SINGULARITIES.removeIf(singularity -> !singularity.tick());
    }

    /**
     * Lets a player use the dragon-egg item on a block within x and z −5..5 and y 60..75 in the
     * Omega Void. It acts only when the fight data marks the dragon as defeated, and it clears
     * both flags. That is what lets the 100-tick check in onPlayerTick spawn a fresh dragon and a
     * fresh set of golems.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide()) return;
        if (event.getLevel().dimension() != ModDimensions.OMEGA_VOID_KEY) return;

        ItemStack stack = event.getItemStack();
        if (stack.is(ModBlocks.OMEGA_DRAGON_EGG.get().asItem())) {
            BlockPos pos = event.getPos();
            if (pos.getX() >= -5 && pos.getX() <= 5 &&
                pos.getZ() >= -5 && pos.getZ() <= 5 &&
                pos.getY() >= 60 && pos.getY() <= 75) {

                ServerLevel serverLevel = (ServerLevel) event.getLevel();
                OmegaFightData data = OmegaFightData.get(serverLevel);
                if (data.isDragonDefeated()) {
                    data.setDragonDefeated(false);
                    data.setGolemsSpawned(false);

                    // Clears a 4-wide, 5-tall slab at z = 0: x runs −1..2 and y 65..69 from the
                    // base, 20 positions in all, each set to air with full block updates.
                    BlockPos base = new BlockPos(0, 65, 0);
                    for (int y = 0; y <= 4; y++) {
                        for (int x = -1; x <= 2; x++) {
                            serverLevel.setBlock(base.offset(x, y, 0), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }

                    // Creative players keep the egg; everyone else spends one.
                    if (!event.getEntity().isCreative()) {
                        stack.shrink(1);
                    }

                    event.getEntity().sendSystemMessage(Component.literal("§6The Omega Dragon has been awakened!"));
                    // Cancelling with SUCCESS stops the same click from placing the held egg as a
                    // block.
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                }
            }
        }
    }

    /**
     * Client-only handlers, run on every key input event. consumeClick returns true once per
     * queued press and clears it, so each press is handled a single time; a press made with no
     * matching item held is still consumed and discarded.
     */
    @EventBusSubscriber(modid = "renvivan", value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player == null) return;

            // The main hand is checked first; the off hand is used only when the main-hand stack
            // has no OMEGA_SETTINGS, and the chosen hand is passed to the screen.
            if (ModKeyBinds.KEY_OPEN_CONFIG.consumeClick()) {
                ItemStack main = player.getMainHandItem();
                ItemStack off = player.getOffhandItem();
                if (isOmega(main)) {
                    Minecraft.getInstance().setScreen(new OmegaConfigScreen(InteractionHand.MAIN_HAND));
                } else if (isOmega(off)) {
                    Minecraft.getInstance().setScreen(new OmegaConfigScreen(InteractionHand.OFF_HAND));
                }
            }

            // Only a void mace in the main hand sends the flight toggle; onPlayerTick grants
            // flight from the mace's flightEnabled setting.
            if (ModKeyBinds.KEY_TOGGLE_FLIGHT.consumeClick()) {
                ItemStack main = player.getMainHandItem();
                if (main.getItem() instanceof OmegaVoidMaceItem) {
                    Minecraft.getInstance().getConnection().send(new ModPackets.ToggleFlightPacket());
                }
            }

            // The vein-mine toggle is sent only with an Omega pickaxe in the main hand;
            // onBlockBreak reads the pickaxe's veinMineMode setting.
            if (ModKeyBinds.KEY_TOGGLE_VEIN_MINE.consumeClick()) {
                ItemStack main = player.getMainHandItem();
                if (main.getItem() instanceof OmegaPickaxeItem) {
                    Minecraft.getInstance().getConnection().send(new ModPackets.ToggleVeinMinePacket());
                }
            }

            // The dragon keys send their packets whenever a connection exists; no held item or
            // ridden entity is checked on this side.
            if (ModKeyBinds.KEY_DRAGON_SHOOT.consumeClick()) {
                if (Minecraft.getInstance().getConnection() != null) {
                    Minecraft.getInstance().getConnection().send(new ModPackets.DragonShootPacket());
                }
            }
            if (ModKeyBinds.KEY_DRAGON_TELEPORT.consumeClick()) {
                if (Minecraft.getInstance().getConnection() != null) {
                    Minecraft.getInstance().getConnection().send(new ModPackets.DragonTeleportPacket());
                }
            }
            if (ModKeyBinds.KEY_DRAGON_ROAR.consumeClick()) {
                if (Minecraft.getInstance().getConnection() != null) {
                    Minecraft.getInstance().getConnection().send(new ModPackets.DragonRoarPacket());
                }
            }
            // Ray-casts 60 blocks from the eyes, ignoring fluids, and sends where the ray ends.
            // When nothing is hit, the result still has a location at the far end of the ray, so a
            // singularity can be aimed into open air.
            if (ModKeyBinds.KEY_DRAGON_SINGULARITY.consumeClick()) {
                if (Minecraft.getInstance().getConnection() != null) {
                    HitResult hit = player.pick(60.0, 1.0F, false);
                    Vec3 targetPos = hit.getLocation();
                    Minecraft.getInstance().getConnection().send(new ModPackets.DragonSingularityPacket(targetPos));
                }
            }
            // Only a bag worn in the chest slot is opened by this key.
            if (ModKeyBinds.KEY_OPEN_OMEGA_BAG.consumeClick()) {
                if (Minecraft.getInstance().getConnection() != null) {
                    ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
                    if (!chest.isEmpty() && chest.getItem() instanceof OmegaBagItem) {
                        Minecraft.getInstance().getConnection().send(new ModPackets.OpenWornBagPacket());
                    }
                }
            }
        }

        /**
         * True for any non-empty stack carrying the settings component, whatever its item.
         */
        private static boolean isOmega(ItemStack stack) {
            return !stack.isEmpty() && stack.has(ModDataComponents.OMEGA_SETTINGS.get());
        }
    }

    /**
     * Once per second (player ticks divisible by 20), scans a box tillRadius blocks out on x and z
     * and 2 blocks up and down around the player. Each crop not yet at max age gets boost − 1
     * extra random ticks, with boost capped at 100. With growthBoost 5.0 and radius 3 that is 7 ×
     * 5 × 7 = 245 positions and 4 extra ticks per growing crop; a growthBoost of 1.5 truncates to
     * 1 and adds none. A radius of 0 or less returns at once.
     */
    private static void runGrowthBoost(Player player, ModDataComponents.OmegaSettings settings) {
        if (player.tickCount % 20 != 0) return;

        Level level = player.level();
        BlockPos center = player.blockPosition();
        int radius = settings.tillRadius();
        if (radius <= 0) return;

        if (level instanceof ServerLevel serverLevel) {
            int boost = (int) Math.min(settings.growthBoost(), 100.0);
            for (int x = -radius; x <= radius; x++) {
                for (int y = -2; y <= 2; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        BlockPos targetPos = center.offset(x, y, z);
                        BlockState state = level.getBlockState(targetPos);
                        if (state.getBlock() instanceof CropBlock crop) {
                            if (!crop.isMaxAge(state)) {
                                // A random tick only gives the crop a chance to grow, so more
                                // ticks raise the odds of growth rather than adding a fixed number
                                // of ages.
                                for (int i = 0; i < boost - 1; i++) {
                                    state.randomTick(serverLevel, targetPos, serverLevel.random);
                                    // Each random tick starts from the age the last one left.
                                    state = level.getBlockState(targetPos);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides in a fixed order what a block break does, and the first branch that applies returns.
     * The order is: the meteor-block pickaxe rule, empty hand, Omega tools in the Omega Void, the
     * tier gate, Omega axe felling modes, other axes felling trees, Omega pickaxe and shovel
     * modes, meteor pickaxe and shovel areas, then the tier 3–4 pickaxes and shovels. The special
     * branches cancel the normal break and hand block removal to their own code.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();
        ItemStack stack = player.getMainHandItem();

        // Survival players may break a meteor block only with exactly the Omega or meteor pickaxe
        // item. This runs before the empty-hand check, so bare hands are refused too; creative
        // players skip it.
        if (event.getState().is(ModBlocks.METEOR_BLOCK.get()) && !player.isCreative()) {
            if (stack.isEmpty() || (stack.getItem() != ModItems.OMEGA_PICKAXE.get() && stack.getItem() != ModItems.METEOR_PICKAXE.get())) {
                player.sendSystemMessage(Component.literal("§cThis meteor block can only be mined with an Omega Pickaxe or stronger!"));
                event.setCanceled(true);
                return;
            }
        }

        if (stack.isEmpty()) return;
        boolean inOmegaVoid = level.dimension() == ModDimensions.OMEGA_VOID_KEY;

        // Omega pickaxes, shovels, axes and hoes break blocks normally in the Omega Void, because
        // the handler returns without cancelling. The notice is sent only when the player's
        // tickCount happens to be a multiple of 100, so most breaks show nothing.
        if (inOmegaVoid && !level.isClientSide()) {
            boolean isOmegaTool = stack.getItem() instanceof OmegaPickaxeItem ||
                                 stack.getItem() instanceof OmegaShovelItem ||
                                 stack.getItem() instanceof OmegaAxeItem ||
                                 stack.getItem() instanceof OmegaHoeItem;
            if (isOmegaTool) {
                if (player.tickCount % 100 == 0) {
                    player.sendSystemMessage(Component.literal("§cOmega tool superpowers are suppressed in the Omega Void dimension!"));
                }
                return;
            }
        }

        // Tier gate, checked on the server only: an item ranked 2 or higher needs the previous
        // tier's advancement. A rank 3 Zyphonite pickaxe needs "tier2"; without it the break is
        // cancelled and nothing else here runs.
        int tier = getItemTier(stack);
        if (tier > 1 && !level.isClientSide()) {
            String prevAdv = "tier" + (tier - 1);
            if (!hasAdvancement(player, prevAdv)) {
                player.sendSystemMessage(Component.literal("§cThis item is locked! You must unlock the previous tier advancement first."));
                event.setCanceled(true);
                return;
            }
        }

        // An Omega axe on a log: mode 1 fells one connected tree capped at 2048 logs, and mode 2
        // clears every log and leaf in the area set by mineRadius. Any other mode, or a stack with
        // no settings component, falls through to the checks below.
        if (stack.getItem() instanceof OmegaAxeItem && level.getBlockState(pos).is(BlockTags.LOGS)) {
            ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
            if (settings != null) {
                int mode = settings.veinMineMode();
                if (mode == 1) {
                    event.setCanceled(true);
                    runTreeFell(level, pos, player, 2048);
                    return;
                } else if (mode == 2) {
                    event.setCanceled(true);
                    runForestFell(level, pos, player, settings.mineRadius());
                    return;
                }
            }
        }

        // Other axes fell the whole tree, capped by rank: 64 at rank 2, 128 at rank 3, 256 at rank
        // 4, 4096 at rank 6, and 32 for any other rank.
        if (stack.getItem() instanceof ModAxeItem && level.getBlockState(pos).is(BlockTags.LOGS)) {
            int logLimit = 32;
            if (tier == 2) logLimit = 64;
            else if (tier == 3) logLimit = 128;
            else if (tier == 4) logLimit = 256;
            else if (tier == 6) logLimit = 4096;

            event.setCanceled(true);
            runTreeFell(level, pos, player, logLimit);
            return;
        }

        // Omega pickaxes and shovels try, in order, World Erase at radius 50, vein mining, then an
        // area erase. opType is 0 for the pickaxe and 1 for the shovel and is passed unchanged to
        // the queue or the request.
        if (stack.getItem() instanceof OmegaPickaxeItem || stack.getItem() instanceof OmegaShovelItem) {
            ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
            if (settings != null) {
                // World Erase needs both worldEraseMode and a mineRadius of exactly 50; any other
                // radius falls through to vein or area mining. Nothing is removed here. With the
                // gamerule on, the request is stored in PENDING_ERASES under this player and sent
                // to that client; with it off, the break is cancelled and the block stays.
                if (settings.worldEraseMode() && settings.mineRadius() == 50) {
                    if (level.getGameRules().getBoolean(RENVIVAN_WORLDERASE_GAMERULE)) {
                        event.setCanceled(true);
                        int opType = stack.getItem() instanceof OmegaPickaxeItem ? 0 : 1;
                        if (player instanceof ServerPlayer serverPlayer) {
                            ModPackets.RequestEraseConfirmationPacket request = new ModPackets.RequestEraseConfirmationPacket(pos, settings.mineRadius(), opType);
                            ModPackets.PENDING_ERASES.put(serverPlayer, request);
                            serverPlayer.connection.send(request);
                        }
                        return;
                    } else {
                        player.sendSystemMessage(Component.literal("World Erase is disabled by gamerule on this server."));
                        event.setCanceled(true);
                        return;
                    }
                }

                if (settings.veinMineMode() > 0) {
                    event.setCanceled(true);
                    int opType = stack.getItem() instanceof OmegaPickaxeItem ? 0 : 1;
                    runVeinMine(level, pos, player, settings, opType);
                    return;
                }

                // A mineRadius above 1 queues an erase around the block. A radius of 0 or 1 falls
                // through to the remaining checks and otherwise lets the break happen normally.
                if (settings.mineRadius() > 1) {
                    event.setCanceled(true);
                    int opType = stack.getItem() instanceof OmegaPickaxeItem ? 0 : 1;
                    WorldErasureQueue.queueEraseOperation(level, pos, settings.mineRadius(), opType, player);
                    return;
                }
            }
        }

        // Meteor pickaxe: a 5 × 5 slab across the player's facing. Meteor shovel, below: a flat 7
        // × 7 layer.
        if (stack.getItem() instanceof MeteorPickaxeItem) {
            event.setCanceled(true);
            mine5x5(level, pos, player);
            return;
        }

        if (stack.getItem() instanceof MeteorShovelItem) {
            event.setCanceled(true);
            mineFlat7x7(level, pos, player);
            return;
        }

        // Tier 3 and 4 pickaxes and shovels break a 3 × 3 slab around the clicked block.
        if (isTier3Or4Tool(stack)) {
            event.setCanceled(true);
            mine3x3(level, pos, player);
        }
    }

    /**
     * Only the pickaxes and shovels of the four rank 3 and 4 materials qualify; their axes, hoes
     * and swords do not.
     */
    private static boolean isTier3Or4Tool(ItemStack stack) {
        Item item = stack.getItem();
        return item == ModItems.ZYPHONITE_PICKAXE.get() || item == ModItems.ZYPHONITE_SHOVEL.get() ||
               item == ModItems.QUELBIUM_PICKAXE.get() || item == ModItems.QUELBIUM_SHOVEL.get() ||
               item == ModItems.THREXONITE_PICKAXE.get() || item == ModItems.THREXONITE_SHOVEL.get() ||
               item == ModItems.VONDRIUM_PICKAXE.get() || item == ModItems.VONDRIUM_SHOVEL.get();
    }

    /**
     * Breaks the slab of blocks around the center that lies across the player's facing, since the
     * radius on the facing's axis is set to 0. Facing north zeroes the Z axis, so x and y run
     * −1..1 at one z: 9 positions, the clicked block included. Air and bedrock are skipped, and
     * every other block is destroyed with drops, credited to the player, and only on a
     * ServerLevel.
     */
    private static void mine3x3(Level level, BlockPos center, Player player) {
        Direction facing = player.getDirection();
        int rx = 1, ry = 1, rz = 1;
        if (facing.getAxis() == Direction.Axis.X) rx = 0;
        else if (facing.getAxis() == Direction.Axis.Y) ry = 0;
        else if (facing.getAxis() == Direction.Axis.Z) rz = 0;

        for (int x = -rx; x <= rx; x++) {
            for (int y = -ry; y <= ry; y++) {
                for (int z = -rz; z <= rz; z++) {
                    BlockPos targetPos = center.offset(x, y, z);
                    BlockState state = level.getBlockState(targetPos);
                    if (!state.isAir() && !state.is(Blocks.BEDROCK)) {
                        if (level instanceof ServerLevel serverLevel) {
                            serverLevel.destroyBlock(targetPos, true, player);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as mine3x3 with radius 2: a 5 × 5 slab of 25 positions across the facing axis.
     */
    private static void mine5x5(Level level, BlockPos center, Player player) {
        Direction facing = player.getDirection();
        int rx = 2, ry = 2, rz = 2;
        if (facing.getAxis() == Direction.Axis.X) rx = 0;
        else if (facing.getAxis() == Direction.Axis.Y) ry = 0;
        else if (facing.getAxis() == Direction.Axis.Z) rz = 0;

        for (int x = -rx; x <= rx; x++) {
            for (int y = -ry; y <= ry; y++) {
                for (int z = -rz; z <= rz; z++) {
                    BlockPos targetPos = center.offset(x, y, z);
                    BlockState state = level.getBlockState(targetPos);
                    if (!state.isAir() && !state.is(Blocks.BEDROCK)) {
                        if (level instanceof ServerLevel serverLevel) {
                            serverLevel.destroyBlock(targetPos, true, player);
                        }
                    }
                }
            }
        }
    }

    /**
     * Breaks a horizontal 7 × 7 layer, 49 positions, at the clicked block's height whichever way
     * the player faces; air and bedrock are skipped.
     */
    private static void mineFlat7x7(Level level, BlockPos center, Player player) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                BlockPos targetPos = center.offset(x, 0, z);
                BlockState state = level.getBlockState(targetPos);
                if (!state.isAir() && !state.is(Blocks.BEDROCK)) {
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.destroyBlock(targetPos, true, player);
                    }
                }
            }
        }
    }

    /**
     * Finds blocks of the same Block as the clicked one, whatever their state properties, by
     * breadth-first search over the six face neighbours, and hands each to WorldErasureQueue with
     * drops on. Mode 1 queues only the clicked block, mode 2 at most 128 and mode 3 at most 1000.
     * Any other mode above 0 keeps the limit of 1, so the search also queues just the start. On a
     * 200-block vein, mode 2 queues the 128 blocks fewest steps from the start.
     */
    private static void runVeinMine(Level level, BlockPos start, Player player, ModDataComponents.OmegaSettings settings, int opType) {
        BlockState targetState = level.getBlockState(start);
        Block targetBlock = targetState.getBlock();

        int limit = 1;
        if (settings.veinMineMode() == 2) {
            limit = 128;
        } else if (settings.veinMineMode() == 3) {
            limit = 1000;
        }
        if (settings.veinMineMode() == 1) {
            WorldErasureQueue.queueBlock(level, start, player, opType, true);
            return;
        }

        Queue<BlockPos> checkQueue = new LinkedList<>();
        // Positions are marked visited when enqueued, not when polled, so a block reachable from
        // two neighbours is queued once. count includes the start block.
        Set<BlockPos> visited = new HashSet<>();
        checkQueue.add(start);
        visited.add(start);

        int count = 0;
        while (!checkQueue.isEmpty() && count < limit) {
            BlockPos current = checkQueue.poll();
            WorldErasureQueue.queueBlock(level, current, player, opType, true);
            count++;

            for (Direction dir : Direction.values()) {
                BlockPos neighbor = current.relative(dir);
                if (!visited.contains(neighbor)) {
                    BlockState neighborState = level.getBlockState(neighbor);
                    if (neighborState.is(targetBlock)) {
                        visited.add(neighbor);
                        checkQueue.add(neighbor);
                    }
                }
            }
        }
    }

    /**
     * Finds a tree by breadth-first search through all 26 neighbours, diagonals included, of
     * blocks tagged as logs. The size is tested only before each position is expanded, so the set
     * can end slightly above logLimit. Every leaf block within 3 blocks on each axis of any found
     * log is then added. All positions go to WorldErasureQueue with opType 4, and drops are kept
     * only when logs plus leaves number under 500.
     */
    private static void runTreeFell(Level level, BlockPos start, Player player, int logLimit) {
        if (level.isClientSide()) return;

        Set<BlockPos> logs = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        queue.add(start);
        logs.add(start);

        while (!queue.isEmpty() && logs.size() < logLimit) {
            BlockPos current = queue.poll();
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) continue;
                        BlockPos neighbor = current.offset(x, y, z);
                        // Lets the search reach one layer below the clicked log, but no deeper.
                        if (neighbor.getY() < start.getY() - 1) continue;
                        if (logs.contains(neighbor)) continue;
                        BlockState state = level.getBlockState(neighbor);
                        if (state.is(BlockTags.LOGS)) {
                            logs.add(neighbor);
                            queue.add(neighbor);
                        }
                    }
                }
            }
        }

        // Leaves are matched by tag alone, so any leaf block within a 7 × 7 × 7 cube around a
        // found log is taken, whichever tree it grew on.
        Set<BlockPos> leaves = new HashSet<>();
        for (BlockPos logPos : logs) {
            for (int x = -3; x <= 3; x++) {
                for (int y = -3; y <= 3; y++) {
                    for (int z = -3; z <= 3; z++) {
                        BlockPos neighbor = logPos.offset(x, y, z);
                        if (!logs.contains(neighbor) && !leaves.contains(neighbor)) {
                            BlockState state = level.getBlockState(neighbor);
                            if (state.is(BlockTags.LEAVES)) {
                                leaves.add(neighbor);
                            }
                        }
                    }
                }
            }
        }

        // For example, 60 logs and 300 leaves make 360 and keep drops; 100 logs and 450 leaves
        // make 550 and break without drops.
        boolean dropItems = (logs.size() + leaves.size()) < 500;

        for (BlockPos pos : logs) {
            WorldErasureQueue.queueBlock(level, pos, player, 4, dropItems);
        }
        for (BlockPos pos : leaves) {
            WorldErasureQueue.queueBlock(level, pos, player, 4, dropItems);
        }
    }

    /**
     * Scans a box around the clicked log: mineRadius blocks out on x and z, and from 5 below to 40
     * above, clamped to the level's build limits. Every log or leaf inside is queued with opType
     * 4. A radius of 10 scans 21 × 21 × 46 = 20,286 positions, and drops are kept only when fewer
     * than 500 blocks are found.
     */
    private static void runForestFell(Level level, BlockPos start, Player player, int radius) {
        if (level.isClientSide()) return;

        Set<BlockPos> blocksToBreak = new HashSet<>();
        int minY = Math.max(level.getMinBuildHeight(), start.getY() - 5);
        int maxY = Math.min(level.getMaxBuildHeight(), start.getY() + 40);

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // y stays relative to the start so it can go straight into offset; the clamped
                // bounds are made relative by subtracting start.getY().
                for (int y = minY - start.getY(); y <= maxY - start.getY(); y++) {
                    BlockPos targetPos = start.offset(x, y, z);
                    BlockState state = level.getBlockState(targetPos);
                    if (state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES)) {
                        blocksToBreak.add(targetPos);
                    }
                }
            }
        }

        boolean dropItems = blocksToBreak.size() < 500;

        for (BlockPos pos : blocksToBreak) {
            WorldErasureQueue.queueBlock(level, pos, player, 4, dropItems);
        }
    }

    /**
     * Server-side work for each player after each player tick. Every tick it enforces meteor
     * enchantments across the main inventory, armor and off hand, and may spawn an overworld
     * meteor. In the Omega Void it only maintains the arena, strips flight and moves any grabbed
     * entity, then returns, so none of the item or armor effects below apply there. Elsewhere it
     * applies the main-hand tier gate, flight, armor effects, telekinesis, the mace's pull, hoe
     * farming, the meteor pickaxe's item magnet, the meteor armor cleanse and the storage re-sync.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        Registry<Enchantment> enchantmentRegistry =
            player.level().registryAccess().registry(Registries.ENCHANTMENT).orElse(null);
        if (enchantmentRegistry != null) {
            for (ItemStack itemStack : player.getInventory().items) {
                applyMeteorEnchantments(itemStack, enchantmentRegistry);
            }
            for (ItemStack itemStack : player.getInventory().armor) {
                applyMeteorEnchantments(itemStack, enchantmentRegistry);
            }
            for (ItemStack itemStack : player.getInventory().offhand) {
                applyMeteorEnchantments(itemStack, enchantmentRegistry);
            }
        }

        if (player.level().dimension() == Level.OVERWORLD) {
            // A 1-in-100,000 roll per tick for each overworld player. At 20 ticks a second that
            // averages one meteor per 5,000 seconds, about 83 minutes, of a player's overworld
            // time.
            if (player.getRandom().nextInt(100_000) == 0) {
                spawnMeteorNearPlayer((ServerLevel) player.level(), player);
            }
        }

        if (player.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
            // Arena upkeep runs every 100 player ticks, about 5 seconds. It first rebuilds the
            // platform at (0, 64, 0) if it is gone.
            if (player.tickCount % 100 == 0) {
                ServerLevel serverLevel = (ServerLevel) player.level();
                ModDimensions.buildPlatformIfMissing(serverLevel, new BlockPos(0, 64, 0));

                // Only the arena's own dragon counts; a tamed or egg-summoned one does not.
                boolean hasDragon = !serverLevel.getEntitiesOfClass(OmegaDragon.class, new AABB(-300.0, 0, -300.0, 300.0, 256.0, 300.0), d -> !d.isTame() && !d.isSpawnedByEgg()).isEmpty();
                // The fight data's defeated flag, cleared again by onRightClickBlock, stops both
                // the dragon and the golems from spawning.
                boolean hasExitPortal = OmegaFightData.get(serverLevel).isDragonDefeated();

                // A new dragon appears at (0.5, 80, 0.5) whenever no wild, non-egg dragon is found
                // in the ±300 box and the fight is not marked defeated.
                if (!hasDragon && !hasExitPortal) {
                    OmegaDragon dragon = ModEntities.OMEGA_DRAGON.get().create(serverLevel);
                    if (dragon != null) {
                        dragon.setPos(0.5, 80.0, 0.5);
                        serverLevel.addFreshEntity(dragon);
                    }
                }

                OmegaFightData fightData = OmegaFightData.get(serverLevel);
                // Golems spawn once per fight, one at each entry of BOSS_GOLEM_POSITIONS, centered
                // on its block. The flag is set after the loop even when create returns null, so a
                // failed create is not retried until the egg handler clears it.
                if (!hasExitPortal && !fightData.areGolemsSpawned()) {
                    for (int[] pos : ModDimensions.BOSS_GOLEM_POSITIONS) {
                        OmegaGolem golem = ModEntities.OMEGA_GOLEM.get().create(serverLevel);
                        if (golem != null) {
                            golem.setPos(pos[0] + 0.5, pos[1], pos[2] + 0.5);
                            serverLevel.addFreshEntity(golem);
                        }
                    }
                    fightData.setGolemsSpawned(true);
                }
            }

            if (player.tickCount % 200 == 0) {
                ModDimensions.maintainWildGolems((ServerLevel) player.level());
            }

            // Survival and adventure players cannot fly in the void, even with meteor armor or a
            // flight-enabled mace, because this branch returns before flight is granted below.
            if (!player.isCreative() && !player.isSpectator() && player.getAbilities().mayfly) {
                player.getAbilities().mayfly = false;
                player.getAbilities().flying = false;
                player.onUpdateAbilities();
            }

            tickTelekinesis(player);
            return;
        }

        ItemStack stack = player.getMainHandItem();
        boolean shouldGrantFlight = false;

        // Main-hand tier gate: a locked item is thrown from the player as a copy and the held
        // stack is emptied, so it cannot stay in hand. Taking it back into the hand repeats the
        // drop on the next tick.
        int mainhandTier = getItemTier(stack);
        if (mainhandTier > 1) {
            String prevAdv = "tier" + (mainhandTier - 1);
            if (!hasAdvancement(player, prevAdv)) {
                player.sendSystemMessage(Component.literal("§cThis item is locked! You must unlock the previous tier advancement first."));
                player.drop(stack.copy(), false);
                stack.setCount(0);
            }
        }

        // Flight comes from a void mace held in the main hand with its flightEnabled setting on,
        // or from a full meteor armor set. Granting only sets mayfly and does not start flying.
        // Without either, survival and adventure players lose mayfly and are taken out of the air,
        // while creative and spectator players keep their own abilities.
        if (stack.getItem() instanceof OmegaVoidMaceItem) {
            if (player.level().dimension() != ModDimensions.OMEGA_VOID_KEY) {
                ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
                if (settings != null && settings.flightEnabled()) {
                    shouldGrantFlight = true;
                }
            }
        }

        if (hasFullMeteorArmor(player)) {
            shouldGrantFlight = true;
        }

        if (shouldGrantFlight) {
            player.getAbilities().mayfly = true;
            player.onUpdateAbilities();
        } else if (!player.isCreative() && !player.isSpectator() && player.getAbilities().mayfly) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
        }

        tickArmorEffects(player);
        tickTelekinesis(player);

        // Changes the velocity of every other living entity within 15 blocks of the player's box
        // by maceForce × 0.02 per tick toward the player, or away from the player when maceForce
        // is negative. With maceForce 10, a mob gains 0.2 blocks per tick of speed toward the
        // player each tick. hurtMarked makes the server send the new velocity to clients.
        if (stack.getItem() instanceof OmegaVoidMaceItem) {
            if (player.level().dimension() != ModDimensions.OMEGA_VOID_KEY) {
                ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
                if (settings != null && settings.maceForce() != 0) {
                    double force = settings.maceForce();
                    int radius = 15;
                    player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius))
                        .forEach(nearby -> {
                            if (nearby != player) {
                                Vec3 dir = nearby.position().subtract(player.position()).normalize();
                                nearby.setDeltaMovement(nearby.getDeltaMovement().add(dir.scale(force * -0.02)));
                                nearby.hurtMarked = true;
                            }
                        });
                }
            }
        }

        // The Omega hoe's two farming helpers share tillRadius and each throttle themselves to
        // once per second; growth boost runs only when growthBoost exceeds 1.0.
        if (stack.getItem() instanceof OmegaHoeItem) {
            if (player.level().dimension() != ModDimensions.OMEGA_VOID_KEY) {
                ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
                if (settings != null) {
                    if (settings.autoHarvest()) {
                        runAutoHarvest(player, settings);
                    }
                    if (settings.growthBoost() > 1.0) {
                        runGrowthBoost(player, settings);
                    }
                }
            }
        }
        // The meteor pickaxe in the main hand draws every item entity within 12 blocks of the
        // player's box, adding 0.25 blocks per tick of velocity toward the player on each tick.
        if (stack.getItem() == ModItems.METEOR_PICKAXE.get()) {
            player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(12.0))
                .forEach(item -> {
                    Vec3 dir = player.position().subtract(item.position()).normalize();
                    item.setDeltaMovement(item.getDeltaMovement().add(dir.scale(0.25)));
                    item.hurtMarked = true;
                });
        }

        // A full meteor set clears poison, wither, blindness and slowness every tick and shows two
        // flame particles at the feet every other tick.
        if (hasFullMeteorArmor(player)) {
            player.removeEffect(MobEffects.POISON);
            player.removeEffect(MobEffects.WITHER);
            player.removeEffect(MobEffects.BLINDNESS);
            player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
            if (player.level() instanceof ServerLevel serverLevel) {
                if (player.tickCount % 2 == 0) {
                    serverLevel.sendParticles(
                            ParticleTypes.FLAME,
                            player.getX(), player.getY() + 0.1, player.getZ(),
                            2, 0.2, 0.0, 0.2, 0.01);
                }
            }
        }
        // While a cache entry exists, its tag is copied each tick into the meteor sword or bag in
        // the slot the closed item sat in, and the menu is rebroadcast. The entry is dropped once
        // ticksLeft reaches 0. Copying keeps the stack from sharing the cached tag.
        OmegaBagMenu.StorageCacheEntry cacheEntry = OmegaBagMenu.SERVER_STORAGE_CACHE.get(player);
        if (cacheEntry != null) {
            // The count drops before the copy, so an entry created with ticksLeft 3 is copied on
            // three ticks and removed on the third. The countdown runs even when the slot no
            // longer holds a sword or bag, and then nothing is copied.
            cacheEntry.ticksLeft--;
            ItemStack swordOrBag = player.getInventory().getItem(cacheEntry.slot);
            if (!swordOrBag.isEmpty() && (swordOrBag.is(ModItems.METEOR_SWORD.get()) || swordOrBag.getItem() instanceof OmegaBagItem)) {
                swordOrBag.set(DataComponents.CUSTOM_DATA, CustomData.of(cacheEntry.tag.copy()));
                player.inventoryMenu.broadcastChanges();
            }
            if (cacheEntry.ticksLeft <= 0) {
                OmegaBagMenu.SERVER_STORAGE_CACHE.remove(player);
            }
        }
    }

    /**
     * Walks the four armor slots. A locked piece, ranked 2 or higher without the previous tier's
     * advancement, is moved into the main inventory, or dropped if that is full, and gets no
     * effect. Otherwise the Omega armor's numbered effect flags, rank 4 armor fire resistance and
     * the full meteor set's effects are reapplied every tick. Each lasts 209 ticks, so it never
     * expires while worn and stays above the 200-tick point where night vision starts to flicker;
     * the effects show no particles but keep their icon.
     */
    private static void tickArmorEffects(Player player) {
        for (int i = 0; i < player.getInventory().armor.size(); i++) {
            ItemStack armorStack = player.getInventory().armor.get(i);
            if (armorStack.isEmpty()) continue;

            int tier = getItemTier(armorStack);
            if (tier > 1) {
                String prevAdv = "tier" + (tier - 1);
                if (!hasAdvancement(player, prevAdv)) {
                    player.sendSystemMessage(Component.literal("§cThis armor is locked! You must unlock the previous tier advancement first."));
                    ItemStack copy = armorStack.copy();
                    player.getInventory().armor.set(i, ItemStack.EMPTY);
                    if (!player.getInventory().add(copy)) {
                        player.drop(copy, false);
                    }
                    continue;
                }
            }

            if (armorStack.getItem() instanceof OmegaArmorItem) {
                ModDataComponents.OmegaSettings settings = armorStack.get(ModDataComponents.OMEGA_SETTINGS.get());
                if (settings != null) {
                    // Amplifiers count from 0: regeneration here is level II, speed and strength
                    // level III. This method reads flags 0, 1 and 4 to 8; onLivingDamage reads
                    // flags 1, 2, 3, 9 and 10.
                    if (settings.hasEffect(0)) {
                        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 209, 1, false, false, true));
                    }
                    if (settings.hasEffect(1)) {
                        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 209, 0, false, false, true));
                    }
                    if (settings.hasEffect(4)) {
                        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 209, 2, false, false, true));
                    }
                    if (settings.hasEffect(5)) {
                        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 209, 2, false, false, true));
                    }
                    if (settings.hasEffect(6)) {
                        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 209, 0, false, false, true));
                    }
                    if (settings.hasEffect(7)) {
                        player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 209, 0, false, false, true));
                    }
                    if (settings.hasEffect(8)) {
                        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 209, 0, false, false, true));
                    }
                }
            }

            Item item = armorStack.getItem();
            boolean isTier4Armor = item == ModItems.THREXONITE_HELMET.get() || item == ModItems.THREXONITE_CHESTPLATE.get() ||
                                  item == ModItems.THREXONITE_LEGGINGS.get() || item == ModItems.THREXONITE_BOOTS.get() ||
                                  item == ModItems.VONDRIUM_HELMET.get() || item == ModItems.VONDRIUM_CHESTPLATE.get() ||
                                  item == ModItems.VONDRIUM_LEGGINGS.get() || item == ModItems.VONDRIUM_BOOTS.get();
            if (isTier4Armor) {
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 209, 0, false, false, true));
            }
        }

        // A full meteor set gives regeneration III and speed and strength V, on top of anything
        // single pieces added.
        if (hasFullMeteorArmor(player)) {
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 209, 2, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 209, 0, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 209, 0, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 209, 0, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 209, 4, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 209, 4, false, false, true));
        }
    }

    /**
     * Once per second, breaks every crop at max age within tillRadius on x and z and 2 blocks up
     * and down, with drops credited to the player. It then puts the same crop back at its default
     * age-0 state without taking a seed. A radius of 0 or less does nothing.
     */
    private static void runAutoHarvest(Player player, ModDataComponents.OmegaSettings settings) {
        if (player.tickCount % 20 != 0) return;

        Level level = player.level();
        BlockPos center = player.blockPosition();
        int radius = settings.tillRadius();
        if (radius <= 0) return;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos targetPos = center.offset(x, y, z);
                    BlockState state = level.getBlockState(targetPos);
                    if (state.getBlock() instanceof CropBlock crop) {
                        if (crop.isMaxAge(state)) {
                            level.destroyBlock(targetPos, true, player);
                            level.setBlock(targetPos, crop.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only players are affected, and a full meteor set cancels every fall. A void mace in the main
     * hand outside the Omega Void also cancels the fall after its tier gate, and smashes the
     * ground when the mace has settings. A locked mace returns first, so the player takes normal
     * fall damage.
     */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (hasFullMeteorArmor(player)) {
                event.setCanceled(true);
                return;
            }

            ItemStack stack = player.getMainHandItem();
            if (stack.getItem() instanceof OmegaVoidMaceItem) {
                if (player.level().dimension() == ModDimensions.OMEGA_VOID_KEY) return;
                int tier = getItemTier(stack);
                if (tier > 1) {
                    String prevAdv = "tier" + (tier - 1);
                    if (!hasAdvancement(player, prevAdv)) return;
                }

                event.setCanceled(true);
                ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
                if (settings != null) {
                    triggerGroundSmash(player, settings);
                }
            }
        }
    }

    /**
     * Deals settings.damage as magic damage to every other living entity in the player's box grown
     * by mineRadius, a cube rather than a sphere. A maceLevitation of 3 adds 60 ticks of
     * levitation to each of them. With impact mode on, a radius of 50 sends a World Erase
     * confirmation with opType 2 when the gamerule allows and does nothing otherwise; any other
     * positive radius queues an area erase with opType 2 at once.
     */
    private static void triggerGroundSmash(Player player, ModDataComponents.OmegaSettings settings) {
        Level level = player.level();
        BlockPos pos = player.blockPosition();
        int radius = settings.mineRadius();
        double damage = settings.damage();

        level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius))
            .forEach(entity -> {
                if (entity != player) {
                    entity.hurt(level.damageSources().magic(), (float) damage);
                }
            });

        if (settings.maceLevitation() > 0) {
            level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius))
                .forEach(entity -> {
                    if (entity != player) {
                        entity.addEffect(new MobEffectInstance(MobEffects.LEVITATION, settings.maceLevitation() * 20));
                    }
                });
        }

        if (settings.maceImpactMode() && radius > 0) {
            if (radius == 50) {
                if (level.getGameRules().getBoolean(RENVIVAN_WORLDERASE_GAMERULE)) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        ModPackets.RequestEraseConfirmationPacket request = new ModPackets.RequestEraseConfirmationPacket(pos, radius, 2);
                        ModPackets.PENDING_ERASES.put(serverPlayer, request);
                        serverPlayer.connection.send(request);
                    }
                }
            } else {
                WorldErasureQueue.queueEraseOperation(level, pos, radius, 2, player);
            }
        }
    }

    /**
     * Rewrites damage before it is applied, checking in order: dragon fireballs, the Omega Void
     * rule, dragon immunity while golems live, the victim's meteor and Omega armor protections,
     * then the attacker's held item. Several steps deal their damage through a separate magic hurt
     * and zero this event's amount. Magic sources carry no attacking entity, so that nested hurt
     * skips the attacker section when it passes back through here.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        LivingEntity victim = event.getEntity();

        // Fireballs owned by an Omega Dragon always deal the dragon's fireball damage, before any
        // armour immunity below is checked; the dragon that fired it takes nothing.
        if (event.getSource().getDirectEntity() instanceof LargeFireball fireball) {
            if (fireball.getOwner() instanceof OmegaDragon dragon) {
                event.setNewDamage(dragon == victim ? 0.0f : dragon.getFireballDamage());
                return;
            }
        }

        // In the Omega Void, damage from a player keeps its normal amount unless it hits an Omega
        // Dragon, because the handler returns before any armor or weapon rule. Damage with no
        // player behind it still goes on to the checks below.
        boolean victimInOmega = victim.level().dimension() == ModDimensions.OMEGA_VOID_KEY;
        boolean attackerInOmega = false;
        if (event.getSource().getEntity() instanceof Player p) {
            attackerInOmega = p.level().dimension() == ModDimensions.OMEGA_VOID_KEY;
        }

        if (victimInOmega || attackerInOmega) {
            if (event.getSource().getEntity() instanceof Player) {
                if (!(victim instanceof OmegaDragon)) {
                    return;
                }
            }
        }

        // The dragon takes nothing while any Omega Golem is inside its bounding box grown by 100
        // blocks on each side. The notice goes to the player behind the hit, if there is one.
        if (victim instanceof OmegaDragon dragon) {
            List<OmegaGolem> golems = dragon.level().getEntitiesOfClass(OmegaGolem.class, dragon.getBoundingBox().inflate(100.0));
            if (!golems.isEmpty()) {
                event.setNewDamage(0.0f);
                if (event.getSource().getEntity() instanceof Player p) {
                    p.sendSystemMessage(Component.literal("§cThe Omega Dragon is immune while Omega Golems are alive!"));
                }
                return;
            }
        }

        // A full meteor set cancels explosion and fire damage entirely.
        if (victim instanceof Player player) {
            if (hasFullMeteorArmor(player)) {
                if (event.getSource().is(DamageTypeTags.IS_EXPLOSION) || 
                    event.getSource().is(DamageTypeTags.IS_FIRE)) {
                    event.setNewDamage(0.0f);
                    return;
                }
            }

            // Each worn Omega armor piece with settings is checked in slot order, and the first
            // rule that matches ends the handler. Flag 9 or 10 cancels all damage; flag 1 cancels
            // in-fire, on-fire and lava damage; flag 3 cancels projectiles; flag 2 cancels void
            // damage and lifts the player.
            for (ItemStack armorStack : player.getArmorSlots()) {
                if (armorStack.getItem() instanceof OmegaArmorItem) {
                    ModDataComponents.OmegaSettings settings = armorStack.get(ModDataComponents.OMEGA_SETTINGS.get());
                    if (settings != null) {
                        if (settings.hasEffect(9) || settings.hasEffect(10)) {
                            event.setNewDamage(0.0f);
                            return;
                        }
                        if (settings.hasEffect(1)) {
                            if (event.getSource().is(DamageTypes.IN_FIRE) || event.getSource().is(DamageTypes.ON_FIRE) || event.getSource().is(DamageTypes.LAVA)) {
                                event.setNewDamage(0.0f);
                                return;
                            }
                        }
                        if (settings.hasEffect(3)) {
                            if (event.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
                                event.setNewDamage(0.0f);
                                return;
                            }
                        }
                        if (settings.hasEffect(2)) {
                            if (event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) {
                                event.setNewDamage(0.0f);
                                // Keeps x and z, moves the player 150 blocks up and gives an
                                // upward velocity of 0.5; a player at y −70 is placed at y 80.
                                player.teleportTo(player.getX(), player.getY() + 150.0, player.getZ());
                                player.setDeltaMovement(0, 0.5, 0);
                                player.sendSystemMessage(Component.literal("Void Immunity saved you from the void!"));
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Attacker rules apply to any damage whose source entity is a player, including
        // projectiles that player owns, and use the main-hand item at that moment. A locked item
        // deals nothing.
        if (event.getSource().getEntity() instanceof Player attacker) {
            ItemStack stack = attacker.getMainHandItem();
            int tier = getItemTier(stack);
            if (tier > 1) {
                String prevAdv = "tier" + (tier - 1);
                if (!hasAdvancement(attacker, prevAdv)) {
                    attacker.sendSystemMessage(Component.literal("§cThis item is locked! You must unlock the previous tier advancement first."));
                    event.setNewDamage(0.0f);
                    return;
                }
            }

            // Any meteor tool in the main hand sets the damage to 1,000,000, before any of the
            // weapon rules below.
            if (stack.getItem() == ModItems.METEOR_SWORD.get() || stack.getItem() == ModItems.METEOR_AXE.get() || stack.getItem() == ModItems.METEOR_PICKAXE.get() || stack.getItem() == ModItems.METEOR_SHOVEL.get() || stack.getItem() == ModItems.METEOR_HOE.get()) {
                event.setNewDamage(1_000_000.0f);
                return;
            }

            boolean attackerInOmegaVoid = attacker.level().dimension() == ModDimensions.OMEGA_VOID_KEY;
            // Omega weapons deal normal damage inside the Omega Void. Only the holder's own melee
            // hit is replaced; the mace's powers keep the amounts their settings give.
            if ((stack.getItem() instanceof OmegaSwordItem || stack.getItem() instanceof OmegaVoidMaceItem || stack.getItem() instanceof OmegaAxeItem) && event.getSource().is(DamageTypes.PLAYER_ATTACK)) {
                if (attackerInOmegaVoid) return;
                ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
                if (settings != null) {
                    // Execute or one-shot mode sets the victim's health straight to 0 and zeroes
                    // this hit.
                    if (settings.executeMode() || settings.oneShot()) {
                        victim.setHealth(0.0f);
                        event.setNewDamage(0.0f);
                        return;
                    }

                    // A positive damage setting replaces this hit: settings.damage is dealt as a
                    // separate magic hurt and this event's own amount becomes 0. With damage 0 the
                    // hit keeps its normal amount.
                    if (settings.damage() > 0) {
                        float trueDmg = (float) settings.damage();
                        victim.hurt(victim.level().damageSources().magic(), trueDmg);
                        event.setNewDamage(0.0f);
                    }

                    // The sword's area setting also hits every living entity in the victim's box
                    // grown by aoe blocks, other than the attacker and the victim, for
                    // settings.damage each. The flag is restored in finally even if a hurt call
                    // throws.
                    if (stack.getItem() instanceof OmegaSwordItem) {
                        if (settings.aoe() > 0 && !IS_PROCESSING_AOE.get()) {
                            IS_PROCESSING_AOE.set(true);
                            try {
                                double radius = settings.aoe();
                                float aoeDmg = (float) settings.damage();
                                attacker.level().getEntitiesOfClass(LivingEntity.class, victim.getBoundingBox().inflate(radius))
                                    .forEach(entity -> {
                                        if (entity != attacker && entity != victim) {
                                            entity.hurt(entity.level().damageSources().magic(), aoeDmg);
                                        }
                                    });
                            } finally {
                                IS_PROCESSING_AOE.set(false);
                            }
                        }
                    }
                }
            }

            // Other mod swords multiply the incoming hit by rank: ×3 at rank 1, ×5 at 2, ×8 at 3,
            // ×12 at 4 and ×1 otherwise. A 7-damage hit at rank 3 becomes 56 magic damage, and
            // this event is zeroed. Every other entity within 1 + rank blocks of the attacker and
            // less than 60° off the look direction (dot product above 0.5) then takes the same 56;
            // at rank 2 that reach is 3 blocks.
            if (stack.getItem() instanceof ModSwordItem && !(stack.getItem() instanceof OmegaSwordItem)) {
                float tierDamage = switch (tier) {
                    case 1 -> 3.0f;
                    case 2 -> 5.0f;
                    case 3 -> 8.0f;
                    case 4 -> 12.0f;
                    default -> 1.0f;
                };
                float scaledDmg = event.getOriginalDamage() * tierDamage;
                victim.hurt(victim.level().damageSources().magic(), scaledDmg);
                event.setNewDamage(0.0f);

                if (!IS_PROCESSING_AOE.get()) {
                    IS_PROCESSING_AOE.set(true);
                    try {
                        double radius = 1.0 + tier;
                        Vec3 look = attacker.getLookAngle();
                        attacker.level().getEntitiesOfClass(LivingEntity.class, attacker.getBoundingBox().inflate(radius))
                            .forEach(entity -> {
                                if (entity != attacker && entity != victim) {
                                    if (attacker.distanceTo(entity) <= radius) {
                                        Vec3 toEntity = entity.position().subtract(attacker.position()).normalize();
                                        if (look.dot(toEntity) > 0.5) {
                                            entity.hurt(entity.level().damageSources().magic(), scaledDmg);
                                        }
                                    }
                                }
                            });
                    } finally {
                        IS_PROCESSING_AOE.set(false);
                    }
                }
            }

            // Other mod axes use the same rank multipliers on the target alone, with no sweep.
            if (stack.getItem() instanceof ModAxeItem && !(stack.getItem() instanceof OmegaAxeItem)) {
                float tierDamage = switch (tier) {
                    case 1 -> 3.0f;
                    case 2 -> 5.0f;
                    case 3 -> 8.0f;
                    case 4 -> 12.0f;
                    default -> 1.0f;
                };
                float scaledDmg = event.getOriginalDamage() * tierDamage;
                victim.hurt(victim.level().damageSources().magic(), scaledDmg);
                event.setNewDamage(0.0f);
            }
        }
    }

    /**
     * Empties the crafted result when the crafter lacks the previous tier's advancement; rank 0
     * and 1 items are never blocked.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        ItemStack stack = event.getCrafting();
        int tier = getItemTier(stack);
        if (tier > 1) {
            String prevAdv = "tier" + (tier - 1);
            if (!hasAdvancement(player, prevAdv)) {
                player.sendSystemMessage(Component.literal("§cYou cannot craft this item yet! Unlock the previous progression tier advancement first."));
                event.getCrafting().setCount(0);
            }
        }
    }

    /**
     * Maps a player's UUID to the network id of the entity that player holds. tickTelekinesis
     * reads and clears it, and the id is looked up in the player's current level.
     */
    public static final Map<UUID, Integer> GRABBED_ENTITIES = new ConcurrentHashMap<>();

    /**
     * Lets go when the held entity is gone or dead, when the void mace is no longer in the main
     * hand, or when the player is in the Omega Void. Otherwise it places the entity with its
     * middle 5 blocks along the look direction from the eyes: eyes at y 65.62 looking level put a
     * 1.8-tall mob's feet at y 64.72. Fall distance is reset so being carried causes no fall
     * damage.
     */
    private static void tickTelekinesis(Player player) {
        Integer entityId = GRABBED_ENTITIES.get(player.getUUID());
        if (entityId == null) return;

        Entity entity = player.level().getEntity(entityId);
        if (entity == null || !entity.isAlive() || !(player.getMainHandItem().getItem() instanceof OmegaVoidMaceItem) || player.level().dimension() == ModDimensions.OMEGA_VOID_KEY) {
            GRABBED_ENTITIES.remove(player.getUUID());
            return;
        }

        Vec3 look = player.getLookAngle();
        Vec3 targetPos = player.getEyePosition().add(look.scale(5.0));
        entity.setPos(targetPos.x, targetPos.y - entity.getBbHeight() / 2.0, targetPos.z);
        entity.fallDistance = 0.0f;
        entity.hurtMarked = true;
    }

    /**
     * Every lightning bolt added on the server tries to light a portal at the block it occupies,
     * then at each of the eight blocks around it at the same height. Each attempt is independent,
     * so one strike can light more than one frame.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {

        if (!event.getLevel().isClientSide() && event.getEntity() instanceof LightningBolt bolt) {
            if (event.getLevel() instanceof ServerLevel serverLevel) {
                trySpawnPortal(serverLevel, bolt.blockPosition());
                for (int x = -1; x <= 1; x++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x != 0 || z != 0) {
                            trySpawnPortal(serverLevel, bolt.blockPosition().offset(x, 0, z));
                        }
                    }
                }
            }
        }
    }

    /**
     * If the given block is solid and not fire, tries the block above instead, and goes back when
     * that is also not air. It then tries a frame lying along the X axis, then one along Z, and
     * reports whether either lit.
     */
    public static boolean trySpawnPortal(ServerLevel level, BlockPos pos) {

        if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos).is(Blocks.FIRE)) {
            pos = pos.above();
            if (!level.getBlockState(pos).isAir()) {
                pos = pos.below();
            }
        }
        if (checkAndCreatePortalShape(level, pos, Direction.Axis.X)) {
            return true;
        }
        if (checkAndCreatePortalShape(level, pos, Direction.Axis.Z)) {
            return true;
        }
        return false;
    }

    /**
     * Checks for a rectangular frame of unusable Omega blocks along the given axis and fills its
     * inside with portal blocks. From pos it drops through air to the floor, which must be a frame
     * block, walks left to the inside edge and measures the width along the floor. Rows are then
     * counted upward while every inside cell is air, portal or fire and both side walls are frame
     * blocks, and the row above must be all frame. The inside must be 2 to 21 wide and 3 to 21
     * tall; corners are not checked.
     */
    private static boolean checkAndCreatePortalShape(ServerLevel level, BlockPos pos, Direction.Axis axis) {
        Direction right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction left = right.getOpposite();

        BlockPos bottomPos = pos;
        // Stops at the first non-air block or at the level's bottom.
        while (bottomPos.getY() > level.getMinBuildHeight() && level.getBlockState(bottomPos).isAir()) {
            bottomPos = bottomPos.below();
        }
        BlockPos innerBottomLeft = bottomPos.above();

        if (!level.getBlockState(bottomPos).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())) {
            return false;
        }

        // Walks left to the frame (at most 22 cells, past the widest opening), then the next line
        // steps back onto the first interior cell.
        for (int i = 0; i < 22 && (level.getBlockState(innerBottomLeft).isAir() || level.getBlockState(innerBottomLeft).is(ModBlocks.OMEGA_PORTAL.get())); i++) {
            innerBottomLeft = innerBottomLeft.relative(left);
        }
        innerBottomLeft = innerBottomLeft.relative(right); 

        int innerWidth = 0;
        // Each inside cell counted must be air or portal and rest on a frame block. A gap in the
        // floor fails the whole shape, and 22 clear cells in a row exceed the width limit.
        for (int i = 0; i < 22; i++) {
            BlockPos bp = innerBottomLeft.relative(right, i);
            if (!level.getBlockState(bp).isAir() && !level.getBlockState(bp).is(ModBlocks.OMEGA_PORTAL.get())) {
                break;
            }
            if (!level.getBlockState(bp.below()).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())) {
                return false;
            }
            innerWidth++;
        }

        // A 2-wide opening with 3 clear rows, for example floor at y 64, inside at y 65–67 and top
        // at y 68, gives 6 portal blocks.
        if (innerWidth < 2 || innerWidth > 21) return false;

        BlockPos rightWallBase = innerBottomLeft.relative(right, innerWidth);
        if (!level.getBlockState(rightWallBase).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())) {
            return false;
        }

        int innerHeight = 0;
        // Counting stops at the first row that holds something else, and that row must be the top
        // checked below.
        for (int h = 0; h < 22; h++) {
            boolean rowClear = true;
            for (int w = 0; w < innerWidth; w++) {
                BlockPos innerPos = innerBottomLeft.relative(right, w).above(h);
                BlockState state = level.getBlockState(innerPos);
                if (!state.isAir() && !state.is(ModBlocks.OMEGA_PORTAL.get()) && !state.is(Blocks.FIRE)) {
                    rowClear = false;
                    break;
                }
            }
            if (!rowClear) break;

            BlockPos leftWall = innerBottomLeft.relative(left).above(h);
            if (!level.getBlockState(leftWall).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())) return false;

            BlockPos rightWall = innerBottomLeft.relative(right, innerWidth).above(h);
            if (level.getBlockState(rightWall).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())) {
                innerHeight++;
            } else {
                return false;
            }
        }

        if (innerHeight < 3 || innerHeight > 21) return false;

        for (int w = 0; w < innerWidth; w++) {
            BlockPos topPos = innerBottomLeft.relative(right, w).above(innerHeight);
            if (!level.getBlockState(topPos).is(ModBlocks.UNUSABLE_OMEGA_BLOCK.get())) return false;
        }

        // Every inside cell, existing portal blocks included, is set to a fresh portal block
        // oriented on this axis.
        for (int w = 0; w < innerWidth; w++) {
            for (int h = 0; h < innerHeight; h++) {
                BlockPos portalPos = innerBottomLeft.relative(right, w).above(h);
                level.setBlock(portalPos, ModBlocks.OMEGA_PORTAL.get().defaultBlockState().setValue(OmegaPortalBlock.AXIS, axis), Block.UPDATE_ALL);
            }
        }

        return true;
    }

    /**
     * When an Omega Golem dies, looks for any other living golem in the box from −300 to 300 on x
     * and z and 0 to 256 on y. If none remains, the killing player earns the "finally"
     * advancement; when the killer is not a player, every player in that level earns it.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (event.getEntity() instanceof OmegaGolem) {
            ServerLevel level = (ServerLevel) event.getEntity().level();
            List<OmegaGolem> remaining = level.getEntitiesOfClass(
                    OmegaGolem.class,
                    new AABB(-300.0, 0, -300.0, 300.0, 256.0, 300.0),
                    golem -> golem != event.getEntity() && golem.isAlive());

            if (remaining.isEmpty()) {
                Entity attacker = event.getSource().getEntity();
                if (attacker instanceof Player player) {
                    grantAdvancement(player, "finally");
                } else {
                    for (ServerPlayer otherPlayer : level.players()) {
                        grantAdvancement(otherPlayer, "finally");
                    }
                }
            }
        }
    }

    /**
     * A short-lived gravity well in a server level. For 80 ticks it pulls nearby living entities
     * toward its center and hurts them, then on the next tick it explodes; its creator and Omega
     * Dragons are left out of the pull and its damage.
     */
    public static class Singularity {
        public final ServerLevel level;
        public final Player creator;
        public final Vec3 center;
        public int ticksLeft;

        public Singularity(ServerLevel level, Player creator, Vec3 center) {
            this.level = level;
            this.creator = creator;
            this.center = center;
            this.ticksLeft = 80;
        }

        /**
         * Called once per server tick. It returns false only on the exploding call, and ticksLeft
         * counts down from 80 to 0 over the 80 working ticks before it.
         */
        public boolean tick() {
            if (ticksLeft <= 0) {

                // A power-6 explosion with no source entity and no fire; the MOB interaction ties
                // block damage to the level's mob-griefing rule.
                level.explode(null, center.x, center.y, center.z, 6.0f, false, Level.ExplosionInteraction.MOB);
                return false;
            }

            // Targets come from a 24-block cube around the center. Pull strength falls linearly
            // with distance: at 3 blocks it is (1 − 3/12) × 0.25 = 0.1875 per tick, and at 12
            // blocks it is 0. Entities within 0.1 of the center are neither pulled nor hurt.
            double radius = 12.0;
            AABB aabb = new AABB(
                center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius
            );
            List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, aabb);
            for (LivingEntity target : targets) {
                if (target == creator || target instanceof OmegaDragon) continue;

                Vec3 pullDir = center.subtract(target.position());
                double dist = pullDir.length();
                if (dist > 0.1) {
                    pullDir = pullDir.normalize();
                    double force = (1.0 - (dist / radius)) * 0.25;
                    target.setDeltaMovement(target.getDeltaMovement().add(pullDir.x * force, pullDir.y * force, pullDir.z * force));
                    target.hurtMarked = true;

                    // Damage lands when ticksLeft is a multiple of 5, on 16 of the 80 ticks. An
                    // entity held the whole time takes up to 32 magic damage, plus slowness IV for
                    // 40 ticks at each hit.
                    if (ticksLeft % 5 == 0) {
                        target.hurt(level.damageSources().magic(), 2.0f);
                        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 3));
                    }
                }
            }

            // time advances 0.5 radians per tick and spins four particle arms 90° apart, whose
            // radius shrinks from 1.5 at the start to 0 as ticksLeft runs out.
            double time = (80 - ticksLeft) * 0.5;
            for (int i = 0; i < 4; i++) {
                double angle = time + i * Math.PI / 2.0;
                double r = 1.5 * (ticksLeft / 80.0);
                double x = Math.cos(angle) * r;
                double z = Math.sin(angle) * r;
                level.sendParticles(ParticleTypes.PORTAL,
                    center.x + x, center.y + Math.sin(time) * 0.5 + 0.5, center.z + z, 3, 0.0, 0.0, 0.0, 0.0);
                level.sendParticles(ParticleTypes.WITCH,
                    center.x + x * 0.5, center.y + 0.5, center.z + z * 0.5, 1, 0.0, 0.0, 0.0, 0.0);
            }
            level.sendParticles(ParticleTypes.LARGE_SMOKE,
                center.x, center.y + 0.5, center.z, 2, 0.05, 0.05, 0.05, 0.01);

            ticksLeft--;
            return true;
        }
    }

    /**
     * Armor list index 0 is boots and 3 is the helmet, and all four must be the meteor pieces.
     */
    public static boolean hasFullMeteorArmor(Player player) {
        ItemStack helmet = player.getInventory().armor.get(3);
        ItemStack chestplate = player.getInventory().armor.get(2);
        ItemStack leggings = player.getInventory().armor.get(1);
        ItemStack boots = player.getInventory().armor.get(0);

        return !helmet.isEmpty() && helmet.is(ModItems.METEOR_HELMET.get()) &&
               !chestplate.isEmpty() && chestplate.is(ModItems.METEOR_CHESTPLATE.get()) &&
               !leggings.isEmpty() && leggings.is(ModItems.METEOR_LEGGINGS.get()) &&
               !boots.isEmpty() && boots.is(ModItems.METEOR_BOOTS.get());
    }

    /**
     * When a player kills with the meteor sword in the main hand, each drop is raised to 999 items
     * and merged into the sword's own storage. Whatever does not fit is split into invulnerable
     * item entities of at most one stack each, and drops emptied by the merge are removed.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        if (event.getSource().getEntity() instanceof Player player) {
            ItemStack stack = player.getMainHandItem();
            if (!stack.isEmpty() && stack.is(ModItems.METEOR_SWORD.get())) {
                List<ItemEntity> newDrops = new ArrayList<>();
                for (ItemEntity itemEntity : event.getDrops()) {
                    ItemStack dropStack = itemEntity.getItem();

                    int originalCount = dropStack.getCount();
                    // Any count of 1 or more gives 999, because the product is capped: 1 → 999 and
                    // 3 → 999.
                    int totalCount = Math.min(originalCount * 999, 999);
                    dropStack.setCount(totalCount);

                    // The merge shrinks dropStack by what it stored.
                    insertIntoMeteorSwordStorage(stack, dropStack, event.getEntity().level().registryAccess());

                    if (dropStack.isEmpty()) {
                        itemEntity.setItem(ItemStack.EMPTY);
                    } else {
                        int remaining = dropStack.getCount();
                        int maxStack = dropStack.getMaxStackSize();
                        if (maxStack <= 0) maxStack = 64;

                        // For 999 items left of a 64-stack item, the original entity keeps 64 and
                        // the loop adds 14 entities of 64 and one of 39, 16 entities in all.
                        int firstChunk = Math.min(remaining, maxStack);
                        dropStack.setCount(firstChunk);
                        itemEntity.setItem(dropStack);
                        itemEntity.setInvulnerable(true);

                        remaining -= firstChunk;
                        while (remaining > 0) {
                            int chunk = Math.min(remaining, maxStack);
                            ItemStack newStack = dropStack.copy();
                            newStack.setCount(chunk);
                            ItemEntity newEntity = new ItemEntity(event.getEntity().level(), itemEntity.getX(), itemEntity.getY(), itemEntity.getZ(), newStack);
                            newEntity.setDeltaMovement(itemEntity.getDeltaMovement());
                            newEntity.setDefaultPickUpDelay();
                            newEntity.setInvulnerable(true);
                            newDrops.add(newEntity);
                            remaining -= chunk;
                        }
                    }
                }
                event.getDrops().addAll(newDrops);
                event.getDrops().removeIf(entity -> entity.getItem().isEmpty());
                // A storage re-sync left from an earlier close would overwrite what was just stored.
                OmegaBagMenu.SERVER_STORAGE_CACHE.remove(player);
                // Puts the same sword stack back in the main hand and broadcasts, so the storage
                // written into it reaches the client.
                player.setItemInHand(InteractionHand.MAIN_HAND, stack);
                player.inventoryMenu.broadcastChanges();
            }
        }
    }

    /**
     * Merges dropStack into the storage kept in the sword's CUSTOM_DATA and shrinks it by what was
     * stored. Storage is read from tags Tab_0 to Tab_9, each a list of entries with Slot, Item and
     * CountOverridden; entries with a slot outside 0..99 or with no Item are ignored. Bags and
     * meteor swords are refused. Matching stacks fill first, up to 1000 per slot, then empty slots
     * take up to 1000 each, and anything left stays in dropStack.
     */
    private static void insertIntoMeteorSwordStorage(ItemStack swordStack, ItemStack dropStack, HolderLookup.Provider registries) {
        if (swordStack.isEmpty() || dropStack.isEmpty()) return;
        if (dropStack.getItem() instanceof OmegaBagItem || dropStack.is(ModItems.METEOR_SWORD.get())) {
            return;
        }

        CustomData customData = swordStack.get(DataComponents.CUSTOM_DATA);
        CompoundTag tag = customData != null ? customData.copyTag() : new CompoundTag();

        // Storage is 10 tabs of 100 slots each, flattened to one array while merging
        ItemStack[] flatInventory = new ItemStack[1000];
        Arrays.fill(flatInventory, ItemStack.EMPTY);
        for (int tab = 0; tab < 10; tab++) {
            String tabKey = "Tab_" + tab;
            if (tag.contains(tabKey, Tag.TAG_LIST)) {
                ListTag listTag = tag.getList(tabKey, Tag.TAG_COMPOUND);
                for (int i = 0; i < listTag.size(); i++) {
                    CompoundTag itemTag = listTag.getCompound(i);
                    int slot = itemTag.getInt("Slot");
                    if (slot >= 0 && slot < 100 && itemTag.contains("Item", Tag.TAG_COMPOUND)) {
                        // An entry that fails to parse becomes empty and is left out when the tabs
                        // are written back.
                        ItemStack item = ItemStack.parse(registries, itemTag.getCompound("Item")).orElse(ItemStack.EMPTY);
                        if (!item.isEmpty() && itemTag.contains("CountOverridden")) {
                            item.setCount(itemTag.getInt("CountOverridden"));
                        }
                        flatInventory[tab * 100 + slot] = item;
                    }
                }
            }
        }

        for (int i = 0; i < 1000; i++) {
            ItemStack existing = flatInventory[i];
            // Matching means the same item and the same components. Merging 999 cobblestone into a
            // slot holding 600 moves 400 there, and the remaining 599 go to the first empty slot.
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, dropStack)) {
                int maxStackSize = 1000;
                int transfer = Math.min(dropStack.getCount(), maxStackSize - existing.getCount());
                if (transfer > 0) {
                    existing.grow(transfer);
                    dropStack.shrink(transfer);
                }
            }
            if (dropStack.isEmpty()) break;
        }

        if (!dropStack.isEmpty()) {
            for (int i = 0; i < 1000; i++) {
                if (flatInventory[i].isEmpty()) {
                    int maxStackSize = 1000;
                    int transfer = Math.min(dropStack.getCount(), maxStackSize);
                    ItemStack newSlotStack = dropStack.copy();
                    newSlotStack.setCount(transfer);
                    flatInventory[i] = newSlotStack;
                    dropStack.shrink(transfer);
                }
                if (dropStack.isEmpty()) break;
            }
        }

        // Each entry saves the item with count 1 and keeps the real count, up to 1000, in
        // CountOverridden, which loading restores. Tabs left empty have their key removed.
        for (int tab = 0; tab < 10; tab++) {
            String tabKey = "Tab_" + tab;
            ListTag listTag = new ListTag();
            for (int slot = 0; slot < 100; slot++) {
                ItemStack stackInSlot = flatInventory[tab * 100 + slot];
                if (!stackInSlot.isEmpty()) {
                    CompoundTag itemTag = new CompoundTag();
                    itemTag.putInt("Slot", slot);
                    ItemStack saveStack = stackInSlot.copy();
                    int realCount = saveStack.getCount();
                    saveStack.setCount(1);
                    CompoundTag stackTag = (CompoundTag) saveStack.save(registries);
                    itemTag.put("Item", stackTag);
                    itemTag.putInt("CountOverridden", realCount);
                    listTag.add(itemTag);
                }
            }
            if (listTag.isEmpty()) {
                tag.remove(tabKey);
            } else {
                tag.put(tabKey, listTag);
            }
        }

        // The new tag replaces the sword's custom data; any other keys that were read into tag at
        // the start are kept.
        swordStack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Raises each enchantment on a meteor item to its target level and never lowers one. It runs
     * every tick for every inventory slot, so the component is written only when some level
     * actually rose and is otherwise left untouched.
     */
    private static void applyMeteorEnchantments(ItemStack stack, Registry<Enchantment> registry) {
        if (stack.isEmpty()) return;
        ItemEnchantments.Mutable builder =
                new ItemEnchantments.Mutable(
                        stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));

        boolean changed = false;
        if (stack.is(ModItems.METEOR_SWORD.get())) {
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.SHARPNESS, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.LOOTING, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.FIRE_ASPECT, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.KNOCKBACK, 5);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.SWEEPING_EDGE, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.UNBREAKING, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.MENDING, 1);
        } else if (stack.is(ModItems.METEOR_AXE.get())) {
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.SHARPNESS, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.LOOTING, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.EFFICIENCY, 10);
            // Fortune is set to 999 on the axe and on the other meteor tools.
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.FORTUNE, 999);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.UNBREAKING, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.MENDING, 1);
        } else if (stack.is(ModItems.METEOR_PICKAXE.get()) || stack.is(ModItems.METEOR_SHOVEL.get()) || stack.is(ModItems.METEOR_HOE.get())) {
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.EFFICIENCY, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.FORTUNE, 999);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.UNBREAKING, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.MENDING, 1);
        } else if (stack.is(ModItems.METEOR_HELMET.get()) || stack.is(ModItems.METEOR_CHESTPLATE.get()) || stack.is(ModItems.METEOR_LEGGINGS.get()) || stack.is(ModItems.METEOR_BOOTS.get())) {
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.PROTECTION, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.FIRE_PROTECTION, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.BLAST_PROTECTION, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.PROJECTILE_PROTECTION, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.THORNS, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.UNBREAKING, 10);
            changed |= setEnchantmentIfLower(builder, registry, Enchantments.MENDING, 1);

            if (stack.is(ModItems.METEOR_HELMET.get())) {
                changed |= setEnchantmentIfLower(builder, registry, Enchantments.RESPIRATION, 10);
                changed |= setEnchantmentIfLower(builder, registry, Enchantments.AQUA_AFFINITY, 1);
            } else if (stack.is(ModItems.METEOR_LEGGINGS.get())) {
                changed |= setEnchantmentIfLower(builder, registry, Enchantments.SWIFT_SNEAK, 10);
            } else if (stack.is(ModItems.METEOR_BOOTS.get())) {
                changed |= setEnchantmentIfLower(builder, registry, Enchantments.FEATHER_FALLING, 10);
                changed |= setEnchantmentIfLower(builder, registry, Enchantments.DEPTH_STRIDER, 10);
                changed |= setEnchantmentIfLower(builder, registry, Enchantments.SOUL_SPEED, 10);
            }
        }
        if (changed) {
            stack.set(DataComponents.ENCHANTMENTS, builder.toImmutable());
        }
    }

    /**
     * Sets the level to targetLevel only when the current one is lower, and reports whether it
     * did. An enchantment key not found in the registry is skipped and counts as unchanged.
     */
    private static boolean setEnchantmentIfLower(ItemEnchantments.Mutable builder, Registry<Enchantment> registry, ResourceKey<Enchantment> key, int targetLevel) {
        Optional<Holder.Reference<Enchantment>> holder = registry.getHolder(key);
        if (holder.isPresent()) {
            int currentLevel = builder.getLevel(holder.get());
            if (currentLevel < targetLevel) {
                builder.set(holder.get(), targetLevel);
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a target 40 to 80 blocks from the player on each of x and z, at the top of the world
     * surface there. It launches a meteor from 120 blocks west and north of that target at y 384,
     * moving 8 blocks per tick straight at it. Every player in the level gets the warning message
     * and a low-pitched thunder sound.
     */
    public static void spawnMeteorNearPlayer(ServerLevel level, Player player) {

        double dx = (player.getRandom().nextDouble() - 0.5) * 160.0;
        double dz = (player.getRandom().nextDouble() - 0.5) * 160.0;

        // An offset under 40 is pushed out to 40 with the same sign: a roll of 0.6 gives 16, which
        // becomes 40.
        if (Math.abs(dx) < 40) dx = Math.copySign(40.0, dx);
        if (Math.abs(dz) < 40) dz = Math.copySign(40.0, dz);

        double tx = player.getX() + dx;
        double tz = player.getZ() + dz;
        double ty = level.getHeight(Heightmap.Types.WORLD_SURFACE, (int)tx, (int)tz);

        double sx = tx - 120.0;
        double sy = 384.0;
        double sz = tz - 120.0;

        Vec3 spawnVec = new Vec3(sx, sy, sz);
        Vec3 targetVec = new Vec3(tx, ty, tz);
        // For a target at height 70 the path is (120, −314, 120), about 356.9 long, so the
        // velocity is about (2.69, −7.04, 2.69).
        Vec3 velocity = targetVec.subtract(spawnVec).normalize().scale(8.0);

        MeteorEntity meteor = new MeteorEntity(level, sx, sy, sz, velocity.x, velocity.y, velocity.z);
        level.addFreshEntity(meteor);

        for (ServerPlayer p : level.players()) {
            p.sendSystemMessage(Component.literal("§eA loud rumble echoes from the sky... A meteor is falling!"), false);
            level.playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 1.0f, 0.5f);
        }
    }

    /**
     * Registers /meteor spawn for sources with permission level 2 or more. It spawns a meteor near
     * the player running it and returns 1; a source with no player entity gets a failure message
     * and 0.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("meteor")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("spawn")
                        .executes(context -> {
                            CommandSourceStack source = context.getSource();
                            Entity sourceEntity = source.getEntity();
                            if (sourceEntity instanceof Player player) {
                                ServerLevel level = source.getLevel();
                                if (level != null) {
                                    spawnMeteorNearPlayer(level, player);
                                    source.sendSuccess(() -> Component.literal("Meteor spawned!"), true);
                                    return 1;
                                }
                            }
                            source.sendFailure(Component.literal("Only players can run this command."));
                            return 0;
                        })));
    }
}
