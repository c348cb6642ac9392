// Stand-in for the game (Minecraft 1.20.1): a translation key with its arguments.
package net.minecraft.network.chat.contents;

import java.util.IllegalFormatException;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String m_237508_() { return key; }

    public Object[] m_237523_() { return args; }

    /** The language's line for the key with each %s filled from the arguments; the key where none. */
    @Override
    public String text() {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        String line = Language.get(key);
        try {
            return String.format(line, shown);
        } catch (IllegalFormatException e) {
            return line;
        }
    }
}
