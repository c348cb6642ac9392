// Stand-in for the game (Minecraft 1.20.1): what a component holds.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The stand-in's own: the text these contents show. */
    String text();
}
