// Stand-in for Minecraft's Font, written for this project; not the real class. No glyphs: every character is 6 px wide.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
