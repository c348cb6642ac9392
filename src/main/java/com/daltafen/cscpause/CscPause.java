/*
 * Mod entry point: the constructor hooks common setup on the mod event bus and registers the
 * static server pause handlers on the Forge bus. Network channel registration is deferred to
 * common setup.
 */
package com.daltafen.cscpause;

import com.daltafen.cscpause.net.Net;
import com.daltafen.cscpause.server.PauseServer;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(CscPause.MODID)
public class CscPause {
    public static final String MODID = "cscpause";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CscPause() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::commonSetup);

        // Server side gameplay logic lives on the Forge bus.
        MinecraftForge.EVENT_BUS.register(PauseServer.class);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs Net.register on the main thread after parallel setup, keeping channel
        // registration out of concurrent mod loading.
        event.enqueueWork(Net::register);
    }
}
