// Stand-in for Minecraft's NBT CompoundTag (not served by any registry).
package net.minecraft.nbt;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public Tag encode(CompoundTag value) {
            return Objects.requireNonNull(value, "value");
        }

        @Override
        public CompoundTag decode(Tag tag) {
            if (tag instanceof CompoundTag compound) {
                return compound;
            }
            throw new IllegalArgumentException("Not a compound tag: " + tag);
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        put(key, new IntTag(value));
    }

    public void putLong(String key, long value) {
        put(key, new LongTag(value));
    }

    public void putDouble(String key, double value) {
        put(key, new DoubleTag(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    public void putString(String key, String value) {
        put(key, new StringTag(value));
    }

    public void put(String key, Tag tag) {
        tags.put(Objects.requireNonNull(key, "key"), Objects.requireNonNull(tag, "tag"));
    }

    /**
     * Each typed getter here needs the exact tag class and otherwise returns the default.
     * Minecraft's getters convert any numeric tag, so there getIntOr on a stored byte or long
     * gives its value, but here it gives the default.
     */
    public int getIntOr(String key, int defaultValue) {
        return tags.get(key) instanceof IntTag tag ? tag.value() : defaultValue;
    }

    public long getLongOr(String key, long defaultValue) {
        return tags.get(key) instanceof LongTag tag ? tag.value() : defaultValue;
    }

    public double getDoubleOr(String key, double defaultValue) {
        return tags.get(key) instanceof DoubleTag tag ? tag.value() : defaultValue;
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return tags.get(key) instanceof ByteTag tag ? tag.value() != 0 : defaultValue;
    }

    public String getStringOr(String key, String defaultValue) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : defaultValue;
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public Set<String> keySet() {
        return Collections.unmodifiableSet(tags.keySet());
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    Map<String, Tag> entries() {
        return tags;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
