// Stand-in for Minecraft 1.20.1: GUI drawing, kept as a list of filled rectangles and drawn strings.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuiGraphics {
    private final List<Fill> fills = new ArrayList<>();
    private final List<DrawnString> strings = new ArrayList<>();

    public GuiGraphics() {
    }

    /** Fills the rectangle between the two corners (the end corner excluded) with an 0xAARRGGBB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    /** Draws the text with its top-left corner at (x, y) and returns the x where it ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(new DrawnString(text, x, y, color, shadow));
        return x + font.m_92895_(text);
    }

    public List<Fill> fills() {
        return Collections.unmodifiableList(fills);
    }

    public List<DrawnString> strings() {
        return Collections.unmodifiableList(strings);
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record DrawnString(String text, int x, int y, int color, boolean shadow) {
    }
}
