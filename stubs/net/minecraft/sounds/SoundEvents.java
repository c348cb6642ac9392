// Stand-in for the game (Minecraft 1.20.1): the game's own sounds that the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> f_12490_ =
            new Holder.Reference<>(SoundEvent.m_262824_(new ResourceLocation("minecraft", "ui.button.click")));

    private SoundEvents() {}
}
