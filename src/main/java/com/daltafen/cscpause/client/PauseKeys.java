/*
 * Declares the menu and quick-toggle key mappings that the client tick handler polls; both share
 * one category.
 */
package com.daltafen.cscpause.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

/** Client keybinds. Menu opens the GUI, quick toggles pause/unpause. */
public final class PauseKeys {

    /**
     * IN_GAME context limits conflicts to other in-game bindings.
     */
    public static final KeyMapping MENU = new KeyMapping(
            "key.cscpause.menu",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            72, // H
            "key.categories.cscpause");

    /**
     * With no default key, the quick toggle never fires until the player assigns one in controls.
     */
    public static final KeyMapping QUICK = new KeyMapping(
            "key.cscpause.quick",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            -1, // unbound
            "key.categories.cscpause");

    private PauseKeys() {}
}
