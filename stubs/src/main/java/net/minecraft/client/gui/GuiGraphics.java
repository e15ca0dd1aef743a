// Stand-in for Minecraft's GuiGraphics, written for this project; not the real class. Draw calls do nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public void renderOutline(int x, int y, int width, int height, int color) {}

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {}

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {}
}
