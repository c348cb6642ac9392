package com.daltafen.cscpause.client;

import com.daltafen.cscpause.CscPause;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hides BlockOffensive's pause-related chat messages (translation keys under
 * the pause prefix, or containing "unpause", anywhere in the component tree).
 * Ours replace them; the popups cover the feedback.
 *
 * Vote lines are hidden only while a pause vote is in progress, with a short
 * grace period after the vote closes so late lines don't slip through.
 */
@Mod.EventBusSubscriber(modid = CscPause.MODID, value = Dist.CLIENT)
public final class ChatFilter {

    public static final boolean HIDE_BO_PAUSE_MESSAGES = true;

    private static final String PAUSE_PREFIX = "blockoffensive.map.cs.pause.";
    private static final String VOTE_PREFIX = "blockoffensive.map.vote.";
    private static final long VOTE_GRACE_MS = 4000;

    private ChatFilter() {}

    @SubscribeEvent
    public static void onChat(ClientChatReceivedEvent event) {
        Component msg = event.getMessage();
        if (msg == null) return;

        // Pause messages are always hidden, regardless of any vote state.
        if (pauseRelated(msg, 0)) { event.setCanceled(true); return; }

        // The window stays open for 4000 ms after the last snapshot that reported a vote, so lines
        // arriving just after the close are still hidden.
        boolean voteWindow = ClientState.voteActive
                || System.currentTimeMillis() - ClientState.voteLastActiveMs < VOTE_GRACE_MS;
        if (voteWindow && voteLine(msg, 0)) event.setCanceled(true);
    }

    private static boolean pauseRelated(Component c, int depth) {
        // Depth cap of 6 bounds the recursion on deeply nested components; anything deeper is
        // treated as not pause-related.
        if (c == null || depth > 6) return false;

        if (c.m_214077_() instanceof TranslatableContents tc) {
            String key = tc.m_237508_();
            if (key.startsWith(PAUSE_PREFIX) || key.contains("unpause")) return true;
            // Translation arguments can themselves be components, so a pause key wrapped inside
            // another message is still caught.
            for (Object arg : tc.m_237523_()) {
                if (arg instanceof Component ac && pauseRelated(ac, depth + 1)) return true;
            }
        }
        for (Component sibling : c.m_7360_()) if (pauseRelated(sibling, depth + 1)) return true;
        return false;
    }

    private static boolean voteLine(Component c, int depth) {
        if (c == null || depth > 6) return false;

        // Unlike pauseRelated, arguments are not searched here, only the component and its
        // siblings.
        if (c.m_214077_() instanceof TranslatableContents tc
                && tc.m_237508_().startsWith(VOTE_PREFIX)) return true;
        for (Component sibling : c.m_7360_()) if (voteLine(sibling, depth + 1)) return true;
        return false;
    }
}
