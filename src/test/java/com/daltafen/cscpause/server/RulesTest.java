/*
 * Tests rules that need no running host. Messages survive an encode and decode through bytes. The
 * bridge reads an object lacking the game map's members as false, zero or null. The client keeps
 * popup cards one per kind and at most three.
 */
package com.daltafen.cscpause.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltafen.cscpause.client.ClientState;
import com.daltafen.cscpause.net.ActionC2S;
import com.daltafen.cscpause.net.PopupS2C;
import com.daltafen.cscpause.net.StateS2C;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void messagesRoundTripThroughBytes() {
        // All three messages share one buffer and are read back in write order, so each decode
        // must consume exactly the bytes its encode wrote.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        StateS2C state = new StateS2C(true, false, true, false, 2, 300_000);
        PopupS2C popup = new PopupS2C(PopupS2C.ENDED, 130, 0);
        StateS2C.encode(state, buf);
        PopupS2C.encode(popup, buf);
        ActionC2S.encode(new ActionC2S(ActionC2S.UNPAUSE), buf);
        assertEquals(state, StateS2C.decode(buf));
        assertEquals(popup, PopupS2C.decode(buf));
        assertEquals(ActionC2S.UNPAUSE, ActionC2S.decode(buf).action());
    }

    @Test
    void bridgeReadsMissingMembersAsNone() {
        assertTrue(BoBridge.available());
        // A plain Object has none of the map's members, so every read falls back to its default.
        Object map = new Object();
        assertFalse(BoBridge.isPause(map));
        assertFalse(BoBridge.isStart(map));
        assertEquals(0, BoBridge.maxPauseTicks(map));
        assertFalse(BoBridge.isUnpauseVote(map));
        assertEquals(0, BoBridge.capUsed(map));
        assertNull(BoBridge.pauseCap(map, new MinecraftServer().join("Alice")));
        // An action on such an object reports failure.
        assertFalse(BoBridge.runAction(map, "pause", null));
    }

    @Test
    void popupsKeepOneCardAKindAndAtMostThree() {
        // Trace: 2; then 2,3; the repeated 2 moves to the end, giving 3,2; then 3,2,4; then 5
        // makes four cards, and the oldest, 3, is dropped, leaving 2,4,5.
        for (int kind : new int[] {2, 3, 2, 4, 5}) ClientState.addPopup(kind, 0, 0);
        assertEquals(List.of(2, 4, 5), ClientState.POPUPS.stream().map(p -> p.kind).toList());
    }
}
