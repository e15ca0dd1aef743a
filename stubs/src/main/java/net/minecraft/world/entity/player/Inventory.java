// Stand-in for Minecraft's Inventory, written for this project; not the real class.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

// Slots 0-35 items (0-8 hotbar), 36-39 armour (boots..helmet), 40 offhand.
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items;
    public final NonNullList<ItemStack> armor;
    public final NonNullList<ItemStack> offhand;
    private final List<NonNullList<ItemStack>> compartments;
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this(player, NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY), NonNullList.withSize(4, ItemStack.EMPTY),
                NonNullList.withSize(1, ItemStack.EMPTY));
    }

    /** Stand-in: a client player's inventory over its server player's stacks, as if every slot were synced. */
    public Inventory(Player player, Inventory shared) {
        this(player, shared.items, shared.armor, shared.offhand);
    }

    private Inventory(Player player, NonNullList<ItemStack> items, NonNullList<ItemStack> armor, NonNullList<ItemStack> offhand) {
        this.player = player;
        this.items = items;
        this.armor = armor;
        this.offhand = offhand;
        this.compartments = List.of(items, armor, offhand);
    }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override
    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override
    public boolean isEmpty() {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    public void removeItem(ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) if (list.get(i) == stack) list.set(i, ItemStack.EMPTY);
        }
    }

    @Override
    public void clearContent() {
        for (List<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.EMPTY);
    }

    /**
     * Does nothing here, while the game's inventory counts each change so watchers can notice it.
     */
    @Override
    public void setChanged() {}

    /**
     * Always true here, while the game's inventory refuses a removed player or one more than 8
     * blocks away.
     */
    @Override
    public boolean stillValid(Player player) { return true; }

    // Tops up matching stacks, then fills empty slots; the given stack shrinks by what fit. True if
    // any of it went in.
    public boolean add(ItemStack stack) {
        // Only main slots 0-35 are scanned, in index order, while the game first tops up the
        // selected hotbar slot and the offhand and puts a damaged stack whole into one free slot;
        // e.g. 70 items with a max of 64 into an empty inventory give slot 0 a stack of 64 and
        // slot 1 a stack of 6.
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int move = Math.min(stack.getCount(), getMaxStackSize(s) - s.getCount());
                if (move > 0) {
                    s.grow(move);
                    stack.shrink(move);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int move = Math.min(stack.getCount(), getMaxStackSize(stack));
                items.set(i, stack.copyWithCount(move));
                stack.shrink(move);
            }
        }
        return stack.getCount() < before;
    }
}
