package com.daltafen.cscpause.client;

import com.daltafen.cscpause.net.ActionC2S;
import com.daltafen.cscpause.net.Net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.glfw.GLFW;

/**
 * The timeout/resume menu. Opened with the keybind; actions go to the server via netcode. The server remains the
 * authority for every action, and this screen only reacts to synced pause state while it is open.
 *
 * <p>A slim slide-in panel, driven by mouse hover/click, Up/Down + Enter, or the number keys.
 */
public class PauseMenuScreen extends Screen {
    /** Panel metrics, in the menu's own (scaled) space. */
    private static final int PANEL_W = 222;
    private static final int ROW_H = 28;
    private static final int GAP = 1;
    private static final int ANIM_MS = 160;

    /** One menu row; {@code action} is the {@link ActionC2S} code sent when the row is activated. */
    private record Row(Component text, ResourceLocation icon, boolean enabled,
                       String extra, int action) {}

    /**
     * Start time for the slide-in and fade-in; every row's animation age is measured from here.
     */
    private final long openedMs = System.currentTimeMillis();
    /**
     * Index of the highlighted row; Enter activates it, and it is clamped each frame to the
     * current row count.
     */
    private int selected = 0;
    /**
     * Last row that produced a hover sound. -1 means none yet, so the first hover stays silent.
     */
    private int lastHoverSound = -1;
    /** Hover emphasis per row, eased toward its target so selection glides instead of snapping. */
    private final float[] hover = new float[4];

    public PauseMenuScreen() {
        super(Component.m_237119_());
    }

    /**
     * Rebuilt on every call from ClientState, so the menu follows synced state while open. It
     * always yields exactly one row: Resume while paused, Timeout otherwise. That is why the
     * modulo in key handling never divides by zero.
     */
    private List<Row> rows() {
        List<Row> rows = new ArrayList<>();
        if (ClientState.paused) {
            // Resume is disabled while a vote runs, and then the vote notice replaces the
            // remaining time.
            rows.add(new Row(Component.m_237115_("cscpause.menu.resume"), PauseHud.PLAY, !ClientState.voteActive,
                    ClientState.voteActive ? Component.m_237115_("cscpause.menu.vote_running").getString()
                            : PauseHud.formatTime(ClientState.msLeft()), ActionC2S.UNPAUSE));
        } else {
            // Shows the pending notice, or the remaining pause count, e.g. "×2".
            String extra = ClientState.pending ? Component.m_237115_("cscpause.menu.pending").getString()
                    : "×" + ClientState.pausesLeft;
            // Timeout is enabled only with nothing pending and at least one pause left.
            rows.add(new Row(Component.m_237115_("cscpause.menu.timeout"), PauseHud.STOPWATCH,
                    !ClientState.pending && ClientState.pausesLeft > 0, extra, ActionC2S.PAUSE));
        }
        return rows;
    }

    private int panelX() {
        return rowX(0);
    }

    /** Slide-in: content glides in from the left. Keyed on item age so rows stagger, and on nothing
     *  else &mdash;hover never moves anything, it only re-tones. */
    private int rowX(int index) {
        // Each row starts 45 ms after the one above it, so row 1 begins its slide at 45 ms.
        long age = System.currentTimeMillis() - openedMs - index * 45L;
        float t = Math.max(0f, Math.min(1f, age / (float) ANIM_MS));
        // Cubic ease-out: fast at first and settling at the end. At half time, t = 1 - 0.5³ =
        // 0.875.
        t = 1f - (1f - t) * (1f - t) * (1f - t);
        // At t=0 the row sits at 14 - 242 = -228, fully off screen. At t=1 it rests at x=14.
        return Math.round(14 - (1f - t) * (PANEL_W + 20));
    }

    /** Vertically centered in the scaled space. */
    private int panelY(int rowCount) {
        // Two rows: 2*28 + 1 = 57 units tall.
        int total = rowCount * ROW_H + (rowCount - 1) * GAP;
        // Screen height is converted into the 0.75-scaled space before centering, matching the
        // scale applied in rendering.
        return Math.round(this.f_96544_ / PauseHud.UI_SCALE) / 2 - total / 2;
    }

    /** No background is drawn. */
    @Override
    public void m_280273_(GuiGraphics g) {
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Everything is laid out and hit-tested in the scaled UI space.
        // The scale is pushed and popped around the scaled drawing so it does not leak into other
        // rendering.
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(PauseHud.UI_SCALE, PauseHud.UI_SCALE, 1f);
        // The mouse is divided by the scale so hit-testing uses the same space as layout. A
        // physical x of 300 becomes 400.
        renderScaled(g, Math.round(mouseX / PauseHud.UI_SCALE), Math.round(mouseY / PauseHud.UI_SCALE));
        g.m_280168_().m_85849_();
    }

    private void renderScaled(GuiGraphics g, int mouseX, int mouseY) {
        // If the state is no longer active, the menu closes itself instead of drawing.
        if (!ClientState.active) {
            m_7379_();
            return;
        }

        List<Row> rows = rows();
        panelX();
        int y0 = panelY(rows.size());

        for (int i = 0; i < rows.size(); i++) {
            int y = y0 + i * (ROW_H + GAP);
            int rx = rowX(i);
            if (mouseX >= rx && mouseX < rx + PANEL_W && mouseY >= y && mouseY < y + ROW_H) {
                // Sound only when the selection actually moves, and never on the very first hit.
                if (selected != i || lastHoverSound != i) {
                    if (lastHoverSound != -1 && lastHoverSound != i) PauseSounds.hover();
                    lastHoverSound = i;
                }
                selected = i;
            }
        }
        // Keeps the selection valid if the row list shrinks.
        if (selected >= rows.size()) selected = rows.size() - 1;

        // Bounded by the hover array as well, which only has room for four rows.
        for (int i = 0; i < rows.size() && i < hover.length; i++) {
            Row r = rows.get(i);
            int y = y0 + i * (ROW_H + GAP);
            int rx = rowX(i);
            float target = i == selected ? 1f : 0f;
            // Moves 35% of the remaining distance each frame. From 0 it reaches 0.35, then 0.5775.
            hover[i] += (target - hover[i]) * 0.35f;
            float hv = hover[i];

            // Fade in along with the slide.
            float a = Math.max(0f, Math.min(1f,
                    (System.currentTimeMillis() - openedMs - i * 45L) / (float) ANIM_MS));
            // Interpolates all four channels, alpha included, so the selected row also becomes
            // more opaque.
            int base = lerpColor(0xD0262626, 0xF2090909, hv);
            PauseHud.fill(g, rx, y, rx + PANEL_W, y + ROW_H, base, a);
            // Accent bar: it grows from 0 to 3 units wide with hover.
            PauseHud.fill(g, rx, y, rx + Math.round(3f * hv), y + ROW_H, 0xFFFFFFFF, a);

            int off = Math.round(2f * hv); // selection nudges the content, not the frame
            PauseHud.icon(g, r.icon(), rx + 9 + off, y + 6, 16, 32, a * (r.enabled() ? 1f : 0.45f));
            int color = r.enabled() ? lerpColor(0xFFD8D8D8, 0xFFFFFFFF, hv) : 0xFF7E7E7E;
            PauseHud.text(g, this.f_96547_, r.text(), rx + 34 + off, y + 10, color, a);
            if (!r.extra().isEmpty()) {
                int w = this.f_96547_.m_92895_(r.extra());
                // The extra text is right-aligned, 10 units in from the panel's right edge.
                PauseHud.text(g, this.f_96547_, r.extra(), rx + PANEL_W - 10 - w, y + 10, 0xFF9C9C9C, a);
            }
        }

    }

    /** Straight per-channel lerp. */
    private static int lerpColor(int a, int b, float t) {
        // Channels are handled from alpha (shift 24) down to blue. Each is masked to 8 bits, so
        // rounding cannot spill into a neighbour. Halfway between 0x26 and 0x09 gives round(23.5)
        // = 0x18.
        int out = 0;
        for (int shift = 24; shift >= 0; shift -= 8) {
            int ca = (a >>> shift) & 0xFF, cb = (b >>> shift) & 0xFF;
            out |= (Math.round(ca + (cb - ca) * t) & 0xFF) << shift;
        }
        return out;
    }

    private void activate(int index) {
        List<Row> rows = rows();
        // Out-of-range indexes are ignored silently. This covers number keys beyond the row count.
        if (index < 0 || index >= rows.size()) return;
        Row r = rows.get(index);
        // A disabled row plays the invalid sound and keeps the menu open. Nothing is sent.
        if (!r.enabled()) {
            PauseSounds.invalid();
            return;
        }

        PauseSounds.click();
        // Only the row's action code is sent. The server decides whether it takes effect.
        Net.CHANNEL.sendToServer(new ActionC2S(r.action()));
        m_7379_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Mouse arrives in the physical space; the rows live in the scaled one.
            double mx = mouseX / PauseHud.UI_SCALE, my = mouseY / PauseHud.UI_SCALE;
            List<Row> rows = rows();
            int y0 = panelY(rows.size());
            for (int i = 0; i < rows.size(); i++) {
                int y = y0 + i * (ROW_H + GAP);
                int x = rowX(i);
                if (mx >= x && mx < x + PANEL_W && my >= y && my < y + ROW_H) {
                    activate(i);
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The menu keybind closes the menu again.
        if (PauseKeys.MENU.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }

        int count = rows().size();
        // Wraps around in both directions. The +count keeps the Up result non-negative.
        if (keyCode == GLFW.GLFW_KEY_DOWN) { selected = (selected + 1) % count; return true; }
        if (keyCode == GLFW.GLFW_KEY_UP) { selected = (selected - 1 + count) % count; return true; }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            activate(selected);
            return true;
        }
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
            // Key 1 activates index 0, key 9 activates index 8.
            activate(keyCode - GLFW.GLFW_KEY_1);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** Opening the menu does not pause the game client-side. */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
