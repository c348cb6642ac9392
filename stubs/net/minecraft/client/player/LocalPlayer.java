// Stand-in for the game (Minecraft 1.20.1): the player who plays this client.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(UUID uuid, String name) { super(uuid, name); }
}
