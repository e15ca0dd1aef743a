/*
 * A pickaxe on the Omega tier whose mining speed comes from the stack's OmegaSettings component
 * when that component is present. Without it, the pickaxe uses the tier's normal speed.
 * Right-clicking on the client opens the Omega configuration screen, except in the Omega Void
 * dimension, where a suppression message is shown instead.
 */
package com.renvivan.item;

import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.ModToolTiers;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class OmegaPickaxeItem extends PickaxeItem {
    public OmegaPickaxeItem(Item.Properties properties) {
        super(ModToolTiers.OMEGA, properties);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // When settings exist, mineSpeed is returned for every block state, including blocks a
        // pickaxe would normally mine slowly. A stack without the component falls back to the tier
        // speed.
        ModDataComponents.OmegaSettings settings = stack.get(ModDataComponents.OMEGA_SETTINGS.get());
        if (settings != null) {
            return (float) settings.mineSpeed();
        }
        return super.getDestroySpeed(stack, state);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        // Both branches run only on the client, because the screen helper uses the Minecraft
        // client. The server only returns CONSUME.
        if (world.isClientSide() && world.dimension() != ModDimensions.OMEGA_VOID_KEY) {
            ClientItemHelper.openOmegaConfigScreen(hand);
        } else if (world.isClientSide()) {
            // This branch is reached only on the client inside the Omega Void. The message goes
            // through the client's own player.
            Minecraft.getInstance().player.sendSystemMessage(Component.literal("§cOmega tool powers are suppressed in the Omega Void dimension!"));
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), world.isClientSide());
    }
}
