// Stand-in for the game (Minecraft 1.20.1): a named key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private int key;
    private int clicks;

    /**
     * Ignores context, type and category; the game's KeyMapping keeps them.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** The bound key's name: the character for letters and digits, NONE when unbound. */
    public Component m_90863_() {
        return Component.m_237113_(key < 0 ? "NONE" : String.valueOf((char) key));
    }

    public boolean m_90832_(int keyCode, int scanCode) {
        return key >= 0 && keyCode == key;
    }

    public String getName() { return name; }

    /** Binds another key, as the game's controls screen does. */
    public void setKey(int keyCode) { key = keyCode; }

    /** One press of the bound key. */
    public void click() { clicks++; }
}
