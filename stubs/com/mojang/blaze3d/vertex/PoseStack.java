// Stand-in for the game (Minecraft 1.20.1): the render transform stack; the stand-in draws nothing, so it keeps none.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void m_85836_() {}

    public void m_85849_() {}

    public void m_85841_(float x, float y, float z) {}

    public void m_252880_(float x, float y, float z) {}
}
