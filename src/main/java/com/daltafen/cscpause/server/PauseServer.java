package com.daltafen.cscpause.server;

import com.daltafen.cscpause.CscPause;
import com.daltafen.cscpause.net.ActionC2S;
import com.daltafen.cscpause.net.Net;
import com.daltafen.cscpause.net.PopupS2C;
import com.daltafen.cscpause.net.StateS2C;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server side of the pause protocol: per-player state sync + action handling.
 *
 * <p>Pause state is read through {@link BoBridge}. The remaining pause time is
 * computed here from a per-map start tick recorded when a map is first seen
 * paused; when it reaches the map's configured maximum the pause is ended
 * server-side.
 */
public final class PauseServer {

    /** How often (ticks) the pause clock and player states are refreshed. */
    private static final int SYNC_INTERVAL = 5;
    /** Re-send a paused state at least this often even if unchanged, so the
     *  remaining time stays current. */
    private static final int RESYNC_WHILE_PAUSED = 40;
    /** Action debounce window per player (ticks). */
    private static final int ACTION_COOLDOWN = 10;

    /** last state pushed per player, so unchanged deltas send nothing. */
    private static final Map<UUID, StateS2C> LAST_STATE = new HashMap<>();
    private static final Map<UUID, Integer> LAST_SENT_TICK = new HashMap<>();
    /** last observed paused state per player, to fire the pause-ended popup exactly once. */
    private static final Map<UUID, Boolean> WAS_PAUSED = new HashMap<>();
    private static final Map<UUID, Integer> LAST_ACTION_TICK = new HashMap<>();
    /** per-map pause start tick &mdash; identity-keyed so two maps never collide.
     *  Entries are dropped when a map is no longer paused or no one is on that map. */
    private static final Map<Object, Integer> PAUSE_START = new IdentityHashMap<>();

    private PauseServer() {
    }

    /**
     * Handles a pause/unpause button press routed through {@link Net}.
     * Action 1 requests an unpause; any other value requests a pause.
     */
    public static void handleAction(ServerPlayer player, int action) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // Current server tick count, used as the clock for the debounce.
        int now = server.m_129921_();
        Integer last = LAST_ACTION_TICK.get(player.m_20148_());
        // Presses within ten ticks of the last accepted one are dropped, e.g. press at 100 then at
        // 105 is ignored, at 110 goes through.
        if (last != null && now - last < ACTION_COOLDOWN) {
            return; // debounce accidental double-fire
        }
        // The timestamp is recorded before any check below, so a rejected request still starts the
        // cooldown.
        LAST_ACTION_TICK.put(player.m_20148_(), now);

        Object map = BoBridge.mapOf(player);
        if (map == null) {
            popup(player, PopupS2C.DENIED_NO_MATCH, 0, 0);
            return;
        }

        if (action == ActionC2S.UNPAUSE) {
            requestUnpause(server, player, map);
        } else {
            requestPause(server, player, map);
        }
        // Push the new state right away instead of waiting for the next sync.
        syncPlayer(server, player, true);
    }

    private static void requestPause(MinecraftServer server, ServerPlayer player, Object map) {
        if (BoBridge.isPause(map)) {
            popup(player, PopupS2C.DENIED_BUSY, 0, 0);
            return;
        }
        if (!BoBridge.isStart(map)) {
            popup(player, PopupS2C.DENIED_NOT_STARTED, 0, 0);
            return;
        }
        Object cap = BoBridge.pauseCap(map, player);
        // null cap = no capability found -> allow the request rather than deny it.
        if (cap != null && !BoBridge.capCanPause(cap)) {
            // The limit popup only applies when the team has used its pauses and no pause is
            // already queued; otherwise the "already paused" kind is shown.
            boolean limit = BoBridge.capUsed(cap) >= BoBridge.PAUSES_PER_TEAM
                    && !BoBridge.capNeedPause(cap);
            popup(player, limit ? PopupS2C.DENIED_LIMIT : PopupS2C.DENIED_BUSY, 0, 0);
            return;
        }

        // Read before dispatch because the command may change the waiting state, and the popup
        // kind must reflect the state when the request was made.
        boolean waiting = BoBridge.isWaiting(map);
        // BO's own chat command path; fall back to the server command if it can't be called.
        if (!BoBridge.runAction(map, "pause", player)) {
            // Fallback runs the command as the player, so the command's own permission checks
            // apply.
            server.m_129892_().m_230957_(player.m_20203_(), "cs2 pause");
        }

        // Check whether the request took effect.
        boolean accepted = (cap == null) || BoBridge.capNeedPause(cap) || BoBridge.isPause(map);
        if (!accepted) {
            popup(player, PopupS2C.DENIED_LIMIT, 0, 0);
            return;
        }

        // Count the requester's teammates on this map (everyone on the map if the
        // team is unknown) and show the popup to every player on the map.
        Object team = BoBridge.teamOf(map, player);
        int yes = 0;
        for (ServerPlayer q : server.m_6846_().m_11314_()) {
            // Identity comparison, valid because mapOf returns the same map object for players on
            // one map.
            if (BoBridge.mapOf(q) != map) continue;
            if (team != null && BoBridge.teamOf(map, q) != team) continue;
            yes++;
        }
        int kind = waiting ? PopupS2C.ACCEPTED_NOW : PopupS2C.ACCEPTED_NEXT_ROUND;
        for (ServerPlayer q : server.m_6846_().m_11314_()) {
            if (BoBridge.mapOf(q) != map) continue;
            // At least 1 so the requester is always counted even if team lookup fails for them.
            popup(q, kind, Math.max(1, yes), 0);
        }
    }

    private static void requestUnpause(MinecraftServer server, ServerPlayer player, Object map) {
        if (!BoBridge.isPause(map)) {
            popup(player, PopupS2C.DENIED_NOT_PAUSED, 0, 0);
            return;
        }
        if (!BoBridge.runAction(map, "unpause", player)) {
            server.m_129892_().m_230957_(player.m_20203_(), "cs2 unpause");
        }
    }

    // ---------------------------------------------------------------------
    // server tick: recompute pause clocks + push deltas.
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        int now = server.m_129921_();
        // All work happens every fifth tick; a pause end can therefore land up to four ticks late.
        if (now % SYNC_INTERVAL != 0) {
            return;
        }
        if (!BoBridge.available()) {
            return;
        }

        tickPauseClock(server);

        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            syncPlayer(server, p, false);
        }
    }

    /**
     * Tracks the per-map pause start tick: recorded when a map is first seen paused,
     * cleared when it is no longer paused, and the pause is ended once it has lasted
     * the map's configured maximum.
     */
    private static void tickPauseClock(MinecraftServer server) {
        int now = server.m_129921_();
        // distinct maps that have at least one online player this tick.
        Set<Object> maps = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            Object m = BoBridge.mapOf(p);
            if (m != null) {
                maps.add(m);
            }
        }

        // drop entries for maps that no longer have players.
        PAUSE_START.keySet().removeIf(key -> !maps.contains(key));

        for (Object map : maps) {
            if (!BoBridge.isPause(map)) {
                // Also reached while the map is paused only between checks, so each pause is timed
                // from the first sync tick it is observed.
                PAUSE_START.remove(map); // pause ended; next one starts fresh
                continue;
            }
            Integer start = PAUSE_START.get(map);
            if (start == null) {
                // first time this pause is seen: record its start tick.
                PAUSE_START.put(map, now);
                continue;
            }

            int max = BoBridge.maxPauseTicks(map);
            // max of 0, from a missing setting, disables the forced end; e.g. start 1000, max 600
            // ends the pause at tick 1600 or the next sync after.
            if (max > 0 && now - start >= max) {
                // maximum reached: end the pause server-side.
                BoBridge.forceEndPause(map);
                // Removed at once so the next tick does not call forceEndPause again before the
                // map reports unpaused.
                PAUSE_START.remove(map);
            }
        }
    }

    /**
     * Recomputes &amp; pushes one player's {@link StateS2C}, plus the one-shot popup
     * when the paused bit goes false. Called with {@code force=true}
     * right after a button press.
     */
    private static void syncPlayer(MinecraftServer server, ServerPlayer p, boolean force) {
        StateS2C state = compute(p);
        UUID id = p.m_20148_();

        // paused -> not paused: fire the pause-ended popup exactly once.
        boolean wasPaused = WAS_PAUSED.getOrDefault(id, false);
        // Requires active so leaving the map while paused does not show the pause-ended popup.
        if (wasPaused && !state.paused() && state.active()) {
            popup(p, PopupS2C.ENDED, 0, 0);
        }
        // Updated on every call, forced or not, so the transition fires once.
        WAS_PAUSED.put(id, state.paused());

        StateS2C prev = LAST_STATE.get(id);
        int now = server.m_129921_();
        // A far-past default lets the very first paused state resync immediately.
        int lastSent = LAST_SENT_TICK.getOrDefault(id, -1000000);

        // Time is excluded so a ticking countdown alone does not count as a change; the resync
        // below covers it.
        boolean changed = (prev == null) || !prev.withoutTime().equals(state.withoutTime());
        boolean resync = state.paused() && (now - lastSent) >= RESYNC_WHILE_PAUSED;

        if (!force && !changed && !resync) {
            return;
        }
        // don't send an initial inactive state; just remember it.
        if (prev == null && !state.active() && !force) {
            LAST_STATE.put(id, state);
            return;
        }
        LAST_STATE.put(id, state);
        LAST_SENT_TICK.put(id, now);
        Net.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), state);
    }

    /** Reads one player's {@link StateS2C} from the live bridge. */
    private static StateS2C compute(ServerPlayer p) {
        Object map = BoBridge.mapOf(p);
        if (map == null) {
            return StateS2C.INACTIVE;
        }
        boolean paused = BoBridge.isPause(map);
        int left = 0;
        if (paused) {
            int max = BoBridge.maxPauseTicks(map);
            Integer start = PAUSE_START.get(map);
            MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
            if (start != null && srv != null) {
                // Remaining ticks clamped at 0, e.g. max 600, started 1000, now 1250 gives 350.
                left = Math.max(0, max - (srv.m_129921_() - start));
            } else {
                // Before the start tick is recorded, the full maximum is shown.
                left = Math.max(0, max);
            }
        }
        Object cap = BoBridge.pauseCap(map, p);
        boolean pending = cap != null && BoBridge.capNeedPause(cap);
        // pauses left come from the team's own capability counter.
        int used = (cap == null) ? 0 : BoBridge.capUsed(cap);
        int pausesLeft = Math.max(0, BoBridge.PAUSES_PER_TEAM - used);
        boolean vote = BoBridge.isUnpauseVote(map);
        return new StateS2C(true, paused, pending, vote, pausesLeft, left);
    }

    // ---------------------------------------------------------------------
    // popup helper - sends one PopupS2C to a single player.
    // ---------------------------------------------------------------------

    private static void popup(ServerPlayer p, int kind, int yes, int no) {
        Net.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PopupS2C(kind, yes, no));
    }

    // ---------------------------------------------------------------------
    // bookkeeping
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Per-player entries are removed so a rejoin starts with no debounce and no stale popup
        // state.
        UUID id = event.getEntity().m_20148_();
        LAST_STATE.remove(id);
        LAST_SENT_TICK.remove(id);
        WAS_PAUSED.remove(id);
        LAST_ACTION_TICK.remove(id);
        // PAUSE_START is keyed by map, not player. Entries are dropped lazily in
        // tickPauseClock.
    }

    /** Server stopped: clear every cache so a restart starts clean. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_STATE.clear();
        LAST_SENT_TICK.clear();
        WAS_PAUSED.clear();
        LAST_ACTION_TICK.clear();
        PAUSE_START.clear();
        CscPause.LOGGER.debug("[cscpause] caches cleared");
    }
}
