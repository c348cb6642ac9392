// Stand-in for the game (Minecraft 1.20.1): the server's commands, each registered under its first word.
package net.minecraft.commands;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerPlayer;

public class Commands {
    private final Map<String, BiConsumer<ServerPlayer, String>> commands = new HashMap<>();

    /** Registers a command run by a player with the words after its first. */
    public void register(String word, BiConsumer<ServerPlayer, String> command) {
        commands.put(word, command);
    }

    public int m_230957_(CommandSourceStack source, String command) {
        String[] words = (command.startsWith("/") ? command.substring(1) : command).split(" ", 2);
        BiConsumer<ServerPlayer, String> run = commands.get(words[0]);
        // Unlike the game, a source without a player runs nothing.
        if (run == null || !(source.entity instanceof ServerPlayer player)) return 0;
        run.accept(player, words.length > 1 ? words[1] : "");
        return 1;
    }
}
