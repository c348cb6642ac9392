// Stand-in for the game (Minecraft 1.20.1): input kinds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    /**
     * Only KEYSYM here; the game's Type also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }
}
