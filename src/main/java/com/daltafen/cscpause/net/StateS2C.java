/*
 * Replicates the whole pause state from server to client as one snapshot. Four flags and two
 * counters are written in a fixed order, decoded in that same order, and passed to the client
 * hooks on the main thread, only on the client dist. INACTIVE and withoutTime build snapshots
 * without going through the wire.
 */
package com.daltafen.cscpause.net;

import com.daltafen.cscpause.client.PauseClientHooks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Full snapshot of replicated pause state.
 */
public record StateS2C(boolean active, boolean paused, boolean pending, boolean voteActive,
                       int pausesLeft, int ticksLeft) {
    /** Everything off: no active match, no pauses, no time. */
    public static final StateS2C INACTIVE = new StateS2C(false, false, false, false, 0, 0);

    public static void encode(StateS2C msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
        buf.writeBoolean(msg.paused);
        buf.writeBoolean(msg.pending);
        buf.writeBoolean(msg.voteActive);
        // The counters follow the four booleans through m_130130_. decode reads them back with
        // m_130242_ in the same order, so reordering either side shifts every later field.
        buf.m_130130_(msg.pausesLeft);
        buf.m_130130_(msg.ticksLeft);
    }

    /** The same state with the clock zeroed. */
    public StateS2C withoutTime() {
        // Copies every field except ticksLeft, which becomes 0.
        return new StateS2C(active, paused, pending, voteActive, pausesLeft, 0);
    }

    public static StateS2C decode(FriendlyByteBuf buf) {
        boolean active = buf.readBoolean();
        boolean paused = buf.readBoolean();
        boolean pending = buf.readBoolean();
        boolean voteActive = buf.readBoolean();
        int pausesLeft = buf.m_130242_();
        int ticksLeft = buf.m_130242_();
        return new StateS2C(active, paused, pending, voteActive, pausesLeft, ticksLeft);
    }

    public static void handle(StateS2C msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PauseClientHooks.onState(msg)));
        context.setPacketHandled(true);
    }
}
