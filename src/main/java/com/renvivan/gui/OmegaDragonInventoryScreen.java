/*
 * Draws the client view of the dragon's paged inventory: a framed panel with four page tabs above
 * it, a 10-by-5 grid of dragon slots, and the player's inventory and hotbar below. Everything is
 * painted as flat fills and outlines. The painted boxes use the same coordinates the menu gives
 * its slots, so items land inside them. The page shown comes only from the menu's synced tab
 * value. Clicking a different tab sends a switch request to the server, and the display changes
 * once that value changes.
 */
package com.renvivan.gui;

import com.renvivan.network.ModPackets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class OmegaDragonInventoryScreen extends AbstractContainerScreen<OmegaDragonMenu> {
    public OmegaDragonInventoryScreen(OmegaDragonMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The width fits ten 18-pixel columns starting 8 pixels in, so the last box ends at 186.
        // The height reaches past the hotbar row at 184 and its 16-pixel box.
        this.imageWidth = 196;
        this.imageHeight = 208;
        this.inventoryLabelX = 17;
        // 208 - 94 puts the player inventory label at 114, twelve pixels above the first player
        // row at 126.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background first and the tooltip comes last, so that slots and
        // labels sit between them and the tooltip stays on top.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // Main frame
        guiGraphics.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xDD151515);
        guiGraphics.renderOutline(x, y, this.imageWidth, this.imageHeight, 0xFFD4AF37);

        // Tabs
        int activeTab = this.menu.getActiveTab();
        // The tab geometry must match the hit test in mouseClicked. With a 2-pixel gap, tab i
        // starts at 8 + 44i, so the fourth tab spans 140 to 182, inside the panel width.
        int tabWidth = 42;
        int tabHeight = 15;
        for (int i = 0; i < 4; i++) {
            int tx = x + 8 + i * (tabWidth + 2);
            // Tabs hang above the frame, so their area lies outside the imageHeight region.
            int ty = y - tabHeight;

            boolean isActive = (i == activeTab);
            int tabColor = isActive ? 0xFFD4AF37 : 0xAA333333;
            
            guiGraphics.fill(tx, ty, tx + tabWidth, ty + tabHeight, tabColor);
            guiGraphics.renderOutline(tx, ty, tabWidth, tabHeight, 0xFF8B8B8B);

            String tabName = "P. " + (i + 1);
            int textWidth = this.font.width(tabName);
            guiGraphics.drawString(this.font, tabName, tx + (tabWidth - textWidth) / 2, ty + 4, isActive ? 0xFF111111 : 0xFFFFFFFF, false);
        }

        // Dragon Inventory Grid (5 rows, 10 cols)
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 10; col++) {
                int slotIndex = row * 10 + col;
                int slotX = x + 8 + col * 18;
                int slotY = y + 18 + row * 18;

                // On the fourth page only 40 slots are loaded from the dragon (see the menu's
                // loadPage). Indices 40 to 49, the whole bottom row, therefore get a warning tint
                // instead of the normal box.
                if (activeTab == 3 && slotIndex >= 40) {
                    guiGraphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0x55FF0000);
                    guiGraphics.renderOutline(slotX, slotY, 16, 16, 0x88FF0000);
                } else {
                    guiGraphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0x3F000000);
                    guiGraphics.renderOutline(slotX, slotY, 16, 16, 0x448B8B8B);
                }
            }
        }

        // Player Inventory
        int invStartY = y + 126;
        // These offsets match the player slots the menu places at 17,126 and the hotbar 58 below
        // at 184, which is three 18-pixel rows plus a 4-pixel gap.
        int invStartX = x + 17;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int slotX = invStartX + col * 18;
                int slotY = invStartY + row * 18;
                guiGraphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0x3F000000);
                guiGraphics.renderOutline(slotX, slotY, 16, 16, 0x448B8B8B);
            }
        }

        // Hotbar
        int hotbarY = invStartY + 58;
        for (int col = 0; col < 9; col++) {
            int slotX = invStartX + col * 18;
            int slotY = hotbarY;
            guiGraphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0x3F000000);
            guiGraphics.renderOutline(slotX, slotY, 16, 16, 0x448B8B8B);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int activeTab = this.menu.getActiveTab();
        // The page number is shown one-based and is read from the synced tab value on every frame.
        guiGraphics.drawString(this.font, Component.literal("Dragon Inventory (Page " + (activeTab + 1) + ")"), 8, 6, 0xFFD4AF37, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF8B8B8B, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = this.leftPos;
        int y = this.topPos;
        int tabWidth = 42;
        int tabHeight = 15;

        for (int i = 0; i < 4; i++) {
            int tx = x + 8 + i * (tabWidth + 2);
            int ty = y - tabHeight;

            // Bounds are inclusive on both sides, so a tab's hit area is one pixel wider and
            // taller than its fill. The 2-pixel gap still keeps neighbouring tabs from
            // overlapping.
            if (mouseX >= tx && mouseX <= tx + tabWidth && mouseY >= ty && mouseY <= ty + tabHeight) {
                int activeTab = this.menu.getActiveTab();
                // Clicking the tab already shown is not consumed and falls through to normal slot
                // handling. No tab value is changed locally; the screen waits for the server to
                // sync it.
                if (i != activeTab) {
                    // Send tab switch packet to server
                    Minecraft.getInstance().getConnection().send(new ModPackets.SwitchTabPacket(i, true));
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
