// Stand-in for Minecraft's NBT ByteTag (not served by any registry).
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
}
