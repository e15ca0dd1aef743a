// Stand-in for Minecraft's Container, written for this project; not the real class.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The game declares setChanged, stillValid and removeItemNoUpdate abstract; here they get
 * defaults.
 */
public interface Container {
    int DEFAULT_MAX_STACK_SIZE = 99;

    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    void setItem(int slot, ItemStack stack);

    void clearContent();

    default ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    default int getMaxStackSize() { return DEFAULT_MAX_STACK_SIZE; }

    default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    default void setChanged() {}

    default boolean stillValid(Player player) { return true; }

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }
}
