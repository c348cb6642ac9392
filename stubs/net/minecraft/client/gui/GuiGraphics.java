// Stand-in for the game (Minecraft 1.20.1): records what is drawn instead of drawing it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** What was drawn, in order: "text TEXT #ARGB", "fill X1 Y1 X2 Y2 #ARGB" or "blit TEXTURE". */
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(String.format("fill %d %d %d %d #%08x", x1, y1, x2, y2, argb));
    }

    /**
     * Records only the text and colour, ignoring y and shadow, which the game's drawing uses.
     */
    private int text(Font font, String text, int x, int argb) {
        drawn.add(String.format("text %s #%08x", text, argb));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        return text(font, text.getString(), x, argb);
    }

    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        return text(font, text, x, argb);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        return text(font, text.text(), x, argb);
    }

    public void m_280653_(Font font, Component text, int cx, int y, int argb) {
        text(font, text.getString(), cx, argb);
    }

    public void m_280137_(Font font, String text, int cx, int y, int argb) {
        text(font, text, cx, argb);
    }

    /**
     * Does nothing here, while the game's method tints all later drawing by these colour factors.
     */
    public void m_280246_(float r, float g, float b, float a) {}

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v,
                          int uW, int vH, int texW, int texH) {
        drawn.add("blit " + texture);
    }
}
