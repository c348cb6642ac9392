// Stand-in for the game (Minecraft 1.20.1): the sounds a pack defines for one id.
package net.minecraft.client.sounds;

public class WeighedSoundEvents {}
