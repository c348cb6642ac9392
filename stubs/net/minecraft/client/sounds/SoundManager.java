// Stand-in for the game (Minecraft 1.20.1): knows only the game's own sound ids, and records each sound played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class SoundManager {
    /** Each sound played, oldest first. */
    public final List<SoundInstance> played = new ArrayList<>();

    public WeighedSoundEvents m_120384_(ResourceLocation id) {
        return id.equals(SoundEvents.f_12490_.m_203334_().location) ? new WeighedSoundEvents() : null;
    }

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
    }
}
