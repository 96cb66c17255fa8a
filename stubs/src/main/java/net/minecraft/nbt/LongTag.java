// Stand-in for Minecraft's NBT LongTag (not served by any registry).
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
}
