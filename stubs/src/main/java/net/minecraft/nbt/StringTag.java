// Stand-in for Minecraft's NBT StringTag (not served by any registry).
package net.minecraft.nbt;

import java.util.Objects;

public record StringTag(String value) implements Tag {
    public StringTag {
        Objects.requireNonNull(value, "value");
    }
}
