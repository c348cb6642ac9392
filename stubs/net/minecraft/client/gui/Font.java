// Stand-in for the game (Minecraft 1.20.1): a font of one fixed width per character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** Wraps the words to the width; a word longer than the width stands alone on its line. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            // Unlike the game, a word wider than maxWidth is never broken here.
            if (!line.isEmpty() && m_92895_(longer) > maxWidth) {
                String done = line;
                lines.add(() -> done);
                line = word;
            } else {
                line = longer;
            }
        }
        String last = line;
        lines.add(() -> last);
        return lines;
    }
}
