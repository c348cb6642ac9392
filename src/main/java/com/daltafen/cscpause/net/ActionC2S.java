package com.daltafen.cscpause.net;

import com.daltafen.cscpause.server.PauseServer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client intent to change pause state: {@link #PAUSE} or {@link #UNPAUSE}.
 */
public record ActionC2S(int action) {
    public static final int PAUSE = 0;
    public static final int UNPAUSE = 1;

    public static void encode(ActionC2S msg, FriendlyByteBuf buf) {
        // Only the low 8 bits are written. PAUSE and UNPAUSE round-trip unchanged.
        buf.writeByte(msg.action);
    }

    public static ActionC2S decode(FriendlyByteBuf buf) {
        // readByte sign-extends, so a value above 127 sent by a client arrives negative.
        return new ActionC2S(buf.readByte());
    }

    public static void handle(ActionC2S msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The server thread owns the state mutation; the sender is resolved inside that task.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                PauseServer.handleAction(sender, msg.action);
            }
        });
        context.setPacketHandled(true);
    }
}
