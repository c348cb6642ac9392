/*
 * Registers, on the client and on the mod event bus, the menu and quick key mappings and one HUD
 * overlay. The overlay is added above all others under the id pause_hud and is drawn by
 * PauseHud.render.
 */
package com.daltafen.cscpause.client;

import com.daltafen.cscpause.CscPause;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only mod-bus registration: the key mappings and the HUD overlay. */
@Mod.EventBusSubscriber(modid = CscPause.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {

    private ClientModEvents() {}

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(PauseKeys.MENU);
        event.register(PauseKeys.QUICK);
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("pause_hud", PauseHud::render);
    }
}
