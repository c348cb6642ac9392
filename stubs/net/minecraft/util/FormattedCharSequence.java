// Stand-in for the game (Minecraft 1.20.1): one line of laid-out text.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** The stand-in's own: the line's text, so that what is drawn can be read. */
    String text();
}
