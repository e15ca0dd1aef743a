package com.renvivan.block;

import com.renvivan.registry.ModDimensions;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Takes what enters it, items aside, from the overworld to the Omega Void arena, and from the void
 * back to the overworld's spawn.
 */
public class OmegaPortalBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public OmegaPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Item entities stay, so the dragon's egg dropped in the exit portal is not carried off.
        if (!(level instanceof ServerLevel serverLevel) || entity instanceof ItemEntity || entity.isPassenger() || entity.isOnPortalCooldown()) return;
        boolean inVoid = level.dimension() == ModDimensions.OMEGA_VOID_KEY;
        ServerLevel target = serverLevel.getServer().getLevel(inVoid ? Level.OVERWORLD : ModDimensions.OMEGA_VOID_KEY);
        if (target == null) return;
        // The cooldown keeps the arrival from bouncing straight back through a portal there.
        entity.setPortalCooldown();
        if (inVoid) {
            BlockPos spawn = target.getSharedSpawnPos();
            entity.teleportTo(target, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, Set.of(), entity.getYRot(), entity.getXRot());
        } else {
            ModDimensions.buildPlatformIfMissing(target, new BlockPos(0, 64, 0));
            // The exit portal stands at x -1..2 on z 0, so arrivals land ten blocks south of it.
            entity.teleportTo(target, 0.5, 65.0, 10.5, Set.of(), entity.getYRot(), entity.getXRot());
        }
    }
}
