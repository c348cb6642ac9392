/*
 * A text-driven harness that loads the mod for the client, builds a server with one game map, and
 * runs typed commands against them one line at a time. Each command acts on the server, the map or
 * the client. After each command, run prints what changed since the last report: the open screen,
 * sounds played, and messages sent to each player. The counters soundsShown and sentShown remember
 * how much was already printed, so each sound and message is printed only once.
 */
package cscpause;

import com.daltafen.cscpause.net.Net;
import com.ptcrys.blockoffensive.map.CSGameMap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

/**
 * The host's part, from typed commands, one a line: the mod loaded by the stand-in loader, this
 * client, and an integrated server with one map of the game mode. Prints what each command shows.
 */
public final class Example {
    /** The map's longest pause: 10 s. */
    public static final int PAUSE_TICKS = 200;

    public final Minecraft mc = Minecraft.m_91087_();
    public final MinecraftServer server;
    public final CSGameMap map;
    public final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final PrintStream out;
    /**
     * Index of the first entry in the sound manager's played list not yet printed. The constructor
     * starts it at the list's current size because the client object is shared, so sounds from an
     * earlier host are not reprinted.
     */
    private int soundsShown;
    /**
     * For each player, how many of the channel's messages to that player have already been
     * printed.
     */
    private final Map<ServerPlayer, Integer> sentShown = new HashMap<>();

    public Example(int pauseTicks, PrintStream out) throws Exception {
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        map = new CSGameMap(server, pauseTicks);
        this.out = out;
        soundsShown = mc.m_91106_().played.size();
    }

    public static void main(String[] args) throws Exception {
        Example host = new Example(PAUSE_TICKS, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input, skipping blank lines and lines starting with #. Each command
        // is echoed with "> " before it runs.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.run(line);
        }
    }

    public void run(String line) {
        // Splits the line on whitespace: w[0] is the command and the rest are its arguments, so
        // "join Alice CT" gives [join, Alice, CT]. A missing argument throws
        // ArrayIndexOutOfBoundsException.
        String[] w = line.split("\\s+");
        // Remembers the screen by identity, so a change can be reported after the command.
        Object screen = mc.f_91080_;
        switch (w[0]) {
            case "join" -> {
                ServerPlayer p = server.join(w[1]);
                players.put(w[1], p);
                // The optional third word names the team on the map; without it, the player is on
                // the server but on no team.
                if (w.length > 2) map.join(p, w[2]);
                // The first player to join while the client has none becomes the client's own
                // player.
                if (mc.f_91074_ == null) mc.join(p);
            }
            case "leave" -> {
                ServerPlayer p = players.remove(w[1]);
                // The client leaves first, when the leaving player's UUID matches its own, and
                // only then does the server drop the player.
                if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(p.m_20148_())) mc.leave();
                server.leave(p);
            }
            case "start" -> map.startMatch();
            case "round" -> {
                // "round end" ends the round; any other second word starts one.
                if (w[1].equals("end")) map.endRound();
                else map.startRound();
            }
            case "tick" -> tick(Integer.parseInt(w[1]));
            case "key" -> mc.press(key(w[1]));
            case "click" -> mc.click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            // The second word is the mapping's suffix, so "bind quick G" rebinds
            // key.cscpause.quick to G.
            case "bind" -> mapping("key.cscpause." + w[1]).setKey(key(w[2]));
            // A split limited to 3 keeps the rest of the line whole, so "as Bob cs2 unpause" runs
            // "cs2 unpause" as Bob.
            case "as" -> server.m_129892_().m_230957_(players.get(w[1]).m_20203_(), line.split("\\s+", 3)[2]);
            case "chat" -> out.println((mc.receiveChat(Component.m_237115_(w[1])) ? "chat shown: " : "chat hidden: ") + w[1]);
            // Prints every draw call of one frame, except fills, indented by two spaces.
            case "frame" -> mc.frame().drawn.stream().filter(d -> !d.startsWith("fill")).forEach(d -> out.println("  " + d));
            case "stop" -> server.stop();
            default -> out.println("unknown command: " + line);
        }
        if (mc.f_91080_ != screen) out.println("screen: " + (mc.f_91080_ == null ? "closed" : mc.f_91080_.getClass().getSimpleName()));
        List<?> played = mc.m_91106_().played;
        // Prints only the sounds played since the last report.
        for (; soundsShown < played.size(); soundsShown++) out.println("sound: " + played.get(soundsShown));
        Net.CHANNEL.sent.forEach((p, sent) -> {
            // Prints the messages past the count already reported, then stores the new count.
            for (int i = sentShown.getOrDefault(p, 0); i < sent.size(); i++) out.println("to " + p + ": " + sent.get(i));
            sentShown.put(p, sent.size());
        });
    }

    /** Server and client ticks together, at 20 a second. */
    public void tick(int n) {
        // In each tick the server runs before the client.
        for (int i = 0; i < n; i++) {
            server.tick();
            mc.tick();
        }
    }

    public KeyMapping mapping(String name) {
        // Returns the first mapping with exactly this name; throws NoSuchElementException when
        // there is none.
        return mc.f_91066_.keyMappings.stream().filter(k -> k.getName().equals(name)).findFirst().orElseThrow();
    }

    /** H, ENTER, UP, DOWN, ESCAPE, or a digit or letter. */
    public static int key(String name) {
        // Other names fall to the default and use their uppercased first character as the code, so
        // "g" gives 'G' (71), which is GLFW_KEY_G because GLFW's letter and digit codes equal
        // their ASCII values.
        return switch (name) {
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "UP" -> GLFW.GLFW_KEY_UP;
            case "DOWN" -> GLFW.GLFW_KEY_DOWN;
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            default -> Character.toUpperCase(name.charAt(0));
        };
    }
}
