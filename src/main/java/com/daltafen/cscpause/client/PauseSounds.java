package com.daltafen.cscpause.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Menu sounds, taken from the lootbox sound family, with a vanilla click as fallback.
 *
 * <p>Every call is wrapped: if playing fails, the menu must still work and only stay quiet.
 */
public final class PauseSounds {
    private static final String LOOTBOX = "cs2lootbox";

    private PauseSounds() {}

    /** Activating a row. */
    public static void click() {
        // Full pitch at moderate volume; hover and tick use the same sound quieter and higher.
        play("buttonclick", 0.30f, 1.0f);
    }

    /** Moving the selection. Quiet on purpose &mdash;it can fire several times per second. */
    public static void hover() {
        play("buttonclick", 0.12f, 1.6f);
    }

    /** A request was accepted. */
    public static void accept() {
        lastAcceptMs = System.currentTimeMillis();
        play("menu_accept", 0.38f, 1.0f);
    }

    /** When the accept sound last played; {@link #start()} stays silent shortly after it. */
    private static long lastAcceptMs;

    /** A request was invalid/rejected. */
    public static void invalid() {
        play("menu_invalid", 0.38f, 1.0f);
    }

    /** A pause started. Skipped within a second of the accept sound. */
    public static void start() {
        // lastAcceptMs starts at 0, so the first start() always plays.
        if (System.currentTimeMillis() - lastAcceptMs < 1000) return;
        play("menu_accept", 0.30f, 0.8f);
    }

    /** A short tick. */
    public static void tick() {
        play("buttonclick", 0.20f, 1.45f);
    }

    /**
     * Any failure, missing client state included, is swallowed so that a sound problem never
     * breaks the menu.
     */
    private static void play(String name, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        try {
            ResourceLocation id = new ResourceLocation(LOOTBOX, name);
            // The lootbox sound is used only when the sound manager knows the id; otherwise the
            // vanilla click is played.
            if (mc.m_91106_().m_120384_(id) != null) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvent.m_262824_(id), pitch, volume));
                return;
            }
            // Sound not available: fall back to a vanilla click.
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12490_.m_203334_(), pitch,
                    Math.min(1f, volume + 0.15f)));
        } catch (Throwable ignored) {
        }
    }
}
