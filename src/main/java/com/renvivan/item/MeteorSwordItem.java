/*
 * Sword of the METEOR tier, built on ModSwordItem. Its use action opens OmegaBagItem's storage
 * menu flagged as the meteor sword's.
 */
package com.renvivan.item;

import com.renvivan.registry.ModToolTiers;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MeteorSwordItem extends ModSwordItem {
    public MeteorSwordItem(Item.Properties properties) {
        super(ModToolTiers.METEOR, properties);
    }

    /**
     * Opens the sword's storage, the bag menu with 1000 per slot.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        OmegaBagItem.openStorage(world, player, hand, true);
        // The held stack is returned unchanged. sidedSuccess reports success on the client, so the
        // arm swings there.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), world.isClientSide());
    }
}
