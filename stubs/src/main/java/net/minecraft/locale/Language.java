// Stand-in for Minecraft's Language (not served by any registry): the selected language's entries, read with Gson
// from assets/<namespace>/lang/<code>.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static volatile Language instance = new Language(Map.of());

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = Map.copyOf(entries);
    }

    public static Language getInstance() {
        return instance;
    }

    /**
     * Only the selected code's files are read here, so a key missing from them shows as the key
     * itself; Minecraft's client loads en_us first as a fallback beneath the selected language.
     */
    public static void load(String languageCode, Collection<String> namespaces) {
        Map<String, String> entries = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String namespace : namespaces) {
            String resource = "assets/" + namespace + "/lang/" + languageCode + ".json";
            try (InputStream stream = loader.getResourceAsStream(resource)) {
                if (stream != null) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        instance = new Language(entries);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
