// Stand-in for Forge 47: a channel that encodes each message to bytes and decodes it on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Sends no packets. send records each message per player in sent and, if the target is this
 * client's own player, encodes it to a buffer and handles it at once. sendToServer does the same
 * for the server player whose id matches the local player's.
 */
public class SimpleChannel {
    private record Message(int id, BiConsumer<Object, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, ?> decoder,
                           BiConsumer<Object, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Message> byClass = new HashMap<>();
    private final Map<Integer, Message> byId = new HashMap<>();
    /** Each message the server sent, per player, oldest first. */
    public final Map<ServerPlayer, List<Object>> sent = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> type,
            BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message m = new Message(index, (BiConsumer<Object, FriendlyByteBuf>) encoder, decoder,
                (BiConsumer<Object, Supplier<NetworkEvent.Context>>) (BiConsumer<?, ?>) handler);
        byClass.put(type, m);
        byId.put(index, m);
        return new IndexedMessageCodec.MessageHandler<>();
    }

    /** The ids registered, per message class. */
    public Map<Class<?>, Integer> registered() {
        Map<Class<?>, Integer> ids = new HashMap<>();
        byClass.forEach((type, m) -> ids.put(type, m.id()));
        return ids;
    }

    /** Kept for the player; handled on this client when the player plays it. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        sent.computeIfAbsent(target.player, p -> new ArrayList<>()).add(message);
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_20148_().equals(target.player.m_20148_())) deliver(message, null);
    }

    /** Handled on the server as sent by this client's player. */
    public <M> void sendToServer(M message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null || ServerLifecycleHooks.getCurrentServer() == null) return;
        for (ServerPlayer p : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
            if (p.m_20148_().equals(local.m_20148_())) deliver(message, p);
        }
    }

    private void deliver(Object message, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Message out = byClass.get(message.getClass());
        buf.writeByte(out.id());
        out.encoder().accept(message, buf);
        // Unlike Forge, encoding, decoding and handling all run in this one call, on the caller's
        // thread.
        Message in = byId.get(buf.readByte() & 0xFF);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.handler().accept(in.decoder().apply(buf), () -> context);
    }
}
