// Stand-in for the game mode mod (competitive maps): teams, rounds, pauses and the unpause vote.
package com.ptcrys.blockoffensive.map;

import com.ptcrys.fpsmatch.common.capability.team.PauseCapability;
import com.ptcrys.fpsmatch.core.FPSMCore;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class CSGameMap {
    public boolean isStart;
    public boolean isWaiting;
    public boolean isPause;
    /** The longest pause, in ticks. */
    public final Setting<Integer> pauseTime;
    private final MapTeams teams = new MapTeams();
    private Vote vote;

    /** A map on the server; registers the game mode's "cs2 ACTION" command there. */
    public CSGameMap(MinecraftServer server, int pauseTicks) {
        pauseTime = new Setting<>(pauseTicks);
        FPSMCore.getInstance().addMap(this);
        server.m_129892_().register("cs2", (player, action) ->
                FPSMCore.getInstance().getMapByPlayer(player).ifPresent(m -> m.handleChatCommand(action, player)));
    }

    public MapTeams getMapTeams() { return teams; }

    public Vote getVote() { return vote; }

    public void setVote(Vote vote) { this.vote = vote; }

    public void setUnPauseState() { isPause = false; }

    public void handleChatCommand(String action, ServerPlayer player) {
        Team team = teams.getTeamByPlayer(player).orElse(null);
        if (team == null) return;
        if (action.equals("pause") && team.pause.canPause()) {
            team.pause.request();
            if (isWaiting) startPendingPauses();
        } else if (action.equals("unpause") && isPause) {
            if (vote == null) vote = new Vote("unpause");
            vote.yes.add(player.m_20148_());
            if (vote.yes.size() >= teams.playerCount()) {
                vote = null;
                setUnPauseState();
            }
        }
    }

    // The game's flow, for the host.

    public void join(ServerPlayer player, String team) {
        teams.byName.computeIfAbsent(team, n -> new Team()).players.add(player.m_20148_());
    }

    public void startMatch() { isStart = true; }

    /** Between rounds: a team's pending pause starts. */
    public void endRound() {
        isWaiting = true;
        startPendingPauses();
    }

    public void startRound() { isWaiting = false; }

    private void startPendingPauses() {
        for (Team team : teams.byName.values()) {
            if (team.pause.needPause()) {
                team.pause.setNeedPause(false);
                isPause = true;
            }
        }
    }

    public static class Setting<T> {
        private final T value;

        Setting(T value) { this.value = value; }

        public T get() { return value; }
    }

    public static class MapTeams {
        private final Map<String, Team> byName = new LinkedHashMap<>();

        public Optional<Team> getTeamByPlayer(Player player) {
            return byName.values().stream().filter(t -> t.players.contains(player.m_20148_())).findFirst();
        }

        int playerCount() {
            return byName.values().stream().mapToInt(t -> t.players.size()).sum();
        }
    }

    public static class Team {
        private final Set<UUID> players = new HashSet<>();
        private final PauseCapability pause = new PauseCapability();

        public CapabilityMap getCapabilityMap() { return new CapabilityMap(pause); }
    }

    public record CapabilityMap(Object pause) {
        public Optional<Object> get(Class<?> type) {
            return Optional.ofNullable(type.isInstance(pause) ? pause : null);
        }
    }

    public static class Vote {
        private final String title;
        private final Set<UUID> yes = new HashSet<>();

        Vote(String title) { this.title = title; }

        public String getVoteTitle() { return title; }
    }
}
