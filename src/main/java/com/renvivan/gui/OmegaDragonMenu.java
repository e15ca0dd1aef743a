/*
 * A container menu that shows a dragon's inventory one 50-slot page at a time, followed by the
 * player's 27 main slots and 9 hotbar slots. A standalone data slot holds the active page, 0 to 3,
 * and is synced to the client. On the server, page n maps to dragon inventory indices n*50 onward,
 * 50 per page, but page 3 uses only its first 40. switchPage saves the shown page, changes the
 * tab, loads the new page and broadcasts, and closing the menu saves the last page. While page 3
 * is active, placement, clicks and shift-moves all refuse slots 40 to 49.
 */
package com.renvivan.gui;

import com.renvivan.entity.OmegaDragon;
import com.renvivan.registry.ModMenuTypes;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class OmegaDragonMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;
    private final SimpleContainer container;
    private OmegaDragon dragon = null;
    /**
     * Only the server instance copies items between the page container and the dragon; the client
     * copy just shows what sync sends.
     */
    private final boolean isServer;
    /**
     * Registered through addDataSlot, so the server's tab value reaches the client menu and drives
     * the screen's tab display and the page-3 checks there.
     */
    private final DataSlot activeTabSlot = DataSlot.standalone();

    public OmegaDragonMenu(int id, Inventory playerInventory, int dragonId) {
        super(ModMenuTypes.OMEGA_DRAGON_MENU.get(), id);
        this.playerInventory = playerInventory;
        this.container = new SimpleContainer(50);
        this.isServer = !playerInventory.player.level().isClientSide();

        this.addDataSlot(activeTabSlot);

        // The dragon is looked up by entity id in the player's own level, so the client resolves
        // it too, which stillValid needs. If the id is not an OmegaDragon, nothing is loaded and
        // stillValid returns false.
        Entity entity = playerInventory.player.level().getEntity(dragonId);
        if (entity instanceof OmegaDragon omegaDragon) {
            this.dragon = omegaDragon;
        }

        if (this.isServer && this.dragon != null) {
            this.activeTabSlot.set(0); // Initialize to tab 0
            loadPage(0);
        }

        // Slot order fixes the menu indices: 0 to 49 are the dragon page, 50 to 76 the player's
        // main rows and 77 to 85 the hotbar. quickMoveStack and clicked both rely on this order.
        setupSlots();
    }

    private void setupSlots() {
        // Dragon Inventory Container: 10 columns, 5 rows
        for (int i = 0; i < 50; i++) {
            int row = i / 10;
            int col = i % 10;
            // A per-iteration copy, so each anonymous slot keeps its own index for the page-3
            // check.
            int index = i;
            this.addSlot(new Slot(container, index, 8 + col * 18, 18 + row * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    if (OmegaDragonMenu.this.getActiveTab() == 3 && index >= 40) {
                        return false;
                    }
                    return super.mayPlace(stack);
                }
            });
        }

        // Player Inventory
        int playerInvX = 17;
        int playerInvY = 126;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 are the main rows; indices 0 to 8, added next,
                // are the hotbar.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, playerInvX + col * 18, playerInvY + row * 18));
            }
        }

        // Player Hotbar
        int hotbarY = playerInvY + 58;
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, playerInvX + col * 18, hotbarY));
        }
    }

    public int getActiveTab() {
        return this.activeTabSlot.get();
    }

    public void savePage(int tab) {
        if (!this.isServer || this.dragon == null) return;
        // For example, page 2 writes container slot 7 to dragon index 107.
        int globalOffset = tab * 50;
        for (int i = 0; i < 50; i++) {
            // On page 3, slots 40 to 49 are never written to the dragon; their container contents
            // are cleared instead.
            if (tab == 3 && i >= 40) {
                this.container.setItem(i, ItemStack.EMPTY); // Clear restricted slots
            } else {
                this.dragon.getInventory().setItem(globalOffset + i, this.container.getItem(i));
            }
        }
    }

    public void loadPage(int tab) {
        // Clearing first means slots past maxItems stay empty instead of keeping the previous
        // page's items.
        this.container.clearContent();
        if (this.dragon == null) return;

        int globalOffset = tab * 50;
        // Page 3 therefore reads only dragon indices 150 to 189.
        int maxItems = (tab == 3) ? 40 : 50;
        for (int i = 0; i < maxItems; i++) {
            this.container.setItem(i, this.dragon.getInventory().getItem(globalOffset + i));
        }
    }

    public void switchPage(int newTab) {
        // Tabs outside 0 to 3 are ignored, so offsets stay within the four pages.
        if (newTab < 0 || newTab >= 4) return;
        // The old tab must be saved before activeTabSlot changes, or its items would be written
        // into the new page's range. On the client this method does nothing.
        if (this.isServer) {
            // Save active tab
            savePage(this.activeTabSlot.get());
            // Switch active tab slot
            this.activeTabSlot.set(newTab);
            // Load new tab
            loadPage(this.activeTabSlot.get());
            // Force broadcast to send slots/items to client immediately
            this.broadcastChanges();
        }
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (this.isServer) {
            // Closing writes the shown page back, so edits on the last viewed page are stored in
            // the dragon.
            savePage(this.activeTabSlot.get());
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid while the dragon is alive and nearby
        return this.dragon != null && this.dragon.isAlive() && this.dragon.distanceTo(player) < 12.0f;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack original = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            original = slotStack.copy();
            // The target range 50 to 86 covers every player slot. Because reverse is true, it is
            // filled from the hotbar end first.
            if (index < 50) {
                // Move from Dragon Inventory to Player Inventory
                if (!this.moveItemStackTo(slotStack, 50, 86, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Move from Player Inventory to Dragon Inventory
                int maxSlots = (getActiveTab() == 3) ? 40 : 50;
                if (!this.moveItemStackTo(slotStack, 0, maxSlots, false)) {
                    return ItemStack.EMPTY;
                }
            }

            if (slotStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // Returning EMPTY when nothing moved stops the shift-click from being repeated.
            if (slotStack.getCount() == original.getCount()) {
                return ItemStack.EMPTY;
            }
            slot.onTake(player, slotStack);
        }
        return original;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // slotId is a menu index, and dragon slots occupy 0 to 49, so 40 to 49 here are the
        // blocked row. Negative ids, such as clicks outside the window, pass through.
        if (getActiveTab() == 3 && slotId >= 40 && slotId < 50) {
            return; // Prevent interaction with blocked slots
        }
        super.clicked(slotId, button, clickType, player);
    }
}
