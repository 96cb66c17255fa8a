// Stand-in for Minecraft's NBT Tag (not served by any registry).
package net.minecraft.nbt;

public interface Tag {
}
