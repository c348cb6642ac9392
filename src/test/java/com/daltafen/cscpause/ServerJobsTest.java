/*
 * Tests the server's timeout rules: who gets popups, when a timeout is pending or starts, each
 * refusal, the quick key, the resume vote, the pause clock, and per-player entries cleared on
 * leave or server stop. Requests come either from client keys and clicks or from ask, which sends
 * the action for the client's player directly.
 */
package com.daltafen.cscpause;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltafen.cscpause.client.ClientState;
import com.daltafen.cscpause.net.ActionC2S;
import com.daltafen.cscpause.net.Net;
import com.daltafen.cscpause.server.PauseServer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ServerJobsTest extends HostTest {
    /** This client's player asks, as the menu and the quick key do. */
    private String ask(int action) {
        Net.CHANNEL.sendToServer(new ActionC2S(action));
        // Ten ticks print the answer, and they also space successive asks past the 10-tick window
        // in which a second press is dropped.
        return run("tick 10");
    }

    @Test
    void timeoutFromTheMenuMidRoundIsPendingForEveryoneOnTheMap() throws Exception {
        start(200, "join Alice CT", "join Bob CT", "join Carl T", "tick 5", "start");
        assertTrue(run("key H", "tick 4").contains("screen: PauseMenuScreen"));
        String out = run("key ENTER");
        assertTrue(out.contains("screen: closed"), out);
        // Every player on the map gets the same popup, Carl on the other team included.
        for (String p : List.of("Alice", "Bob", "Carl")) assertTrue(out.contains("to " + p + ": PopupS2C[kind=0, yes=2, no=0]"), out);
        // Mid-round, the timeout is only pending.
        assertTrue(out.contains("to Alice: StateS2C[active=true, paused=false, pending=true"), out);
    }

    @Test
    void timeoutClickedWhileWaitingStartsAtOnce() throws Exception {
        // The round has ended, so the map is waiting when the menu opens.
        start(200, "join Alice CT", "join Carl T", "tick 5", "start", "round end", "key H", "tick 4");
        // A click at GUI point (50, 120) on the open menu asks for the timeout, which starts at
        // once because the map is waiting.
        String out = run("click 50 120");
        assertTrue(out.contains("to Carl: PopupS2C[kind=1, yes=1, no=0]"), out);
        assertTrue(out.contains("to Alice: StateS2C[active=true, paused=true, pending=false"), out);
        assertTrue(host.map.isPause);
    }

    @Test
    void refusedRequests() throws Exception {
        start(200, "join Alice CT", "join Bob T", "join Dave", "tick 5");
        // Before the match starts, a timeout is refused with kind 5.
        assertTrue(ask(0).contains("PopupS2C[kind=5"));
        run("start");
        // Resume while not paused is refused with kind 6.
        assertTrue(ask(1).contains("PopupS2C[kind=6"));
        assertTrue(ask(0).contains("PopupS2C[kind=0"));
        assertTrue(ask(0).contains("PopupS2C[kind=4"), "pending");
        run("round end");
        assertTrue(ask(0).contains("PopupS2C[kind=4"), "paused");
        // Both players vote to unpause, which ends the pause, and a new round begins.
        run("as Alice cs2 unpause", "as Bob cs2 unpause", "round start");
        assertTrue(ask(0).contains("PopupS2C[kind=0"));
        run("round end", "as Alice cs2 unpause", "as Bob cs2 unpause");
        // The requests at the two kind-0 answers above used both of the team's two timeouts, so a
        // third is refused with kind 3.
        assertTrue(ask(0).contains("PopupS2C[kind=3"), "limit");
        // a second press within 10 ticks is dropped
        Net.CHANNEL.sendToServer(new ActionC2S(0));
        // The earlier send and ask's own send land within 10 ticks, so only one popup is answered.
        assertEquals(1, count(ask(0), "to Alice: PopupS2C"));
        // Dave joined with no team, so calling the handler directly for him gets kind 2.
        PauseServer.handleAction(host.players.get("Dave"), 0);
        assertTrue(run("tick 1").contains("to Dave: PopupS2C[kind=2"));
    }

    @Test
    void quickKeyAsksForPauseThenResume() throws Exception {
        start(200, "join Alice CT", "join Bob T", "tick 5", "start", "bind quick G");
        // Mid-round, the quick key asks for a timeout.
        assertTrue(run("key G", "tick 1").contains("to Alice: PopupS2C[kind=0"));
        run("round end", "tick 10");
        // Once the timeout has started, the same key asks to resume and opens a vote.
        assertTrue(run("key G", "tick 1").contains("voteActive=true"));
        assertTrue(host.map.getVote() != null);
    }

    @Test
    void resumeOpensAVoteAndEndsOnceAllAgree() throws Exception {
        start(200, "join Alice CT", "join Bob T", "tick 5", "start", "round end");
        ask(0);
        run("key H", "tick 4");
        assertTrue(run("frame").contains("text Resume"));
        // Key 1 picks the first row, Resume.
        run("key 1", "tick 5");
        assertTrue(ClientState.voteActive);
        String frame = run("key H", "tick 4", "frame");
        assertTrue(frame.contains("text RESUME VOTE") && frame.contains("text Vote running"), frame);
        // While a vote runs, the resume row is disabled, and pressing it gives only the game's
        // click.
        assertTrue(run("key 1").contains("sound: minecraft:ui.button.click volume 0.53"), "disabled row");
        String out = run("key ESCAPE", "as Bob cs2 unpause", "tick 60");
        assertFalse(host.map.isPause);
        // Bob's vote ends the pause, and each player gets the ended popup exactly once.
        assertEquals(1, count(out, "to Alice: PopupS2C[kind=7"), out);
        assertEquals(1, count(out, "to Bob: PopupS2C[kind=7"), out);
    }

    @Test
    void pauseClockEndsAnOverlongPause() throws Exception {
        // The longest pause is set to 60 ticks. A timeout and then a resume vote with only Alice
        // voting leave the map paused.
        start(60, "join Alice CT", "join Bob T", "tick 5", "start", "round end");
        String out = ask(0) + ask(1);
        assertTrue(host.map.getVote() != null);
        // Seventy ticks outlast the 60-tick pause, so the clock itself must end the pause and
        // clear the vote.
        out += run("tick 70");
        assertFalse(host.map.isPause);
        assertNull(host.map.getVote());
        assertTrue(out.contains("to Bob: PopupS2C[kind=7"), out);
        // The ticksLeft values in Bob's paused states must strictly fall. At least two must be
        // sent, the last at most 20.
        Matcher m = Pattern.compile("to Bob: StateS2C\\[[^]]*paused=true[^]]*ticksLeft=(\\d+)").matcher(out);
        int last = Integer.MAX_VALUE, sent = 0;
        for (; m.find(); sent++) {
            int left = Integer.parseInt(m.group(1));
            assertTrue(left < last, out);
            last = left;
        }
        assertTrue(sent >= 2 && last <= 20, out);
    }

    @Test
    void leavingClearsClientAndServerEntries() throws Exception {
        start(200, "join Alice CT", "tick 5");
        // With no match started, the request is refused with kind 5.
        assertTrue(ask(0).contains("kind=5"));
        run("leave Alice");
        assertFalse(ClientState.active);
        assertTrue(ClientState.POPUPS.isEmpty());
        run("join Alice CT");
        Net.CHANNEL.sendToServer(new ActionC2S(0));
        // An immediate request after rejoining is answered in one tick, so the entry from before
        // the logout no longer drops it.
        assertTrue(run("tick 1").contains("to Alice: PopupS2C[kind=5"), "not debounced after logout");
        run("tick 30");
        host.mc.leave();
        host.server.stop();
        // A new host on the shared client must likewise start with no entry for Alice.
        start(200, "join Alice CT", "tick 5");
        Net.CHANNEL.sendToServer(new ActionC2S(0));
        assertTrue(run("tick 1").contains("to Alice: PopupS2C[kind=5"), "not debounced after server stop");
    }
}
