package com.daltafen.cscpause.client;

import com.daltafen.cscpause.CscPause;
import com.daltafen.cscpause.net.ActionC2S;
import com.daltafen.cscpause.net.Net;
import com.daltafen.cscpause.net.PopupS2C;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only Forge-bus handlers (keybinds, per-second countdown ticks). */
@Mod.EventBusSubscriber(modid = CscPause.MODID, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick at END so key presses are consumed after the game's own input
        // handling.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // No local player means no world is loaded.
        if (mc.f_91074_ == null) {
            // Not in a world: drain the presses so they can't queue in menus.
            while (PauseKeys.MENU.m_90859_()) { }
            while (PauseKeys.QUICK.m_90859_()) { }
            return;
        }

        // Per-second countdown ticks, last 5 s.
        if (ClientState.paused) {
            // Rounds up, so 4001 ms left counts as second 5 and 0 ms as second 0; the sound plays
            // once per whole second in the range 1 to 5.
            int sec = (int) Math.ceil(ClientState.msLeft() / 1000.0);
            if (sec != ClientState.lastTickSec) {
                ClientState.lastTickSec = sec;
                if (sec >= 1 && sec <= 5) PauseSounds.tick();
            }
        }

        // Keybinds only act during a match and while no screen is open.
        while (PauseKeys.MENU.m_90859_()) {
            // With a screen open the press is still consumed, so it is dropped rather than
            // replayed when the screen closes.
            if (mc.f_91080_ != null) continue;
            if (!ClientState.active) { notInMatch(); continue; }
            PauseSounds.click();
            mc.m_91152_(new PauseMenuScreen());
        }

        while (PauseKeys.QUICK.m_90859_()) {
            if (mc.f_91080_ != null) continue;
            if (!ClientState.active) { notInMatch(); continue; }
            // Toggle: UNPAUSE while paused, PAUSE otherwise; the server decides
            // what the action does.
            Net.CHANNEL.sendToServer(new ActionC2S(ClientState.paused ? ActionC2S.UNPAUSE : ActionC2S.PAUSE));
        }
    }

    private static void notInMatch() {
        ClientState.addPopup(PopupS2C.DENIED_NO_MATCH, 0, 0);
        PauseSounds.invalid();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears match state so a later server never starts with the previous server's pause or
        // popups.
        ClientState.reset();
    }
}
