// Stand-in for Forge 47: the side this game runs on, set by the loader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Not final and fixed to CLIENT here, while Forge sets it once from the launch side.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
