/*
 * Serves a 100-slot container that pages through tabs 0–9, stored in the custom data of a bag or
 * meteor sword stack held in a hand or worn in the chest slot. On the server the constructor finds
 * that stack and loads tab 0. switchPage and removed write the open page back under "Tab_N" before
 * they change or close it, and removed also leaves a short-lived copy in SERVER_STORAGE_CACHE.
 * With the meteor sword each bag slot holds up to 1000 items, so saved counts are stored apart
 * from the item tag and click handling is overridden to keep that cap. Bag-type items can't be
 * placed, clicked or swapped while the menu is open.
 */
package com.renvivan.gui;

import com.renvivan.item.OmegaBagItem;
import com.renvivan.registry.ModItems;
import com.renvivan.registry.ModMenuTypes;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class OmegaBagMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;
    private final SimpleContainer container;
    /**
     * Holds the live stack, not a copy, so savePage changes the item the player actually has. It
     * stays EMPTY on the client.
     */
    private ItemStack bagStack = ItemStack.EMPTY;
    /**
     * Null means the source stack is in the chest slot rather than a hand. The constructor,
     * removed and stillValid all branch on this.
     */
    private InteractionHand hand = null;
    /**
     * Saving and loading run only when this is true. The client's container is filled only by slot
     * sync.
     */
    private final boolean isServer;
    private final boolean isMeteorSword;

    /**
     * The open tab index, registered as a data slot so the server's value reaches getActiveTab on
     * the client.
     */
    private final DataSlot activeTabSlot = DataSlot.standalone();

    /**
     * Holds a copy of the bag's custom data taken when the menu closes, and the inventory slot the
     * closed item sat in.
     */
    public static class StorageCacheEntry {
        public final CompoundTag tag;
        public final int slot;
        public int ticksLeft;

        public StorageCacheEntry(CompoundTag tag, int slot) {
            this.tag = tag;
            this.slot = slot;
            this.ticksLeft = 100; // ~5 seconds
        }
    }

    /**
     * Keyed by player, so a later close by the same player replaces the earlier entry. Opening a
     * bag or sword menu drops the entry, so a reopen keeps what is stored after it. Weak keys let
     * the entry go with the player, so it never reaches the same account in another world.
     */
    public static final Map<Player, StorageCacheEntry> SERVER_STORAGE_CACHE = new WeakHashMap<>();

    /**
     * A null hand selects the chest slot as the source stack. isMeteorSword raises every bag
     * slot's cap to 1000.
     */
    public OmegaBagMenu(int containerId, Inventory playerInventory, InteractionHand hand, boolean isMeteorSword) {
        super(ModMenuTypes.OMEGA_BAG_MENU.get(), containerId);
        this.playerInventory = playerInventory;
        this.hand = hand;
        this.isMeteorSword = isMeteorSword;
        
        // The container and each bag slot both report the 1000 cap, so neither one limits a stack
        // back to its normal maximum.
        this.container = new SimpleContainer(100) {
            @Override
            public int getMaxStackSize() {
                return isMeteorSword ? 1000 : super.getMaxStackSize();
            }

            @Override
            public int getMaxStackSize(ItemStack stack) {
                return isMeteorSword ? 1000 : super.getMaxStackSize(stack);
            }
        };
        this.isServer = !playerInventory.player.level().isClientSide();

        // This is registered on both sides in the same order so that data-slot sync lines up.
        this.addDataSlot(this.activeTabSlot);

        // Only follow the sync process on the server
        if (this.isServer) {
            SERVER_STORAGE_CACHE.remove(playerInventory.player);
            if (hand != null) {
                this.bagStack = playerInventory.player.getItemInHand(hand);
            } else {
                this.bagStack = playerInventory.player.getItemBySlot(EquipmentSlot.CHEST);
            }
            this.activeTabSlot.set(0);
            // Tab 0 is loaded into the container before the slots that wrap it are added.
            this.loadPage(0);
        }

        // Slots are added in a fixed order: indexes 0–99 are the bag, 100–126 the main inventory
        // and 127–135 the hotbar. quickMoveStack and clicked depend on these ranges.
        setupSlots(isMeteorSword);
    }

    private void setupSlots(boolean isMeteorSword) {
        // Bag Slots (100 slots, 9 per row)
        for (int i = 0; i < 100; i++) {
            // With nine columns, i=10 lands at row 1, column 1, which is pixel (26, 36). The 100th
            // slot, i=99, ends up alone in row 11.
            int row = i / 9;
            int col = i % 9;
            this.addSlot(new Slot(container, i, 8 + col * 18, 18 + row * 18) {
                @Override
                public int getMaxStackSize() {
                    return isMeteorSword ? 1000 : super.getMaxStackSize();
                }

                @Override
                public int getMaxStackSize(ItemStack stack) {
                    return isMeteorSword ? 1000 : super.getMaxStackSize(stack);
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Keeps bags and meteor swords out, so one can't be stored inside another.
                    if (stack.getItem() instanceof OmegaBagItem || stack.is(ModItems.METEOR_SWORD.get())) return false;
                    return super.mayPlace(stack);
                }
            });
        }

        // Player Inventory
        int startX = 8;
        int playerInvY = 140;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Main inventory indexes run 9–35: row 0, column 0 maps to 9, and row 2, column 8
                // maps to 35.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, startX + col * 18, playerInvY + row * 18));
            }
        }

        // Player Hotbar
        int hotbarY = playerInvY + 58; 
        for (int col = 0; col < 9; ++col) {
            // Hotbar inventory indexes 0–8 become menu slots 127–135.
            this.addSlot(new Slot(playerInventory, col, startX + col * 18, hotbarY));
        }
    }

    public int getActiveTab() {
        return activeTabSlot.get();
    }

    public boolean isMeteorSword() {
        return isMeteorSword;
    }

    /**
     * Replaces the "Tab_<index>" list in a copy of the stack's custom data and keeps every other
     * key, so other tabs survive. Each non-empty slot is stored as its slot number, the item saved
     * with count 1, and its real count in CountOverridden.
     */
    public void savePage(int tabIndex) {
        if (!isServer || bagStack.isEmpty()) return;
        
        CustomData data = bagStack.get(DataComponents.CUSTOM_DATA);
        CompoundTag root = data != null ? data.copyTag() : new CompoundTag();
        ListTag itemsList = new ListTag();
        
        for (int i = 0; i < 100; ++i) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) {
                CompoundTag itemTag = new CompoundTag();
                itemTag.putInt("Slot", i);
                ItemStack saveStack = stack.copy();
                int realCount = saveStack.getCount();
                // The count is forced to 1 because ItemStack encoding accepts only counts in the
                // normal range. A 1000-count stack is restored from CountOverridden instead.
                saveStack.setCount(1);
                CompoundTag stackTag = (CompoundTag) saveStack.save(playerInventory.player.registryAccess());
                itemTag.put("Item", stackTag);
                itemTag.putInt("CountOverridden", realCount);
                itemsList.add(itemTag);
            }
        }
        root.put("Tab_" + tabIndex, itemsList);
        // Setting new CustomData on the live stack is the step that persists the tab.
        bagStack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));

        // Sync the updated bag item back to the client
        playerInventory.player.inventoryMenu.broadcastChanges();
    }

    /**
     * The container is cleared first, so a missing stack, missing custom data or missing tab all
     * leave every slot empty.
     */
    public void loadPage(int tabIndex) {
        container.clearContent();
        if (bagStack.isEmpty()) return;
        
        CustomData data = bagStack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return;
        CompoundTag root = data.copyTag();
        // A tab never saved, or saved under another type, loads as empty.
        if (!root.contains("Tab_" + tabIndex, Tag.TAG_LIST)) return;
        
        ListTag itemsList = root.getList("Tab_" + tabIndex, Tag.TAG_COMPOUND);
        for (int i = 0; i < itemsList.size(); ++i) {
            CompoundTag itemTag = itemsList.getCompound(i);
            int slot = itemTag.getInt("Slot");
            // Entries with a slot outside 0–99 or with no Item compound are skipped. A later entry
            // for the same slot overwrites an earlier one.
            if (slot >= 0 && slot < 100 && itemTag.contains("Item", Tag.TAG_COMPOUND)) {
                // An item that fails to parse becomes EMPTY, which leaves that slot clear.
                ItemStack stack = ItemStack.parse(playerInventory.player.registryAccess(), itemTag.getCompound("Item")).orElse(ItemStack.EMPTY);
                if (!stack.isEmpty() && itemTag.contains("CountOverridden")) {
                    // Restores the true count: a stack saved as count 1 with CountOverridden 1000
                    // loads as 1000.
                    stack.setCount(itemTag.getInt("CountOverridden"));
                }
                container.setItem(slot, stack);
            }
        }
    }

    /**
     * Indexes outside 0–9 are ignored. The order matters: the page is saved under the old index
     * before the index changes, or its items would be written into the new tab. On the client
     * nothing happens here; the new tab arrives through the data slot and slot sync.
     */
    public void switchPage(int newTabIndex) {
        if (newTabIndex < 0 || newTabIndex >= 10) return;
        
        if (isServer) {
            savePage(activeTabSlot.get());
            activeTabSlot.set(newTabIndex);
            loadPage(activeTabSlot.get());
            this.broadcastChanges();
        }
    }

    /**
     * On close, the server saves the open page so that tab's items stay in the stack.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        
        if (isServer) {
            savePage(activeTabSlot.get());
            
            // Keep a short-lived copy of the saved data in case the item sync fails
            if (!bagStack.isEmpty()) {
                CustomData data = bagStack.get(DataComponents.CUSTOM_DATA);
                if (data != null) {
                    // This stores its own copy, separate from the bag stack. It starts with 100
                    // ticks set by StorageCacheEntry. The slot is the one stillValid checks.
                    int slot = hand == null ? Inventory.INVENTORY_SIZE + EquipmentSlot.CHEST.getIndex()
                            : hand == InteractionHand.OFF_HAND ? Inventory.SLOT_OFFHAND : playerInventory.selected;
                    SERVER_STORAGE_CACHE.put(player, new StorageCacheEntry(data.copyTag(), slot));
                }
            }
        }
    }

    /**
     * Checks only that some bag or meteor sword is still in the source slot, not that it is the
     * same stack. Returning false closes the menu, which runs removed.
     */
    @Override
    public boolean stillValid(Player player) {
        if (hand == null) {
            ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
            return !chest.isEmpty() && (chest.getItem() instanceof OmegaBagItem || chest.is(ModItems.METEOR_SWORD.get()));
        }
        ItemStack held = player.getItemInHand(hand);
        return !held.isEmpty() && (held.getItem() instanceof OmegaBagItem || held.is(ModItems.METEOR_SWORD.get()));
    }

    /**
     * Returns a copy of the original stack when something moved, and EMPTY otherwise. The range
     * 100 to 136 has an exclusive end and is filled in reverse, so bag items go to the hotbar
     * first. Player items go through moveItemStackToContainerCustom, and bag-type items don't
     * move.
     */
    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        ItemStack original = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            original = slotStack.copy();

            if (index < 100) { // Shift-click from Bag to Player
                if (!this.moveItemStackTo(slotStack, 100, 136, true)) { // Offset to account for player inventory
                    return ItemStack.EMPTY;
                }
            } else { // Shift-click from Player to Bag
                if (!(slotStack.getItem() instanceof OmegaBagItem) && !slotStack.is(ModItems.METEOR_SWORD.get())) {
                    // Custom logic to respect meteor sword limits
                    if (!moveItemStackToContainerCustom(slotStack)) {
                        return ItemStack.EMPTY;
                    }
                } else {
                    return ItemStack.EMPTY;
                }
            }

            if (slotStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // If no items moved, it returns EMPTY so the caller stops repeating the shift-click.
            if (slotStack.getCount() == original.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTake(playerIn, slotStack);
        }

        return original;
    }

    /**
     * Moves a player stack into bag slots using a cap of 1000 with the meteor sword and the item's
     * own maximum otherwise. The stack is shrunk in place, and the method returns whether anything
     * moved.
     */
    private boolean moveItemStackToContainerCustom(ItemStack stack) {
        boolean changed = false;
        
        // 1. Try to merge into existing stacks first
        for (int i = 0; i < 100; ++i) {
            Slot slot = this.getSlot(i);
            ItemStack existingStack = slot.getItem();
            if (!existingStack.isEmpty() && ItemStack.isSameItemSameComponents(existingStack, stack)) {
                // The cap is checked per existing stack. In meteor mode, 64 incoming onto 990
                // moves 10 and leaves 54 for the empty-slot pass.
                int maxStack = isMeteorSword ? 1000 : stack.getMaxStackSize();
                int space = maxStack - existingStack.getCount();
                if (space > 0) {
                    int toTransfer = Math.min(stack.getCount(), space);
                    existingStack.grow(toTransfer);
                    stack.shrink(toTransfer);
                    slot.setChanged();
                    changed = true;
                }
            }
            if (stack.isEmpty()) break;
        }
        
        if (stack.isEmpty()) return changed;

        // 2. Try to place into empty slots
        int maxStack = isMeteorSword ? 1000 : stack.getMaxStackSize();
        for (int i = 0; i < 100; ++i) {
            Slot slot = this.getSlot(i);
            ItemStack existingStack = slot.getItem();
            if (existingStack.isEmpty()) {
                // Each empty slot takes up to maxStack. In meteor mode the whole stack fits in the
                // first empty slot.
                int toTransfer = Math.min(stack.getCount(), maxStack);
                ItemStack newStack = stack.copy();
                newStack.setCount(toTransfer);
                // A copy goes into the slot, and the source is shrunk only afterwards.
                slot.setByPlayer(newStack);
                stack.shrink(toTransfer);
                changed = true;
            }
            if (stack.isEmpty()) return changed;
        }

        return changed;
    }

    /**
     * Custom handling applies only to bag slots, where the vanilla logic would limit stacks to
     * their normal size. Every click involving a bag-type item is refused.
     */
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Prevent interacting with slots holding a bag
        if (slotId >= 0 && slotId < slots.size()) {
            Slot slot = this.getSlot(slotId);
            if (slot.hasItem()) {
                ItemStack stack = slot.getItem();
                if (stack.getItem() instanceof OmegaBagItem || stack.is(ModItems.METEOR_SWORD.get())) {
                    return;
                }
            }
        }
        // Prevent clicking while carrying a bag
        ItemStack carried = this.getCarried();
        if (!carried.isEmpty() && (carried.getItem() instanceof OmegaBagItem || carried.is(ModItems.METEOR_SWORD.get()))) {
            return;
        }
        // A number-key swap (buttons 0–8) or an off-hand swap (button 40) would bring a bag-type
        // item into the menu, so it is refused before any slot logic.
        if (clickType == ClickType.SWAP) {
            if (button >= 0 && button < 9) {
                ItemStack hotbarStack = player.getInventory().getItem(button);
                if (!hotbarStack.isEmpty() && (hotbarStack.getItem() instanceof OmegaBagItem || hotbarStack.is(ModItems.METEOR_SWORD.get()))) {
                    return;
                }
            } else if (button == 40) { // Swap with offhand
                ItemStack offhandStack = player.getOffhandItem();
                if (!offhandStack.isEmpty() && (offhandStack.getItem() instanceof OmegaBagItem || offhandStack.is(ModItems.METEOR_SWORD.get()))) {
                    return;
                }
            }
        }

        // Player-inventory slots skip this block and use vanilla handling.
        if (slotId >= 0 && slotId < 100) {
            Slot slot = this.getSlot(slotId);
            ItemStack slotStack = slot.getItem();
            // Outside meteor mode the carried item's own maximum holds; the cases below that use
            // it all carry an item.
            int maxStack = isMeteorSword ? 1000 : carried.getMaxStackSize();
            
            if (clickType == ClickType.PICKUP) {
                if (!carried.isEmpty() && !slotStack.isEmpty() && ItemStack.isSameItemSameComponents(carried, slotStack)) {
                    if (button == 0) { // Left click
                        // Left click merges as much of the carried stack as fits. In meteor mode,
                        // carrying 64 onto 980 moves 20 and keeps 44 carried.
                        int space = maxStack - slotStack.getCount();
                        if (space > 0) {
                            int toTransfer = Math.min(carried.getCount(), space);
                            slotStack.grow(toTransfer);
                            carried.shrink(toTransfer);
                            slot.setChanged();
                            // Resets to EMPTY once the carried stack is used up, so no zero-count
                            // stack is left carried.
                            this.setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
                            // The early return skips super.clicked, so the changes are pushed to
                            // the client here.
                            this.broadcastChanges();
                            return;
                        }
                    } else if (button == 1) { // Right click
                        // Right click places one item while the slot is below the cap. If the slot
                        // is full or the items differ, the click falls through to vanilla
                        // handling.
                        if (slotStack.getCount() < maxStack) {
                            slotStack.grow(1);
                            carried.shrink(1);
                            slot.setChanged();
                            this.setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
                            this.broadcastChanges();
                            return;
                        }
                    }
                }
            } else if (clickType == ClickType.PICKUP_ALL) {
                // A double-click gathers matching items from bag slots only, up to maxStack minus
                // the carried count. Carrying 990 in meteor mode pulls at most 10.
                if (!carried.isEmpty()) {
                    int space = maxStack - carried.getCount();
                    if (space > 0) {
                        for (int i = 0; i < 100; ++i) {
                            Slot s = this.getSlot(i);
                            if (s.hasItem() && s.mayPickup(player)) {
                                ItemStack item = s.getItem();
                                if (ItemStack.isSameItemSameComponents(carried, item)) {
                                    int toTransfer = Math.min(space, item.getCount());
                                    carried.grow(toTransfer);
                                    item.shrink(toTransfer);
                                    if (item.isEmpty()) {
                                        s.setByPlayer(ItemStack.EMPTY);
                                    } else {
                                        s.setChanged();
                                    }
                                    space -= toTransfer;
                                    if (space <= 0) break;
                                }
                            }
                        }
                    }
                    this.setCarried(carried);
                    this.broadcastChanges();
                    return;
                }
            } else if (clickType == ClickType.SWAP) {
                ItemStack swapStack = ItemStack.EMPTY;
                boolean isOffhand = button == 40;
                
                if (isOffhand) {
                    swapStack = player.getOffhandItem();
                } else if (button >= 0 && button < 9) {
                    swapStack = player.getInventory().getItem(button);
                } else {
                    return; // Invalid button for SWAP
                }
                
                if (!swapStack.isEmpty() && (swapStack.getItem() instanceof OmegaBagItem || swapStack.is(ModItems.METEOR_SWORD.get()))) {
                    return;
                }

                if (slot.mayPickup(player)) {
                    // An empty target gets at most the item's normal maximum, and the rest stays
                    // in the bag slot. With a 64 maximum, a 1000 stack sends 64 to the hotbar and
                    // leaves 936.
                    if (swapStack.isEmpty()) {
                        int maxInvStack = slotStack.getMaxStackSize();
                        int toTransfer = Math.min(slotStack.getCount(), maxInvStack);
                        
                        ItemStack toInv = slotStack.copy();
                        toInv.setCount(toTransfer);
                        
                        ItemStack remaining = slotStack.copy();
                        remaining.shrink(toTransfer);
                        
                        if (isOffhand) {
                            player.setItemInHand(InteractionHand.OFF_HAND, toInv);
                        } else {
                            player.getInventory().setItem(button, toInv);
                        }
                        slot.setByPlayer(remaining.isEmpty() ? ItemStack.EMPTY : remaining);
                        slot.onTake(player, toInv);
                    } else if (slot.mayPlace(swapStack)) {
                        int maxInvStack = slotStack.getMaxStackSize();
                        if (slotStack.getCount() > maxInvStack) {
                            player.sendSystemMessage(Component.literal("§cCannot swap: item stack is too large for your hotbar!"));
                            return;
                        }
                        
                        if (isOffhand) {
                            player.setItemInHand(InteractionHand.OFF_HAND, slotStack);
                        } else {
                            player.getInventory().setItem(button, slotStack);
                        }
                        
                        slot.setByPlayer(swapStack);
                        slot.onTake(player, slotStack);
                    }
                    this.broadcastChanges();
                    return;
                }
            }
        }
        // Any case not returned above, including other click types and player slots, uses vanilla
        // behaviour.
        super.clicked(slotId, button, clickType, player);
    }
}
