/*
 * Checks what loading the mod sets up. The three message classes get ids 0, 1 and 2, and the
 * server tick handler sends the joined player a state message. Both key mappings and one overlay
 * are registered, and the default menu key H opens the pause menu.
 */
package com.daltafen.cscpause;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltafen.cscpause.client.PauseKeys;
import com.daltafen.cscpause.net.ActionC2S;
import com.daltafen.cscpause.net.Net;
import com.daltafen.cscpause.net.PopupS2C;
import com.daltafen.cscpause.net.StateS2C;

import java.util.Map;

import org.junit.jupiter.api.Test;

class LoadTest extends HostTest {
    @Test
    void loadingRegistersMessagesServerHandlersKeysAndOverlay() throws Exception {
        String out = start(200, "join Alice CT", "tick 5");
        assertEquals(Map.of(ActionC2S.class, 0, StateS2C.class, 1, PopupS2C.class, 2), Net.CHANNEL.registered());
        // the server tick handler syncs the player's state
        assertTrue(out.contains("to Alice: StateS2C[active=true"), out);
        assertTrue(host.mc.f_91066_.keyMappings.containsAll(java.util.List.of(PauseKeys.MENU, PauseKeys.QUICK)));
        assertEquals(1, host.mc.overlays.size());
        // The key mapping is read on a client tick, so the screen opens only after the tick.
        assertTrue(run("key H", "tick 1").contains("screen: PauseMenuScreen"));
    }
}
