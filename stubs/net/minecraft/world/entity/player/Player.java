// Stand-in for the game (Minecraft 1.20.1): a player, on either side.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

public abstract class Player extends Entity {
    public final String name;

    protected Player(UUID uuid, String name) {
        super(uuid);
        this.name = name;
    }

    @Override public String toString() { return name; }
}
