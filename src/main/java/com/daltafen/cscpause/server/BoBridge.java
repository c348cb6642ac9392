package com.daltafen.cscpause.server;

import com.daltafen.cscpause.CscPause;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Reflection facade over the FPSMatch / BlockOffensive jars.
 *
 * <p>The classes are reached with {@code Class.forName} so this mod never needs a
 * compile dependency on them: if anything is missing or incompatible, the bridge
 * reports {@link #available() false} and the pause features stay inactive.
 *
 * <p>Member access resolves by name and argument types across the class hierarchy
 * &mdash; see {@link #findMethod} and {@link #findField} &mdash; and value types are
 * never accessed by a hard Java type.
 *
 * <p>Most helpers only read. The writes are {@link #runAction}, which dispatches
 * BO's own chat command, and {@link #forceEndPause}, which clears the unpause vote
 * and calls {@code setUnPauseState}.
 */
final class BoBridge {

    /** Pauses allowed per team. */
    static final int PAUSES_PER_TEAM = 2;

    /**
     * Set on the first init() call whether or not resolution succeeds, so a failed lookup is never
     * retried and every later call returns the same cached result.
     */
    private static boolean initDone;
    private static boolean ok;

    private static Class<?> pauseCapClass;
    private static Object coreInstance;
    private static Method mapByPlayer;
    private static Class<?> csGameMapClass;

    // lookup caches keyed by "ClassName#member/argtypes" -> Method/Field.
    private static final Map<String, Method> METHODS = new HashMap<>();
    private static final Map<String, Field> FIELDS = new HashMap<>();
    /**
     * Sentinels stored in the caches for "looked up, not found", so a miss is remembered and not
     * searched again; a real lookup never returns these exact objects.
     */
    private static final Method MISSING_M;
    private static final Field MISSING_F;

    static {
        try {
            MISSING_M = Object.class.getMethod("toString");
            // Any existing field serves as the sentinel; it only has to differ from every field
            // findField can return for BO classes.
            MISSING_F = BoBridge.class.getDeclaredField("warned");
        } catch (ReflectiveOperationException e) {
            // both members always exist; unreachable.
            throw new IllegalStateException(e);
        }
    }

    private static boolean warned; // set after the first bridge warning

    private BoBridge() {
    }

    /** Resolves (and caches) the reflection handles. Safe to call every tick. */
    private static synchronized boolean init() {
        if (initDone) return ok;
        initDone = true;
        try {
            Class<?> core = Class.forName("com.ptcrys.fpsmatch.core.FPSMCore");
            csGameMapClass = Class.forName("com.ptcrys.blockoffensive.map.CSGameMap");
            pauseCapClass = Class.forName("com.ptcrys.fpsmatch.common.capability.team.PauseCapability");

            // A null instance here leaves the bridge disabled through the ok check below rather
            // than failing later.
            coreInstance = core.getMethod("getInstance").invoke(null);

            // pick the single-argument getMapByPlayer overload that accepts a Player.
            for (Method m : core.getMethods()) {
                // Matching by assignability lets the overload take Player or any supertype of it;
                // the first match in getMethods() order wins.
                if (m.getName().equals("getMapByPlayer") && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isAssignableFrom(Player.class)) {
                    mapByPlayer = m;
                    break;
                }
            }
            // Both handles are required because mapOf invokes them without further null checks.
            ok = coreInstance != null && mapByPlayer != null;
            if (!ok) {
                CscPause.LOGGER.warn("[cscpause] FPSMCore.getMapByPlayer not found - pause bridge disabled");
            }
        } catch (Throwable t) {
            // Catching Throwable also covers NoClassDefFoundError and LinkageError from
            // incompatible jars, which are not exceptions.
            CscPause.LOGGER.warn("[cscpause] FPSMatch/BlockOffensive not found or incompatible - pause bridge disabled: {}", t.toString());
            ok = false;
        }
        return ok;
    }

    static boolean available() {
        return init();
    }

    /** True if every parameter position of {@code m} accepts the corresponding argument
     *  ({@code null} matches any position). */
    private static boolean argsMatch(Method m, Object[] args) {
        // Callers check the parameter count first, so args has exactly pt.length entries and the
        // index cannot overrun.
        Class<?>[] pt = m.getParameterTypes();
        for (int i = 0; i < pt.length; i++) {
            // A primitive parameter never matches a boxed argument here, because isInstance on a
            // primitive class is always false.
            if (args[i] != null && !pt[i].isInstance(args[i])) return false;
        }
        return true;
    }

    /**
     * Cached method lookup by name and argument types. Declared methods are searched
     * up the class hierarchy first, then the public methods (including interface
     * defaults). The found method is made accessible (best-effort).
     */
    private static Method findMethod(Class<?> start, String name, Object[] args) {
        // The key uses the runtime classes of the arguments, so the same name called with
        // different argument types caches separate results; a null argument is keyed as "null",
        // e.g. "CSGameMap#setVote/null".
        StringBuilder sig = new StringBuilder(start.getName()).append('#').append(name);
        for (Object a : args) {
            sig.append('/').append(a == null ? "null" : a.getClass().getName());
        }
        String key = sig.toString();
        Method cached = METHODS.get(key);
        // Cache hits and misses both return without walking the hierarchy again; the maps are not
        // synchronized, so lookups are expected on one thread.
        if (cached != null) return cached == MISSING_M ? null : cached;

        Method found = null;
        // walk the hierarchy: declaredMethods() includes private/protected/default members
        for (Class<?> k = start; k != null && found == null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length && argsMatch(m, args)) {
                    found = m;
                    break;
                }
            }
        }
        // fall back to public members incl. inherited interface declarations
        if (found == null) {
            // Only reached for members the class chain does not declare, such as interface default
            // methods.
            for (Method m : start.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length && argsMatch(m, args)) {
                    found = m;
                    break;
                }
            }
        }
        if (found != null) {
            try {
                found.setAccessible(true); // best-effort
            } catch (Throwable ignored) {}
        }
        // Failures are cached too, so a missing member costs one search per key for the life of
        // the process.
        METHODS.put(key, found == null ? MISSING_M : found);
        return found;
    }

    /** Cached field lookup by name, resolving across the hierarchy; {@code setAccessible}d
     *  best-effort. */
    private static Field findField(Class<?> start, String name) {
        // Fields are keyed by name only; the first declaration up the chain wins, so a subclass
        // field shadows a superclass field with the same name.
        String key = start.getName() + "#" + name;
        Field cached = FIELDS.get(key);
        if (cached != null) return cached == MISSING_F ? null : cached;

        Field found = null;
        for (Class<?> k = start; k != null && found == null; k = k.getSuperclass()) {
            try {
                found = k.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {}
        }
        if (found != null) {
            try {
                found.setAccessible(true);
            } catch (Throwable ignored) {}
        }
        FIELDS.put(key, found == null ? MISSING_F : found);
        return found;
    }

    /** Calls an instance method reflectively. Returns null (and warns once) if missing
     *  or the call throws. */
    private static Object call(Object target, String name, Object... args) {
        // A null target yields null silently and does not use up the single warning.
        if (target == null) return null;
        try {
            Method m = findMethod(target.getClass(), name, args);
            if (m == null) {
                warnOnce("method " + name + " not found on " + target.getClass().getName());
                return null;
            }
            // Exceptions thrown inside the target surface as InvocationTargetException and take
            // the catch branch below.
            return m.invoke(target, args);
        } catch (Throwable t) {
            warnOnce("call " + name + " failed: " + t);
            return null;
        }
    }

    /** Reads an instance field reflectively (e.g. {@code isPause}, {@code currentPauseTime}). */
    private static Object field(Object target, String name) {
        if (target == null) return null;
        try {
            Field f = findField(target.getClass(), name);
            if (f == null) {
                warnOnce("field " + name + " not found on " + target.getClass().getName());
                return null;
            }
            return f.get(target);
        } catch (Throwable t) {
            warnOnce("field " + name + " failed: " + t);
            return null;
        }
    }

    private static Object unwrap(Object o) {
        // Unwraps getters that return Optional so callers see null or the value either way.
        return (o instanceof Optional<?> opt) ? opt.orElse(null) : o;
    }

    private static boolean bool(Object o) {
        // Anything other than Boolean.TRUE, including null, reads as false.
        return o instanceof Boolean b && b;
    }

    private static int num(Object o) {
        // A missing or non-numeric value reads as 0, which callers treat as "no limit" or "none
        // used".
        return o instanceof Number n ? n.intValue() : 0;
    }

    private static void warnOnce(String msg) {
        // One warning per process for all bridge failures; later failures of other members are not
        // logged.
        if (warned) return;
        warned = true;
        CscPause.LOGGER.warn("[cscpause] bridge: {} (further bridge warnings are suppressed)", msg);
    }

    // ---------------------------------------------------------------------
    // Helpers used by PauseServer. All return null / 0 / false when the
    // bridge is down or a member is absent - callers must treat every
    // result as optional.
    // ---------------------------------------------------------------------

    /** {@code FPSMCore.getMapByPlayer(player)} &rarr; CSGameMap, or null if the player is
     *  not on a BO map / bridge down. */
    static Object mapOf(Player player) {
        if (!init()) return null;
        try {
            Object opt = mapByPlayer.invoke(coreInstance, player);
            Object map = unwrap(opt);
            // Maps of other FPSMatch types are filtered out, so every helper only ever sees
            // CSGameMap instances.
            return (map != null && csGameMapClass.isInstance(map)) ? map : null;
        } catch (Throwable t) {
            warnOnce("getMapByPlayer failed: " + t);
            return null;
        }
    }

    /** The player's team on the map ({@code getMapTeams().getTeamByPlayer}), or null. */
    static Object teamOf(Object map, Player player) {
        Object teams = call(map, "getMapTeams");
        return unwrap(call(teams, "getTeamByPlayer", player));
    }

    /** The player's team's PauseCapability from its capability map, or null. */
    static Object pauseCap(Object map, Player player) {
        Object team = teamOf(map, player);
        if (team == null) return null;
        Object capMap = call(team, "getCapabilityMap");
        // The capability map is queried with the Class object as its key.
        return unwrap(call(capMap, "get", pauseCapClass));
    }

    /** Calls {@code isPause()}; falls back to the {@code isPause} field if that yields nothing. */
    static boolean isPause(Object map) {
        Object v = call(map, "isPause");
        // A method returning null or absent falls through to the field; a method returning false
        // is taken as is.
        return v != null ? bool(v) : bool(field(map, "isPause"));
    }

    /** Reads the map's {@code isStart} field. */
    static boolean isStart(Object map) {
        return bool(field(map, "isStart"));
    }

    static boolean isWaiting(Object map) {
        return bool(field(map, "isWaiting"));
    }

    /** Reads the map's {@code currentPauseTime} field. */
    static int currentPauseTicks(Object map) {
        return num(field(map, "currentPauseTime"));
    }

    /** The configured max pause length, read through the setting's generic
     *  {@code get()} so the value type stays reflection-only. */
    static int maxPauseTicks(Object map) {
        Object setting = field(map, "pauseTime");
        return num(call(setting, "get"));
    }

    /** True if a vote exists and its title is "unpause". */
    static boolean isUnpauseVote(Object map) {
        Object vote = call(map, "getVote");
        if (vote == null) return false;
        Object title = call(vote, "getVoteTitle");
        // Equals on the literal keeps a null or non-String title false.
        return "unpause".equals(title);
    }

    static boolean capCanPause(Object cap) {
        return bool(call(cap, "canPause"));
    }

    static boolean capNeedPause(Object cap) {
        return bool(call(cap, "needPause"));
    }

    /** {@code PauseCapability.getPauseTime()} &mdash; the team's used-pause counter,
     *  falling back to the {@code pauseTime} field. */
    static int capUsed(Object cap) {
        Object v = call(cap, "getPauseTime");
        return v != null ? num(v) : num(field(cap, "pauseTime"));
    }

    /**
     * Forces an active pause to end: clears the vote with {@code setVote(null)} if an
     * unpause vote is up, then calls {@code setUnPauseState()}.
     */
    static void forceEndPause(Object map) {
        if (isUnpauseVote(map)) {
            // The cast makes the null a single argument instead of a null varargs array.
            call(map, "setVote", (Object) null);
        }
        call(map, "setUnPauseState");
    }

    /**
     * Dispatches {@code handleChatCommand(action, player)} on the map, i.e. BO's own
     * chat command path, so its own checks apply. Returns false if the method could
     * not be resolved or the call failed, so the caller can fall back.
     */
    static boolean runAction(Object map, String action, ServerPlayer player) {
        try {
            // resolve the (String, ServerPlayer) overload across the hierarchy.
            Method m = findMethod(map.getClass(), "handleChatCommand", new Object[]{action, player});
            if (m == null) {
                return false;
            }
            m.invoke(map, action, player);
            return true;
        } catch (Throwable t) {
            CscPause.LOGGER.warn("[cscpause] handleChatCommand({}) failed: {}", action, t.toString());
            return false;
        }
    }
}
