/*
 * Saddles an Omega Dragon when its owner uses this item on it. On the server, the dragon is marked
 * saddled, one saddle is used up unless the player has instant build, and the player is told how
 * to mount. The client only returns success so the hand swings.
 */
package com.renvivan.item;

import com.renvivan.entity.OmegaDragon;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class OmegaSaddleItem extends Item {
    public OmegaSaddleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (target instanceof OmegaDragon dragon) {
            boolean tamed = dragon.isTame();
            UUID ownerUuid = dragon.getOwnerUUID();
            // Only a tamed dragon whose owner UUID matches the player counts as owned.
            boolean isOwner = tamed && ownerUuid != null && ownerUuid.equals(player.getUUID());

            // An already-saddled dragon, or one owned by someone else, falls through to PASS and
            // the saddle is kept.
            if (isOwner && !dragon.isSaddled()) {
                if (!player.level().isClientSide()) {
                    dragon.setSaddled(true);
                    // instabuild is set for creative-mode players, who keep the saddle.
                    if (!player.getAbilities().instabuild) {
                        stack.shrink(1);
                    }
                    player.sendSystemMessage(Component.literal("§aSaddle equipped! Right-click the dragon to mount."));
                }
                return InteractionResult.sidedSuccess(player.level().isClientSide());
            }
        }
        return InteractionResult.PASS;
    }
}
