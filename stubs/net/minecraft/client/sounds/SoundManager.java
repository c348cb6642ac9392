// Stand-in for the game (Minecraft 1.20.1): knows the sound ids the loaded packs define, and records each sound played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class SoundManager {
    /** The sound ids that the loaded packs define: the game's own. */
    public final Set<ResourceLocation> known = new HashSet<>(Set.of(SoundEvents.f_12490_.m_203334_().location));
    /** Each sound played, oldest first. */
    public final List<SoundInstance> played = new ArrayList<>();

    public WeighedSoundEvents m_120384_(ResourceLocation id) {
        return known.contains(id) ? new WeighedSoundEvents() : null;
    }

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
    }
}
