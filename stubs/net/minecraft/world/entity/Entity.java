// Stand-in for the game (Minecraft 1.20.1): something in the world with an id.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

public class Entity {
    private final UUID uuid;

    public Entity(UUID uuid) { this.uuid = uuid; }

    public UUID m_20148_() { return uuid; }

    /**
     * Always null here; the game's entity gives its level's server.
     */
    public MinecraftServer m_20194_() { return null; }

    public CommandSourceStack m_20203_() { return new CommandSourceStack(this); }
}
