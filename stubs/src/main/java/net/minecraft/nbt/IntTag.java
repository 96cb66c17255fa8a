// Stand-in for Minecraft's NBT IntTag (not served by any registry).
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
}
