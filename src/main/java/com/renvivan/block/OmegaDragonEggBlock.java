/*
 * Turns placing the egg into a dragon spawn. On the server, setPlacedBy creates an OmegaDragon and
 * marks it as egg-spawned. It centres the dragon on the block's x and z at the block's own y,
 * removes the block and adds the dragon to the level.
 */
package com.renvivan.block;

import com.renvivan.entity.OmegaDragon;
import com.renvivan.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Placing the egg summons a dragon that can be tamed, even in the Omega Void; the egg is used up.
 */
public class OmegaDragonEggBlock extends Block {
    public OmegaDragonEggBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.isClientSide()) return;
        OmegaDragon dragon = ModEntities.OMEGA_DRAGON.get().create(level);
        // create can return null, and in that case the egg block is left where it was placed.
        if (dragon != null) {
            dragon.setSpawnedByEgg(true);
            dragon.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
            level.removeBlock(pos, false);
            level.addFreshEntity(dragon);
        }
    }
}
