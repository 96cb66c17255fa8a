// Stand-in for Minecraft's NBT DoubleTag (not served by any registry).
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
}
