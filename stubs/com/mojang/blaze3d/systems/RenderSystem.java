// Stand-in for the game (Minecraft 1.20.1): render state; nothing is rendered.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    /**
     * Empty here; the game's call turns on GL blending.
     */
    public static void enableBlend() {}

    public static void defaultBlendFunc() {}
}
