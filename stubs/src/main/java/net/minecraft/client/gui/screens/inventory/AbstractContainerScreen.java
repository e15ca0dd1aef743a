// Stand-in for Minecraft's AbstractContainerScreen, written for this project; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.literal("Inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        renderLabels(graphics, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {}

    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {}

    /** A click on a slot (16x16 at leftPos+x, topPos+y) clicks it; shift makes it a quick move; outside the frame drops. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        ClickType type = hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        for (Slot slot : menu.slots) {
            double sx = mouseX - leftPos - slot.x;
            double sy = mouseY - topPos - slot.y;
            if (sx >= 0 && sx < 16 && sy >= 0 && sy < 16) {
                slotClicked(slot, slot.index, button, type);
                return true;
            }
        }
        boolean outside = mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
        if (outside) slotClicked(null, -999, button, ClickType.PICKUP);
        return outside;
    }

    /**
     * The click runs on the linked server player's open menu (the authority, as the host's click packet does),
     * which then syncs its client twin with broadcastChanges.
     */
    protected void slotClicked(@Nullable Slot slot, int slotId, int mouseButton, ClickType type) {
        if (slot != null) slotId = slot.index;
        ServerPlayer server = minecraft.player.serverPlayer;
        AbstractContainerMenu serverMenu = server.containerMenu;
        if (serverMenu.containerId != menu.containerId) return;
        serverMenu.clicked(slotId, mouseButton, type, server);
        serverMenu.broadcastChanges();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        if (minecraft.screen != this) return;
        minecraft.player.closeContainer();
        super.onClose();
    }

    /** Leaving the screen while its menu is still open closes the menu on both sides. */
    @Override
    public void removed() {
        if (minecraft.player != null && minecraft.player.containerMenu == menu) minecraft.player.closeContainer();
    }
}
