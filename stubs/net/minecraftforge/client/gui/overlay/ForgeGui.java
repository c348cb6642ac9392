// Stand-in for Forge 47: the in-game HUD that runs the overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
