/*
 * Client screen for a bag menu that shows a six-row window over a larger grid of storage slots,
 * ten tabs above the panel, and the player inventory below it. Whenever scrollRow changes, each
 * storage slot's x and y are rewritten through reflection, so only the rows in view line up with
 * the drawn grid and the rest are parked far off screen. The mouse wheel, clicks on the track and
 * dragging all change the same scrollRow, keep it between 0 and maxScrollRow, and then reposition
 * the slots. Clicking an inactive tab sends a SwitchTabPacket and resets the scroll; the
 * highlighted tab is always read back from the menu.
 */
package com.renvivan.gui;

import com.renvivan.network.ModPackets;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class OmegaBagScreen extends AbstractContainerScreen<OmegaBagMenu> {

    /**
     * Index of the first storage row drawn in the visible window.
     */
    private int scrollRow = 0;
    /**
     * Six is the highest first row: rows 6 to 11 then fill the window, and row 11 holds slot 99,
     * the last of the 100 slots laid out.
     */
    private final int maxScrollRow = 6;
    /**
     * Set by a press on the scrollbar track and cleared by any mouse release, so drags in between
     * move the thumb.
     */
    private boolean isScrolling = false;

    /**
     * Reflective handles to Slot's coordinates; either one stays null if its lookup fails, and
     * setSlotPosition then does nothing.
     */
    private static Field xField, yField;

    static {
        try {
            // The lookup only succeeds if the runtime field names are exactly x and y; otherwise
            // the stack trace is printed and the screen still opens.
            xField = Slot.class.getDeclaredField("x");
            yField = Slot.class.getDeclaredField("y");
            xField.setAccessible(true);
            yField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OmegaBagScreen(OmegaBagMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 196;
        // With a height of 222 the label sits at y 128, twelve pixels above the player grid drawn
        // at 140.
        this.imageHeight = 222;
        // Place the player inventory label just above the player inventory grid
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init on every init, so the current scrollRow is applied again whenever
        // the screen is rebuilt.
        this.updateSlotPositions();
    }

    private void setSlotPosition(Slot slot, int x, int y) {
        if (xField != null && yField != null) {
            try {
                xField.setInt(slot, x);
                yField.setInt(slot, y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateSlotPositions() {
        // The first 100 menu slots are treated as storage in rows of nine. For example, i = 58
        // gives row 6, column 4; with scrollRow 3 that slot goes to (80, 72).
        for (int i = 0; i < 100; i++) {
            Slot slot = this.menu.getSlot(i);
            int row = i / 9;
            int col = i % 9;
            if (row >= scrollRow && row < scrollRow + 6) {
                setSlotPosition(slot, 8 + col * 18, 18 + (row - scrollRow) * 18);
            } else {
                // Move off-screen slots far outside the visible container boundary
                setSlotPosition(slot, -2000, -2000);
            }
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // super.render draws the background first so it sits behind the panel, and the tooltip is
        // drawn last so it sits on top.
        super.render(graphics, mouseX, mouseY, partialTicks);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;

        // 1. Draw translucent dark backplate
        graphics.fill(left, top, left + this.imageWidth, top + this.imageHeight, 0xDD151515);
        graphics.renderOutline(left, top, this.imageWidth, this.imageHeight, 0xFFD4AF37);

        // 2. Draw tabs row (visible outside top boundary)
        int activeTab = this.menu.getActiveTab();
        // The geometry matches the hit test in mouseClicked: 16 by 15 boxes on an 18-pixel pitch,
        // drawn 15 pixels above the panel.
        for (int t = 0; t < 10; t++) {
            int tabX = left + 8 + t * 18;
            int tabY = top - 15;
            boolean isActive = (t == activeTab);
            graphics.fill(tabX, tabY, tabX + 16, tabY + 15, isActive ? 0xFFD4AF37 : 0xAA333333);
            graphics.renderOutline(tabX, tabY, 16, 15, 0xFF8B8B8B);
            
            String label = String.valueOf(t + 1);
            // Centres the number horizontally, so a label 6 pixels wide starts 5 pixels into its
            // tab.
            graphics.drawString(this.font, label, tabX + (16 - this.font.width(label)) / 2, tabY + 4, isActive ? 0xFF111111 : 0xFFFFFFFF, false);
        }

        // 3. Draw Inventory Slot Grids (Scrollable Bag Rows)
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 9; c++) {
                int slotX = left + 8 + c * 18;
                int slotY = top + 18 + r * 18;
                graphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0x3F000000);
                graphics.renderOutline(slotX, slotY, 16, 16, 0x448B8B8B);
            }
        }

        // 4. Draw Player Main Inventory Slot Grids
        int playerInvY = top + 140;
        // Three rows of 18 take up 54 pixels, and the hotbar sits 58 below, which leaves a 4-pixel
        // gap.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                int slotX = left + 8 + c * 18;
                int slotY = playerInvY + r * 18;
                graphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0x3F000000);
                graphics.renderOutline(slotX, slotY, 16, 16, 0x448B8B8B);
            }
        }

        // 5. Draw Player Hotbar Grids
        int hotbarY = playerInvY + 58;
        for (int c = 0; c < 9; c++) {
            int slotX = left + 8 + c * 18;
            int slotY = hotbarY;
            graphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0x3F000000);
            graphics.renderOutline(slotX, slotY, 16, 16, 0x448B8B8B);
        }

        // 6. Draw right scrollbar track
        int scrollTrackX = left + 175;
        int scrollTrackY = top + 18;
        int scrollTrackHeight = 108;
        graphics.fill(scrollTrackX, scrollTrackY, scrollTrackX + 12, scrollTrackY + scrollTrackHeight, 0x55000000);
        graphics.renderOutline(scrollTrackX, scrollTrackY, 12, scrollTrackHeight, 0x448B8B8B);

        // 7. Scrollbar slider handle
        int thumbHeight = 18;
        // For example, scrollRow 3 gives 0.5, so the thumb top sits 45 pixels down the 90-pixel
        // travel.
        double scrollPercent = (double) scrollRow / maxScrollRow;
        int thumbY = scrollTrackY + (int)(scrollPercent * (scrollTrackHeight - thumbHeight));
        graphics.fill(scrollTrackX + 1, thumbY, scrollTrackX + 11, thumbY + thumbHeight, 0xFFD4AF37);
        graphics.renderOutline(scrollTrackX + 1, thumbY, 10, thumbHeight, 0xFFFFFFFF);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Display current tab and bag type
        int activeTab = this.menu.getActiveTab();
        // Tabs are stored from zero and shown from one.
        String storageLabel = this.menu.isMeteorSword() ? 
                "Meteor Sword Storage (Tab " + (activeTab + 1) + ")" : 
                "Omega Bag (Tab " + (activeTab + 1) + ")";
        graphics.drawString(this.font, Component.literal(storageLabel), 8, 6, 0xFFD4AF37, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF8B8B8B, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int left = this.leftPos;
        int top = this.topPos;

        // Detect tab switch clicks
        for (int t = 0; t < 10; t++) {
            int tabX = left + 8 + t * 18;
            int tabY = top - 15;
            // The bounds are inclusive. A click on the tab that is already active is not consumed
            // here and falls through to the later checks.
            if (mouseX >= tabX && mouseX <= tabX + 16 && mouseY >= tabY && mouseY <= tabY + 15) {
                if (t != this.menu.getActiveTab()) {
                    Minecraft.getInstance().getConnection().send(new ModPackets.SwitchTabPacket(t, false));
                    // The scroll resets locally right away, while the tab highlight waits for the
                    // menu to report the new tab.
                    this.scrollRow = 0;
                    this.updateSlotPositions();
                    return true;
                }
            }
        }

        // Detect scrollbar interaction grab
        int scrollTrackX = left + 175;
        int scrollTrackY = top + 18;
        int scrollTrackHeight = 108;
        // A press anywhere on the track jumps the thumb to the cursor and starts a drag.
        if (mouseX >= scrollTrackX && mouseX <= scrollTrackX + 12 && mouseY >= scrollTrackY && mouseY <= scrollTrackY + scrollTrackHeight) {
            this.isScrolling = true;
            this.updateScroll(mouseY);
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any button ends a drag, even one that did not start it.
        this.isScrolling = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.isScrolling) {
            this.updateScroll(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Positive scrollY moves toward earlier rows. At either limit the event goes to super
        // instead of being consumed.
        if (scrollY > 0) {
            if (this.scrollRow > 0) {
                this.scrollRow--;
                this.updateSlotPositions();
                return true;
            }
        } else if (scrollY < 0) {
            if (this.scrollRow < maxScrollRow) {
                this.scrollRow++;
                this.updateSlotPositions();
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void updateScroll(double mouseY) {
        int top = this.topPos + 18;
        int scrollTrackHeight = 108;
        int thumbHeight = 18;
        // Subtracting half the thumb centres it on the cursor. For example, a cursor 54 pixels
        // below the track top gives 45 of a 90-pixel range, so pct is 0.5 and the row is
        // round(3.0) = 3.
        double relativeY = mouseY - top - (thumbHeight / 2.0);
        double range = scrollTrackHeight - thumbHeight;
        // The clamp keeps a drag above or below the track at row 0 or maxScrollRow.
        double pct = Math.max(0.0, Math.min(1.0, relativeY / range));
        int newRow = (int) Math.round(pct * maxScrollRow);
        // Slots are repositioned only when the rounded row actually changes, not on every drag
        // event.
        if (newRow != this.scrollRow) {
            this.scrollRow = newRow;
            this.updateSlotPositions();
        }
    }
}
