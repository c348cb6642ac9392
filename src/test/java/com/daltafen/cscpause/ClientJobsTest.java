/*
 * Tests the client side of the pause feature: the HUD cards and pause clock, the countdown tick
 * sound, which sound each cue uses, and the chat filter. Each test builds a new host with a
 * longest pause in ticks, drives it with commands, then checks the printed output or a drawn
 * frame.
 */
package com.daltafen.cscpause;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltafen.cscpause.net.ActionC2S;
import com.daltafen.cscpause.net.Net;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class ClientJobsTest extends HostTest {
    @Test
    void hudShowsPendingPausedAndPopupCardsUnlessHidden() throws Exception {
        start(200, "join Alice CT", "join Bob CT", "tick 5", "start");
        // The request goes straight over the channel mid-round, so the timeout stays pending until
        // the round ends.
        Net.CHANNEL.sendToServer(new ActionC2S(0));
        String frame = run("tick 15", "frame");
        assertTrue(frame.contains("text Timeout next round"), frame);
        assertTrue(frame.contains("text Timeout accepted") && frame.contains("text Your team takes a"), frame);
        // A 2 must be drawn right after the tick icon.
        assertTrue(frame.contains("blit cscpause:textures/gui/tick.png\n  text 2 "), frame);
        frame = run("round end", "tick 10", "frame");
        // When the round ends, the pending timeout starts. Ten ticks into a 200-tick (10 s) pause,
        // 190 ticks (9.5 s) are left, so the clock reads 0:10 or 0:09 depending on rounding.
        assertTrue(frame.matches("(?s).*text TIMEOUT .*\n  text 0:(10|09) .*"), frame);
        // With a limit of two timeouts and one used, one remains.
        assertTrue(frame.contains("text Timeouts left: 1") && frame.contains("text Menu: H"), frame);
        List<String> drawn = host.mc.frame().drawn;
        assertTrue(drawn.stream().anyMatch(d -> d.startsWith("fill") && d.endsWith("#ffffb347")), "bar");
        // With this options flag set, the frame draws nothing. The flag is reset because the
        // client object is shared with later tests.
        host.mc.f_91066_.f_92062_ = true;
        assertTrue(host.mc.frame().drawn.isEmpty());
        host.mc.f_91066_.f_92062_ = false;
    }

    @Test
    void tickSoundOnceEachOfTheLastFiveSeconds() throws Exception {
        // The pause is 140 ticks (7 s). ENTER on the menu accepts the timeout while the round is
        // over, so it starts at once, and 150 ticks outlast it. The pitch-1.45 cue must play
        // exactly five times, once in each of the last five seconds.
        String out = start(140, "join Alice CT", "tick 5", "start", "round end", "key H", "tick 4", "key ENTER", "tick 150");
        assertEquals(5, count(out, "pitch 1.45"), out);
    }

    @Test
    void cuesUseTheLootboxSoundsElseTheGameClick() throws Exception {
        // Alice is on no team, and no lootbox sounds are known yet, so the menu cue falls back to
        // the game's button click.
        String out = start(200, "join Alice", "tick 5", "key H", "tick 1");
        assertTrue(out.contains("sound: minecraft:ui.button.click volume 0.53 pitch 1.00"), out);
        for (String s : List.of("buttonclick", "menu_accept", "menu_invalid")) {
            // Making these sound ids known switches the cues to them. The finally block removes
            // them again, because the sound manager is shared.
            host.mc.m_91106_().known.add(new ResourceLocation("cs2lootbox", s));
        }
        try {
            assertTrue(run("key H", "tick 1").contains("sound: cs2lootbox:menu_invalid volume 0.38 pitch 1.00"));
            // Alice rejoins on CT with Bob on T and the match starts, so a timeout can now be
            // requested.
            run("leave Alice", "join Alice CT", "join Bob T", "tick 5", "start");
            assertTrue(run("key H", "tick 4").contains("sound: cs2lootbox:buttonclick volume 0.30 pitch 1.00"));
            assertTrue(run("key ENTER").contains("sound: cs2lootbox:menu_accept volume 0.38 pitch 1.00"));
            // When the round ends and the accepted timeout starts, the accept cue plays again at
            // pitch 0.80.
            assertTrue(run("tick 25", "round end", "tick 5").contains("sound: cs2lootbox:menu_accept volume 0.30 pitch 0.80"));
        } finally {
            host.mc.m_91106_().known.removeIf(id -> id.toString().startsWith("cs2lootbox:"));
        }
    }

    @Test
    void chatFilterHidesPauseLinesAlwaysAndVoteLinesAroundAVote() throws Exception {
        start(200, "join Alice CT", "join Bob T", "tick 5");
        String pause = "blockoffensive.map.cs.pause.success", vote = "blockoffensive.map.vote.start";
        // The pause line must be hidden whether it comes bare, behind a literal prefix, or as an
        // argument of an announcement.
        for (Component line : List.of(Component.m_237115_(pause), Component.m_237115_("blockoffensive.map.unpause.fail"),
                Component.m_237113_("> ").m_7220_(Component.m_237115_(pause)),
                Component.m_237110_("chat.type.announcement", "Server", Component.m_237115_(pause)))) {
            assertFalse(host.mc.receiveChat(line), line.getString());
        }
        // Outside a vote, vote lines and ordinary chat are shown.
        assertTrue(host.mc.receiveChat(Component.m_237115_(vote)));
        assertTrue(host.mc.receiveChat(Component.m_237115_("chat.type.text")));
        run("start", "round end");
        Net.CHANNEL.sendToServer(new ActionC2S(0));
        run("tick 10");
        // After the timeout has started, action 1 asks to resume, which opens the unpause vote.
        Net.CHANNEL.sendToServer(new ActionC2S(1));
        run("tick 5");
        assertFalse(host.mc.receiveChat(Component.m_237115_(vote)), "vote open");
        // Bob's vote completes the two-player vote, yet vote lines stay hidden 5 ticks later.
        run("as Bob cs2 unpause", "tick 5");
        assertFalse(host.mc.receiveChat(Component.m_237115_(vote)), "within 4 s of the vote");
        // 5 + 85 = 90 ticks (4.5 s) after the vote ended, past the 4 s window, vote lines show
        // again.
        run("tick 85");
        assertTrue(host.mc.receiveChat(Component.m_237115_(vote)), "4 s after the vote");
    }
}
