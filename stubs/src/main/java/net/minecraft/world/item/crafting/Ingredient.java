// Stand-in for Minecraft's Ingredient, written for this project; not the real class.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    /**
     * With no items this matches nothing, unlike Minecraft, where it matches empty stacks.
     */
    @Override
    public boolean test(ItemStack stack) {
        for (ItemStack item : items) if (!stack.isEmpty() && stack.is(item.getItem())) return true;
        return false;
    }

    public boolean isEmpty() { return items.length == 0; }
}
