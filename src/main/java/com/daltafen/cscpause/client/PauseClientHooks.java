/*
 * Applies server state and popup packets to ClientState and plays the matching sound.
 */
package com.daltafen.cscpause.client;

import com.daltafen.cscpause.net.PopupS2C;
import com.daltafen.cscpause.net.StateS2C;

/** Small bridge so common-side packet handlers never touch client-only classes directly. */
public final class PauseClientHooks {

    private PauseClientHooks() {}

    public static void onState(StateS2C s) {
        // Read before apply overwrites it, so the start sound plays only when a pause begins, not
        // on every snapshot.
        boolean wasPaused = ClientState.paused;
        ClientState.apply(s);
        if (!wasPaused && s.paused()) PauseSounds.start();
    }

    public static void onPopup(PopupS2C p) {
        ClientState.addPopup(p.kind(), p.yes(), p.no());
        // This is the same kind set as Popup.accepted(). Those kinds play the accept sound, and
        // every other kind plays invalid.
        boolean ok = p.kind() == PopupS2C.ACCEPTED_NEXT_ROUND || p.kind() == PopupS2C.ACCEPTED_NOW
                || p.kind() == PopupS2C.ENDED;
        if (ok) PauseSounds.accept();
        else PauseSounds.invalid();
    }
}
