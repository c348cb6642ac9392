// Stand-in for the game (Minecraft 1.20.1): an integrated server, as in single player, ticking 20 times a second.
package net.minecraft.server;

import java.util.concurrent.locks.LockSupport;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private static final long TICK_NANOS = 50_000_000L;
    private final PlayerList players = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;
    private long nextTickNanos = System.nanoTime();

    /** Starts the server: it is the current one until it stops. */
    public MinecraftServer() {
        ServerLifecycleHooks.handleServerStarted(this);
    }

    public int m_129921_() { return tickCount; }

    public Commands m_129892_() { return commands; }

    public PlayerList m_6846_() { return players; }

    /**
     * Posts no PlayerLoggedInEvent, unlike the game, whose login fires it.
     */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(this, name);
        players.m_11314_().add(player);
        return player;
    }

    public void leave(ServerPlayer player) {
        players.m_11314_().remove(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /** One tick, held to the game's rate of one each 50 ms of the wall clock. */
    public void tick() {
        long wait = nextTickNanos - System.nanoTime();
        if (wait > 0) LockSupport.parkNanos(wait);
        nextTickNanos = Math.max(nextTickNanos, System.nanoTime()) + TICK_NANOS;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void stop() {
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
