// Stand-in for Minecraft's SoundEvent (not served by any registry).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
