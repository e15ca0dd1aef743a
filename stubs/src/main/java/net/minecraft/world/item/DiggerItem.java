// Stand-in for Minecraft's DiggerItem, written for this project; not the real class.
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

// Stand-in: no per-tool mineable tags, so a digger mines every block at its tier's speed.
public class DiggerItem extends TieredItem {
    public DiggerItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) { return getTier().getSpeed(); }
}
