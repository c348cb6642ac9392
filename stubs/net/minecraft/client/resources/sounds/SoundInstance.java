// Stand-in for the game (Minecraft 1.20.1): a sound to play.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {}
