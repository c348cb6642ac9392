// Stand-in for the game (Minecraft 1.20.1): the client's options.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92062_;
    /** The registered key mappings, as the controls screen lists them. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
