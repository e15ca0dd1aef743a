// Stand-in for Minecraft's AbstractContainerMenu, written for this project; not the real class.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    /** Stand-in: the client copy of this menu (set by ServerPlayer.openMenu); broadcastChanges mirrors into it. */
    @Nullable public AbstractContainerMenu clientTwin;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    // Copies data slots, slot contents and the carried stack into the client twin. Slots whose
    // container the twin shares (the player's own inventory) are left alone so no stack is replaced.
    public void broadcastChanges() {
        AbstractContainerMenu twin = clientTwin;
        if (twin == null) return;
        for (int i = 0; i < Math.min(dataSlots.size(), twin.dataSlots.size()); i++) {
            twin.dataSlots.get(i).set(dataSlots.get(i).get());
        }
        for (int i = 0; i < Math.min(slots.size(), twin.slots.size()); i++) {
            Slot mine = slots.get(i);
            Slot theirs = twin.slots.get(i);
            // The client and server player inventories hold the same stacks: nothing to copy there.
            boolean sameStacks = theirs.container == mine.container || theirs.container instanceof Inventory a
                    && mine.container instanceof Inventory b && a.items == b.items;
            if (!sameStacks) theirs.set(mine.getItem().copy());
        }
        twin.setCarried(carried.copy());
    }

    public void removed(Player player) {
        // Carried items go back to the inventory and any rest is dropped, even for a dead player,
        // while Minecraft drops the whole carried stack when the player is dead or has
        // disconnected.
        if (carried.isEmpty() || player.level().isClientSide()) return;
        ItemStack stack = carried;
        carried = ItemStack.EMPTY;
        player.getInventory().add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            quickMove(slotId, player);
        } else if (slotId == SLOT_CLICKED_OUTSIDE) {
            if ((clickType == ClickType.PICKUP || clickType == ClickType.THROW) && !carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) carried = ItemStack.EMPTY;
            }
        } else if (slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            switch (clickType) {
                case PICKUP -> pickup(slot, button, player);
                case SWAP -> swap(slot, button, player);
                // Throwing from a slot works even while a stack is carried, while Minecraft only
                // throws from a slot when nothing is carried.
                case THROW -> {
                    if (slot.hasItem() && slot.mayPickup(player)) {
                        ItemStack thrown = slot.remove(button == 0 ? 1 : slot.getItem().getCount());
                        slot.onTake(player, thrown);
                        player.drop(thrown, true);
                    }
                }
                case PICKUP_ALL -> gather(player);
                // CLONE and QUICK_CRAFT do nothing here, while Minecraft copies a stack for
                // creative players on CLONE and spreads a carried stack over dragged slots on
                // QUICK_CRAFT.
                default -> { }
            }
        }
        broadcastChanges();
    }

    private void quickMove(int slotId, Player player) {
        if (slotId < 0 || slotId >= slots.size() || !slots.get(slotId).mayPickup(player)) return;
        Slot slot = slots.get(slotId);
        // Repeat while each pass moves something, as shift-clicking does.
        for (int guard = 0; guard < 1000; guard++) {
            int before = slot.getItem().getCount();
            ItemStack moved = quickMoveStack(player, slotId);
            if (moved.isEmpty() || !slot.hasItem() || slot.getItem().getCount() == before) break;
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.set(carried.split(n));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                setCarried(taken);
                slot.onTake(player, taken);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
                    if (n > 0) {
                        inSlot.grow(n);
                        carried.shrink(n);
                        slot.setChanged();
                    }
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    setCarried(inSlot);
                    slot.onTake(player, inSlot);
                }
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    // Button 0-8 is a hotbar key, 40 the offhand; the stacks trade places where both sides allow it.
    private void swap(Slot slot, int button, Player player) {
        Inventory inventory = player.getInventory();
        if (!(button >= 0 && button < 9 || button == 40)) return;
        ItemStack other = inventory.getItem(button);
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty() && other.isEmpty()) return;
        if (!other.isEmpty() && (!slot.mayPlace(other) || other.getCount() > slot.getMaxStackSize(other))) return;
        if (!inSlot.isEmpty() && (!slot.mayPickup(player) || inSlot.getCount() > inSlot.getMaxStackSize())) return;
        inventory.setItem(button, inSlot);
        slot.set(other);
        if (!inSlot.isEmpty()) slot.onTake(player, inSlot);
    }

    private void gather(Player player) {
        if (carried.isEmpty()) return;
        for (Slot slot : slots) {
            int room = carried.getMaxStackSize() - carried.getCount();
            if (room <= 0) break;
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty() && slot.mayPickup(player) && ItemStack.isSameItemSameComponents(stack, carried)) {
                carried.grow(slot.remove(Math.min(room, stack.getCount())).getCount());
            }
        }
    }

    // Merges into matching stacks first, then fills empty slots, honouring mayPlace and each slot's cap.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                int cap = slot.getMaxStackSize(stack);
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < cap) {
                    int n = Math.min(stack.getCount(), cap - here.getCount());
                    here.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), cap)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
