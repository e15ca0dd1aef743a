/*
 * Hoe of the OMEGA tier whose use action does its work only on the client. Outside the Omega Void
 * it opens the Omega configuration screen for that hand through ClientItemHelper. Inside the void
 * it shows a suppression message instead.
 */
package com.renvivan.item;

import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.ModToolTiers;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class OmegaHoeItem extends HoeItem {
    public OmegaHoeItem(Item.Properties properties) {
        super(ModToolTiers.OMEGA, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        // The client check keeps the screen call off the server, where use does nothing but return
        // success.
        if (world.isClientSide() && world.dimension() != ModDimensions.OMEGA_VOID_KEY) {
            ClientItemHelper.openOmegaConfigScreen(hand);
        } else if (world.isClientSide()) {
            player.sendSystemMessage(Component.literal("§cOmega tool powers are suppressed in the Omega Void dimension!"));
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), world.isClientSide());
    }
}
