// Stand-in for the game (Minecraft 1.20.1): the client, with the host's input, frames and chat.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    /** The window's GUI-scaled size (854x480 at GUI scale 2). */
    public static final int WIDTH = 427, HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final SoundManager soundManager = new SoundManager();
    /** The HUD overlays, in the order they draw. */
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    /** The chat lines shown. */
    public final List<String> chat = new ArrayList<>();
    private int mouseX, mouseY;

    public static Minecraft m_91087_() { return INSTANCE; }

    public SoundManager m_91106_() { return soundManager; }

    /**
     * Unlike the game, the replaced screen gets no removal call, and null is never swapped for the
     * title or death screen.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, WIDTH, HEIGHT);
    }

    /** This client's player joins the world as the given server player. */
    public void join(ServerPlayer player) {
        f_91074_ = new LocalPlayer(player.m_20148_(), player.name);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A key press: to the open screen, else a click of each key mapping bound to the key. */
    public void press(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
            return;
        }
        for (KeyMapping mapping : f_91066_.keyMappings) if (mapping.m_90832_(keyCode, 0)) mapping.click();
    }

    /** A left click at a point of the GUI-scaled window; the mouse stays there. */
    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
    }

    /** One frame: each overlay, then the open screen. */
    public GuiGraphics frame() {
        GuiGraphics g = new GuiGraphics();
        ForgeGui gui = new ForgeGui();
        for (IGuiOverlay overlay : overlays.values()) overlay.render(gui, g, 0f, WIDTH, HEIGHT);
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0f);
        return g;
    }

    /** An incoming chat line; true when it is shown. */
    public boolean receiveChat(Component line) {
        if (MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(line))) return false;
        chat.add(line.getString());
        return true;
    }

    public void leave() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91074_ = null;
        m_91152_(null);
    }
}
