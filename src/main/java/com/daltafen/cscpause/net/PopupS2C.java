/*
 * Carries a one-off popup event from server to client: a kind code plus two numbers, written and
 * read field by field, then handed to the client hooks on the main thread. encode and decode must
 * keep the same order: kind, then yes, then no.
 */
package com.daltafen.cscpause.net;

import com.daltafen.cscpause.client.PauseClientHooks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Transient, non-state events shown as a popup on the client, with two numeric fields.
 */
public record PopupS2C(int kind, int yes, int no) {
    /**
     * Kind codes run from 0 to 7. kind travels as one signed byte, so any new code must stay at or
     * below 127.
     */
    public static final int ACCEPTED_NEXT_ROUND = 0;
    public static final int ACCEPTED_NOW = 1;
    public static final int DENIED_NO_MATCH = 2;
    public static final int DENIED_LIMIT = 3;
    public static final int DENIED_BUSY = 4;
    public static final int DENIED_NOT_STARTED = 5;
    public static final int DENIED_NOT_PAUSED = 6;
    public static final int ENDED = 7;

    public static void encode(PopupS2C msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.kind);
        buf.m_130130_(msg.yes);
        buf.m_130130_(msg.no);
    }

    public static PopupS2C decode(FriendlyByteBuf buf) {
        int kind = buf.readByte();
        int yes = buf.m_130242_();
        int no = buf.m_130242_();
        return new PopupS2C(kind, yes, no);
    }

    public static void handle(PopupS2C msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The hook runs on the main thread, and only on the client dist, so a dedicated server
        // never reaches PauseClientHooks.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PauseClientHooks.onPopup(msg)));
        context.setPacketHandled(true);
    }
}
