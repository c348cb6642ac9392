// Stand-in for the game (Minecraft 1.20.1): text that can be laid out.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
