// Stand-in for Forge 47: the message codec behind a channel.
package net.minecraftforge.network.simple;

public class IndexedMessageCodec {
    /** What registerMessage hands back. */
    public static class MessageHandler<M> {}
}
