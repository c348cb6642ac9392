package com.daltafen.cscpause.client;

import com.daltafen.cscpause.CscPause;
import com.daltafen.cscpause.net.PopupS2C;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/**
 * HUD overlay drawing scaled-down cards stacked at the top-left:
 *
 *  - Status card (only while paused/pending): head with the stopwatch icon
 *    and a title; while paused the body shows the large timer (turning
 *    amber/red and pulsing on the last seconds), the "pauses left" /
 *    "open menu: <key>" lines and a depleting progress bar. While PENDING
 *    only the head is drawn.
 *  - Popup cards: the transient PopupS2C results, each with head, body
 *    text, optional yes/no counters and a draining bottom bar, sliding
 *    in/out and stacking under the status card.
 *
 * Animations update every frame from System.currentTimeMillis(): slide/fade
 * in 0.26s (OutCubic), hold 5.6s for popups, out 0.28s (InCubic).
 */
public final class PauseHud {

    public static final ResourceLocation STOPWATCH = tex("stopwatch");
    public static final ResourceLocation PLAY = tex("play");
    public static final ResourceLocation CHECK_BOX = tex("check_box");
    public static final ResourceLocation TICK = tex("tick");
    public static final ResourceLocation CROSS = tex("cross");

    private static final int CARD_W = 236;
    private static final int CARD_HEAD = 32;

    private static final int IN_MS = 260;
    private static final int HOLD_MS = 5600;
    private static final int OUT_MS = 280;

    /** Overall HUD scale. */
    public static final float UI_SCALE = 0.75f;

    private PauseHud() {}

    private static ResourceLocation tex(String name) {
        return new ResourceLocation(CscPause.MODID, "textures/gui/" + name + ".png");
    }

    // ------------------------------------------------------ registration

    public static void render(ForgeGui gui, GuiGraphics g, float partialTick, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        // Skipped when the HUD is hidden or there is no player.
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) return;

        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(UI_SCALE, UI_SCALE, 1f);
        // Drawing is scaled by 0.75, so height is converted to scaled units: 480 px becomes 640.
        int vh = Math.round(h / UI_SCALE); // screen height in scaled units
        renderCards(g, mc.f_91062_, vh);
        g.m_280168_().m_85849_();
    }

    // ------------------------------------------------------ rendering

    static float clamp01(float v) { return v < 0f ? 0f : Math.min(v, 1f); }

    static float easeOutCubic(float t) {
        float u = 1f - clamp01(t);
        return 1f - u * u * u;
    }

    static float easeInCubic(float t) {
        t = clamp01(t);
        return t * t * t;
    }

    /** Overshoot easing (standard easeOutBack factor) — the popup icon
     *  pop-in springs past 1.0 and settles. */
    static float easeOutBack(float t) {
        t = clamp01(t);
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        // With u = t - 1, the result is 0 at t = 0 and 1 at t = 1 and exceeds 1 in between, giving
        // the overshoot.
        float u = t - 1f;
        return 1f + c3 * u * u * u + c1 * u * u;
    }

    /** Scale an ARGB color's alpha by `alpha`. */
    static int withAlpha(int argb, float alpha) {
        int base = (argb >>> 24) & 0xFF;
        int na = Math.round(base * clamp01(alpha));
        // Only the alpha byte is replaced; RGB bits are kept unchanged.
        return (na << 24) | (argb & 0x00FFFFFF);
    }

    /** Skip drawing text whose color has faded to nearly transparent. */
    private static boolean visible(int argb) {
        // Alpha below 8 out of 255 is skipped as visually invisible.
        return ((argb >>> 24) & 0xFF) >= 8;
    }

    static void fill(GuiGraphics g, int x1, int y1, int x2, int y2, int color, float alpha) {
        int c = withAlpha(color, alpha);
        // Also skips empty or inverted rectangles.
        if (((c >>> 24) & 0xFF) == 0 || x2 <= x1 || y2 <= y1) return;
        g.m_280509_(x1, y1, x2, y2, c);
    }

    static void text(GuiGraphics g, Font f, Component t, int x, int y, int color, float alpha) {
        int c = withAlpha(color, alpha);
        if (visible(c)) g.m_280614_(f, t, x, y, c, false);
    }

    static void text(GuiGraphics g, Font f, String t, int x, int y, int color, float alpha) {
        int c = withAlpha(color, alpha);
        if (visible(c)) g.m_280056_(f, t, x, y, c, false);
    }

    static void centered(GuiGraphics g, Font f, Component t, int cx, int y, int color, float alpha) {
        int c = withAlpha(color, alpha);
        if (visible(c)) g.m_280653_(f, t, cx, y, c);
    }

    static void centered(GuiGraphics g, Font f, String t, int cx, int y, int color, float alpha) {
        int c = withAlpha(color, alpha);
        if (visible(c)) g.m_280137_(f, t, cx, y, c);
    }

    /** Draw a square texture icon (texSize-sized square PNG). */
    public static void icon(GuiGraphics g, ResourceLocation tex, int x, int y, int size, int texSize, float alpha) {
        if (alpha <= 0.02f) return;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.m_280246_(1f, 1f, 1f, clamp01(alpha));
        g.m_280411_(tex, x, y, size, size, 0, 0, texSize, texSize, texSize, texSize);
        // Resets the shader tint so later draws are not faded by this icon's alpha.
        g.m_280246_(1f, 1f, 1f, 1f);
    }

    /** Draw a square texture icon at full alpha. */
    public static void icon(GuiGraphics g, ResourceLocation tex, int x, int y, int size, int texSize) {
        icon(g, tex, x, y, size, texSize, 1f);
    }

    public static String formatTime(long ms) {
        // Rounds up so the display reads 0:01 until the time is truly gone; 61500 ms shows 1:02.
        int secs = (int) Math.ceil(ms / 1000.0);
        return String.format("%d:%02d", secs / 60, secs % 60);
    }

    // ------------------------------------------------------ status card

    /** Returns the card's total height so popups can stack under it. */
    private static int statusCard(GuiGraphics g, Font font, int y) {
        long now = System.currentTimeMillis();
        boolean shown = ClientState.paused || ClientState.pending;
        // The exit animation only runs for OUT_MS after the card hid; statusEndMs of 0 means no
        // exit is pending.
        boolean exiting = !shown && ClientState.statusEndMs > 0
                && now - ClientState.statusEndMs < OUT_MS;
        if (!shown && !exiting) return 0;

        float slide = shown
                ? easeOutCubic((now - ClientState.statusStartMs) / (float) IN_MS)
                : 1f - easeInCubic((now - ClientState.statusEndMs) / (float) OUT_MS);
        // Alpha reaches full at 1/1.4 of the slide, so the fade finishes before the card stops
        // moving.
        float alpha = clamp01(slide * 1.4f);

        boolean paused = shown ? ClientState.paused : ClientState.statusEndPaused;
        int bodyH = paused ? 46 : 0;
        int cardH = CARD_HEAD + bodyH;
        // Slide of 0 puts the card CARD_W + 20 units to the left, fully off-screen; slide 1 puts
        // it at x = 10.
        int x = Math.round(10 - (1f - slide) * (CARD_W + 20));

        fill(g, x, y, x + CARD_W, y + cardH, 0x8C000000, alpha);   // body
        fill(g, x, y, x + CARD_W, y + CARD_HEAD, 0xC4000000, alpha); // head

        // head: stopwatch icon + title (32x32 png, drawn at 20px)
        icon(g, STOPWATCH, x + 9, y + 6, 20, 32, alpha);

        if (!paused) {
            // pending: just the head, "Pending pause" — no countdown
            Component title = Component.m_237115_("cscpause.hud.pending")
                    .m_130940_(ChatFormatting.BOLD);
            text(g, font, title, x + 38, y + 12, 0xFFE6E6E6, alpha);
            // Returned height includes an 8 unit gap before the next card.
            return cardH + 8;
        }

        // paused: timer turns amber/red on the last 10/5 seconds; a
        // temporary pulse-pop (first ~280ms of each remaining second)
        // scales the timer text.
        long ms = ClientState.paused ? ClientState.msLeft() : 0; // exit frames show 0
        int secs = (int) Math.ceil(ms / 1000.0);
        boolean warn = ClientState.paused && secs <= 10;
        boolean crit = ClientState.paused && secs <= 5;
        int accent = crit ? 0xFFFF5A5A : warn ? 0xFFFFB347 : 0xFFEDEDED;

        Component title = Component.m_237115_(
                        ClientState.voteActive ? "cscpause.hud.vote" : "cscpause.hud.timeout")
                .m_130940_(ChatFormatting.BOLD);
        text(g, font, title, x + 38, y + 12, warn ? accent : 0xFFEDEDED, alpha);

        float pulse = 0f;
        if (warn && ms > 0) {
            // ms % 1000 is the part of the current second left; since is 0 at the start of each
            // second, so the pop lasts the first 280 ms.
            float since = 1f - (ms % 1000) / 1000f;
            pulse = Math.max(0f, 1f - since / 0.28f);
        }
        float scale = 2.2f + 0.45f * pulse * pulse;
        int tc = withAlpha(warn ? accent : 0xFFFFFFFF, alpha);
        if (visible(tc)) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(
                    x + 12, y + CARD_HEAD + 12 - (scale - 2.2f) * 4f, 0);
            g.m_280168_().m_85841_(scale, scale, 1f);
            g.m_280056_(font, formatTime(ms), 0, 0, tc, false);
            g.m_280168_().m_85849_();
        }

        String left = Component.m_237110_("cscpause.hud.left", ClientState.pausesLeft).getString();
        String menu = Component.m_237110_("cscpause.hud.menu", PauseKeys.MENU.m_90863_()).getString();
        text(g, font, left, x + CARD_W - 10 - font.m_92895_(left), y + CARD_HEAD + 12, 0xFFB4B4B4, alpha);
        text(g, font, menu, x + CARD_W - 10 - font.m_92895_(menu), y + CARD_HEAD + 25, 0xFF7C7C7C, alpha);

        // progress bar at the card bottom
        float frac = ClientState.totalMs > 0 ? clamp01((float) ms / ClientState.totalMs) : 0f;
        fill(g, x, y + cardH - 3, x + CARD_W, y + cardH, 0x40FFFFFF, alpha);
        fill(g, x, y + cardH - 3, x + Math.round(CARD_W * frac), y + cardH, accent, alpha);

        return cardH + 8;
    }

    // ------------------------------------------------------ popup cards

    private static String bodyKey(int kind) {
        return switch (kind) {
            case PopupS2C.ACCEPTED_NEXT_ROUND -> "cscpause.popup.accepted_next";
            case PopupS2C.ACCEPTED_NOW -> "cscpause.popup.accepted_now";
            case PopupS2C.DENIED_NO_MATCH -> "cscpause.popup.denied_no_match";
            case PopupS2C.DENIED_LIMIT -> "cscpause.popup.denied_limit";
            case PopupS2C.DENIED_BUSY -> "cscpause.popup.denied_busy";
            case PopupS2C.DENIED_NOT_STARTED -> "cscpause.popup.denied_not_started";
            case PopupS2C.DENIED_NOT_PAUSED -> "cscpause.popup.denied_not_paused";
            case PopupS2C.ENDED -> "cscpause.popup.ended";
            // Unknown kinds fall back to the busy text, but still take red styling because
            // accepted() is false for them.
            default -> "cscpause.popup.denied_busy";
        };
    }

    private static void renderCards(GuiGraphics g, Font font, int screenH) {
        long now = System.currentTimeMillis();
        // A popup is dropped once its full 6140 ms lifetime (260 + 5600 + 280) has passed.
        ClientState.POPUPS.removeIf(p -> now - p.startMs > IN_MS + HOLD_MS + OUT_MS);

        // cards start a quarter of the way down the screen, at least 40 units
        int y = Math.max(40, screenH / 4);
        y += statusCard(g, font, y);

        for (ClientState.Popup p : ClientState.POPUPS) {
            long age = now - p.startMs;

            float slide;
            if (age < IN_MS) slide = easeOutCubic(age / (float) IN_MS);
            else if (age > IN_MS + HOLD_MS) {
                // close animation runs once, then stays off-screen
                float out = easeInCubic((age - IN_MS - HOLD_MS) / (float) OUT_MS);
                slide = 1f - out;
            } else slide = 1f;
            float alpha = clamp01(slide * 1.4f); // quick fade at the very start

            // Counter cards narrow the text to leave room for the tick and cross columns.
            int textW = p.showCounters() ? 132 : 214;
            List<FormattedCharSequence> lines = font.m_92923_(
                    Component.m_237115_(bodyKey(p.kind)), textW);
            // Counter cards have a fixed height; others grow with the wrapped text, e.g. 3 lines
            // give 50.
            int bodyH = p.showCounters() ? 66 : lines.size() * 10 + 20;
            int cardH = CARD_HEAD + bodyH;
            int x = Math.round(10 - (1f - slide) * (CARD_W + 20));

            fill(g, x, y, x + CARD_W, y + cardH, 0x8C000000, alpha);
            fill(g, x, y, x + CARD_W, y + CARD_HEAD, 0xC4000000, alpha);

            // Icon pop-in over ~0.32s (easeOutBack overshoot). Icons sit in
            // a fixed 22px slot, centered while they grow or spring past it.
            boolean ok = p.accepted();
            // The icon waits 120 ms before starting, and its size is kept at least 1 px while the
            // ease is near 0.
            float pop = easeOutBack((age - 120) / 320f);
            int isz = Math.max(1, Math.round(22f * Math.max(0.01f, pop)));
            icon(g, ok ? CHECK_BOX : CROSS, x + 8 + (22 - isz) / 2, y + 5 + (22 - isz) / 2, isz, 48, alpha);

            String titleKey = p.kind == PopupS2C.ENDED ? "cscpause.popup.ended_title"
                    : ok ? "cscpause.popup.accepted" : "cscpause.popup.denied";
            Component title = Component.m_237115_(titleKey).m_130940_(ChatFormatting.BOLD);
            text(g, font, title, x + 38, y + 12, ok ? 0xFF5EE05E : 0xFFFF5A5A, alpha);

            // body lines
            int ty = y + CARD_HEAD + 11;
            int tc = withAlpha(0xFFF0F0F0, alpha);
            for (FormattedCharSequence line : lines) {
                if (visible(tc)) g.m_280649_(font, line, x + 11, ty, tc, false);
                ty += 10;
            }

            // yes/no vote counters — big digits counting up (OutCubic
            // deceleration) to the final values
            if (p.showCounters()) {
                // Counters start 180 ms in and finish counting at 630 ms.
                float cu = easeOutCubic((age - 180) / 450f);
                int cx = x + CARD_W - 88;
                counter(g, font, TICK, cx, y + CARD_HEAD + 6, Math.round(p.yes * cu), alpha);
                // cross below tick with a clear vertical gap
                counter(g, font, CROSS, cx, y + CARD_HEAD + 35, Math.round(p.no * cu), alpha);
            }

            // bottom bar draining over the hold
            if (age > IN_MS) {
                // Bar shrinks across the hold, full at IN_MS and empty at IN_MS + HOLD_MS.
                float left = clamp01(1f - (age - IN_MS) / (float) HOLD_MS);
                fill(g, x, y + cardH - 2, x + Math.round(CARD_W * left), y + cardH,
                        ok ? 0xFF5EE05E : 0xFFFF5A5A, alpha * 0.85f);
            }

            y += cardH + 8;
        }
    }

    /** Big tick/cross count beside a 22px icon. */
    private static void counter(GuiGraphics g, Font font, ResourceLocation icon,
                                int x, int y, int value, float alpha) {
        icon(g, icon, x, y, 22, 48, alpha);
        int c = withAlpha(0xFFFFFFFF, alpha);
        if (!visible(c)) return;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + 32, y + 3, 0);
        g.m_280168_().m_85841_(2f, 2f, 1f); // 2x digits
        g.m_280056_(font, String.valueOf(value), 0, 0, c, false);
        g.m_280168_().m_85849_();
    }
}
