package com.daltafen.cscpause;

import cscpause.Example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;

/** Runs the example's host: the mod loaded by the loader, this client, a new server and map. */
public abstract class HostTest {
    protected Example host;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Starts the host with the map's longest pause, then runs the commands. */
    protected String start(int pauseTicks, String... commands) throws Exception {
        host = new Example(pauseTicks, new PrintStream(out, true, StandardCharsets.UTF_8));
        return run(commands);
    }

    /** What the example prints for the commands. */
    protected String run(String... commands) {
        // Drops earlier output, so the result holds only these commands.
        out.reset();
        for (String c : commands) host.run(c);
        return out.toString(StandardCharsets.UTF_8);
    }

    protected static int count(String text, String part) {
        // Limit -1 keeps trailing empty parts, so a match at the end counts: "aXbX" split on X
        // gives 3 parts, count 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @AfterEach
    void stopHost() {
        if (host == null) return;
        // The client logs out first; the next host's join sets its player only when none is set.
        if (host.mc.f_91074_ != null) host.mc.leave();
        host.server.stop();
    }
}
