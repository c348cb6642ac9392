package com.daltafen.cscpause.client;

import com.daltafen.cscpause.net.PopupS2C;
import com.daltafen.cscpause.net.StateS2C;

import java.util.ArrayList;
import java.util.List;

/**
 * Single source of truth for everything the client renders. Updated from
 * {@link StateS2C} snapshots; countdowns interpolate locally between
 * snapshots so the timer ticks smoothly.
 */
public final class ClientState {

    public static boolean active;
    public static boolean paused;
    public static boolean pending;
    public static boolean voteActive;
    public static int pausesLeft;

    /**
     * Tick count and wall-clock time from the latest snapshot; msLeft interpolates from these pair
     * values.
     */
    private static int baseTicksLeft;
    private static long baseTimeMs;

    /** When the current pause started, and its totalMs for the progress bar. */
    public static long pauseStartMs;
    public static long pauseEndMs; // when the last pause ended
    /** When the current pending pause started. */
    public static long pendingSinceMs;
    /**
     * Starts at 1 rather than 0 so the progress bar division never divides by zero before the
     * first pause.
     */
    public static long totalMs = 1;
    /** Last whole second we played a tick for (dedupe per-frame ticks). */
    public static int lastTickSec = -1;

    /** Last time a pause vote was observed in progress — drives the chat
     *  filter's grace window that hides BlockOffensive's vote messages. */
    public static long voteLastActiveMs;

    /** Smooth show/hide animation for the main PAUSED/PENDING card. */
    public static long statusStartMs;
    public static long statusEndMs;
    public static boolean statusEndPaused;

    /** Active toasts, oldest first. */
    public static final List<Popup> POPUPS = new ArrayList<>();

    public static final class Popup {
        public final int kind;
        public final int yes, no;
        public final long startMs;

        Popup(int kind, int yes, int no, long startMs) {
            this.kind = kind;
            this.yes = yes;
            this.no = no;
            this.startMs = startMs;
        }

        /** Green (accepted/other) vs red (denied) styling. */
        public boolean accepted() {
            // The two accepted kinds and ENDED are styled green; PauseClientHooks repeats this same
            // set to pick the sound.
            return kind == PopupS2C.ACCEPTED_NEXT_ROUND || kind == PopupS2C.ACCEPTED_NOW || kind == PopupS2C.ENDED;
        }

        public boolean showCounters() {
            return kind == PopupS2C.ACCEPTED_NEXT_ROUND || kind == PopupS2C.ACCEPTED_NOW;
        }
    }

    private ClientState() {}

    public static void apply(StateS2C s) {
        // Previous flags are captured before overwriting so the transitions below can be detected.
        boolean wasPaused = paused;
        boolean wasPending = pending;
        long now = System.currentTimeMillis();
        active = s.active();
        paused = s.paused();
        pending = s.pending();
        voteActive = s.voteActive();
        pausesLeft = s.pausesLeft();
        baseTicksLeft = s.ticksLeft();
        baseTimeMs = now;
        if (voteActive) voteLastActiveMs = now;

        if (!wasPaused && paused) {
            pauseStartMs = now;
            pauseEndMs = 0;
            // Ticks are 50 ms each; at least 1000 ms is kept so a near-zero pause still has a
            // usable bar length, e.g. 600 ticks gives 30000 ms.
            totalMs = Math.max(1000, s.ticksLeft() * 50L);
            lastTickSec = -1;
        } else if (wasPaused && !paused) {
            pauseEndMs = now;
        }

        if (!wasPending && pending) pendingSinceMs = now;

        boolean wasShown = wasPaused || wasPending;
        boolean shown = paused || pending;
        // The show/hide animation tracks paused or pending together, so switching from pending to
        // paused does not restart the slide-in.
        if (!wasShown && shown) {
            statusStartMs = now;
            statusEndMs = 0;
        } else if (wasShown && !shown) {
            statusEndMs = now;
            // Remembers which card layout to keep drawing while it slides out.
            statusEndPaused = wasPaused;
        }
    }

    public static long msLeft() {
        if (!paused) return 0;
        // Example: 200 ticks received 3000 ms ago gives 10000 - 3000 = 7000 ms; clamped at 0 if
        // the next snapshot is late.
        long left = baseTicksLeft * 50L - (System.currentTimeMillis() - baseTimeMs);
        return Math.max(0, left);
    }

    public static void addPopup(int kind, int yes, int no) {
        // Dedup: a repeat of the same kind keeps the card fresh instead of
        // stacking duplicates.
        POPUPS.removeIf(p -> p.kind == kind);
        POPUPS.add(new Popup(kind, yes, no, System.currentTimeMillis()));
        while (POPUPS.size() > 3) POPUPS.remove(0);
    }

    public static void reset() {
        active = false;
        paused = false;
        pending = false;
        voteActive = false;
        pausesLeft = 0;
        baseTicksLeft = 0;
        pauseEndMs = 0;
        statusEndMs = 0;
        lastTickSec = -1;
        POPUPS.clear();
    }
}
