// Stand-in for Minecraft's Registry (not served by any registry): identifiers to values and back.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Map<Identifier, T> values = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();

    /**
     * Registering an identifier twice here silently replaces the value, while Minecraft's registry
     * rejects a duplicate key.
     */
    public T register(Identifier identifier, T value) {
        values.put(identifier, value);
        keys.put(value, identifier);
        return value;
    }

    public T getValue(Identifier identifier) {
        return values.get(identifier);
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public T getValueOrThrow(ResourceKey<T> key) {
        T value = values.get(key.identifier());
        if (value == null) {
            throw new IllegalStateException("Missing registry value " + key.identifier());
        }
        return value;
    }
}
