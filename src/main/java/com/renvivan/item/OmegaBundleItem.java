/*
 * A one-item bundle that captures a tamed Omega Dragon its owner is holding it near, and spawns it
 * again later. Shift-right-clicking an owned dragon with an empty bundle saves the dragon's entity
 * data into the stack's CUSTOM_DATA, sets an occupied flag and removes the dragon from the world.
 * Right-clicking with a full bundle rebuilds the dragon from that data at the player's position
 * and clears the flag. The occupied flag drives use, the tooltip and the capture check.
 */
package com.renvivan.item;

import com.renvivan.entity.OmegaDragon;
import com.renvivan.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class OmegaBundleItem extends Item {
    /**
     * A missing flag reads as false, so a new bundle counts as empty.
     */
    private static final String KEY_OCCUPIED = "Occupied";
    private static final String KEY_DRAGON = "DragonData";

    public OmegaBundleItem(Item.Properties properties) {
        // Stack size is forced to 1, so each stack holds one dragon's data.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // An empty bundle returns PASS, so the right-click is not consumed.
        if (isOccupied(stack)) {
            if (!level.isClientSide()) {
                // Only the server releases the dragon; the cast relies on a non-client Level being
                // a ServerLevel.
                releaseDragon(stack, (ServerLevel) level, player);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (target instanceof OmegaDragon dragon) {
            boolean tamed = dragon.isTame();
            UUID ownerUuid = dragon.getOwnerUUID();
            // Only a tamed dragon whose owner UUID matches the player counts as owned; an untamed
            // dragon or a null owner never matches.
            boolean isOwner = tamed && ownerUuid != null && ownerUuid.equals(player.getUUID());

            if (player.isShiftKeyDown() && isOwner && !isOccupied(stack)) {
                if (!player.level().isClientSide()) {
                    // The dragon's data is saved before discard removes it, so its current state
                    // is captured.
                    storeDragon(stack, dragon);
                    dragon.discard();
                    player.sendSystemMessage(Component.literal("§6Omega Dragon stored in the bundle!"));
                }
                return InteractionResult.sidedSuccess(player.level().isClientSide());
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, ctx, lines, flag);
        if (isOccupied(stack)) {
            lines.add(Component.literal("§6Contains: Omega Dragon"));
            lines.add(Component.literal("§7Right-click to release"));
        } else {
            lines.add(Component.literal("§7Shift+Right-click tamed dragon to store it"));
        }
    }

    public static boolean isOccupied(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return false;
        // getBoolean returns false when the key is absent.
        return data.copyTag().getBoolean(KEY_OCCUPIED);
    }

    private static void storeDragon(ItemStack stack, OmegaDragon dragon) {
        CompoundTag tag = new CompoundTag();
        CompoundTag dragonTag = new CompoundTag();
        dragon.save(dragonTag);
        tag.put(KEY_DRAGON, dragonTag);
        tag.putBoolean(KEY_OCCUPIED, true);

        // The new tag replaces the whole custom data, so any other keys on the stack are dropped.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static void releaseDragon(ItemStack stack, ServerLevel level, Player player) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return;

        CompoundTag tag = data.copyTag();
        if (!tag.getBoolean(KEY_OCCUPIED)) return;

        // getCompound returns an empty tag if the key is missing.
        CompoundTag dragonTag = tag.getCompound(KEY_DRAGON);

        OmegaDragon dragon = ModEntities.OMEGA_DRAGON.get().create(level);
        if (dragon != null) {
            dragon.load(dragonTag);
            // load restores the saved position, so setPos must come after it to place the dragon
            // at the player.
            dragon.setPos(player.getX(), player.getY(), player.getZ());
            level.addFreshEntity(dragon);
            player.sendSystemMessage(Component.literal("§aOmega Dragon released!"));
        }

        // Reset bundle
        CompoundTag newTag = new CompoundTag();
        // The fresh tag holds only the false flag, so the stored DragonData is removed.
        newTag.putBoolean(KEY_OCCUPIED, false);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(newTag));
    }
}
