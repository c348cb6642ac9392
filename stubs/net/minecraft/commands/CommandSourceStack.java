// Stand-in for the game (Minecraft 1.20.1): who runs a command.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public final Entity entity;

    public CommandSourceStack(Entity entity) { this.entity = entity; }
}
