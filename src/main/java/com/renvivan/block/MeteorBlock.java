/*
 * Plain block type whose constructor passes its properties to Block unchanged and adds no
 * behaviour of its own.
 */
package com.renvivan.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MeteorBlock extends Block {
    public MeteorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
