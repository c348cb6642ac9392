package com.daltafen.cscpause.net;

import com.daltafen.cscpause.CscPause;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * CSCPause's wire protocol. Client-to-server packets express player intent; server-to-client packets replace the
 * client's whole state snapshot and may show a transient popup. The protocol intentionally contains no authority
 * decision &mdash;the server still validates and mutates all pause state.
 */
public final class Net {
    /**
     * Both sides must report this exact string, or the channel refuses the connection. Change it
     * whenever the packet layout changes.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(CscPause.MODID, "main"), () -> PROTOCOL,
            PROTOCOL::equals, PROTOCOL::equals);

    private static boolean registered;

    private Net() {
    }

    public static synchronized void register() {
        // Repeated calls are no-ops, so registration happens once.
        if (registered) return;
        registered = true;

        // Ids follow registration order and must match on both sides. Reordering or inserting a
        // message shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, ActionC2S.class, ActionC2S::encode, ActionC2S::decode, ActionC2S::handle);
        CHANNEL.registerMessage(id++, StateS2C.class, StateS2C::encode, StateS2C::decode, StateS2C::handle);
        CHANNEL.registerMessage(id++, PopupS2C.class, PopupS2C::encode, PopupS2C::decode, PopupS2C::handle);
    }
}
