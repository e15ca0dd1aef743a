/*
 * Shows a confirmation dialog for a block erasure around a position, without pausing the game.
 * Confirming sends a ConfirmErasePacket with the position, radius and operation type, then closes.
 * Cancel only closes. The three values are fixed at construction and are only shown or forwarded.
 */
package com.renvivan.gui;

import com.renvivan.network.ModPackets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class ConfirmationScreen extends Screen {
    private final BlockPos pos;
    private final int radius;
    private final int opType;

    public ConfirmationScreen(BlockPos pos, int radius, int opType) {
        super(Component.literal("World Erasure Confirmation"));
        this.pos = pos;
        this.radius = radius;
        this.opType = opType;
    }

    @Override
    protected void init() {
        super.init();
        // The two 100-wide buttons sit at centerX-105 and centerX+5, which leaves a 10-pixel gap
        // centred on the screen, 20 pixels below the middle.
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // YES Button
        this.addRenderableWidget(new Button.Builder(Component.literal("YES, OBLITERATE"), (button) -> {
            // The client changes no blocks itself. It only sends the captured values and then
            // closes the screen.
            Minecraft.getInstance().getConnection().send(new ModPackets.ConfirmErasePacket(pos, radius, opType));
            this.onClose();
        }).pos(centerX - 105, centerY + 20).size(100, 20).build());

        // NO Button
        this.addRenderableWidget(new Button.Builder(Component.literal("CANCEL / NO"), (button) -> {
            this.onClose();
        }).pos(centerX + 5, centerY + 20).size(100, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Text drawn after super.render appears above the background that it paints.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        
        // Colours are 0xRRGGBB values: a red heading, a white body line and a grey note, placed
        // 40, 20 and 5 pixels above centre.
        guiGraphics.drawCenteredString(this.font, "WARNING: MASSIVE OPERATION DETECTED", centerX, centerY - 40, 0xFF5555);
        guiGraphics.drawCenteredString(this.font, "Are you sure? This will DESTROY all blocks in range (" + radius + " block radius).", centerX, centerY - 20, 0xFFFFFF);
        guiGraphics.drawCenteredString(this.font, "This operation could delete over 10,000 blocks!", centerX, centerY - 5, 0xAAAAAA);
    }

    @Override
    public boolean isPauseScreen() {
        return false; // Keep the game running while open
    }
}
