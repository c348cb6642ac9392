// Stand-in for the game (Minecraft 1.20.1): the loaded language, read from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> LINES = new HashMap<>();

    private Language() {}

    public static synchronized void load(String namespace) {
        // Reads only en_us from the class path; the game loads the selected language over en_us
        // from resource packs.
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Map<String, String> lines = new Gson().fromJson(r, new TypeToken<Map<String, String>>() {}.getType());
                LINES.putAll(lines);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static synchronized String get(String key) {
        return LINES.getOrDefault(key, key);
    }
}
