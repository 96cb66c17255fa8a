// Stand-in for Minecraft's SoundManager (not served by any registry): a played sound is printed.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public final class SoundManager {
    private final Consumer<String> console;

    public SoundManager(Consumer<String> console) {
        this.console = console;
    }

    /**
     * This prints the sound's location instead of playing audio as Minecraft does.
     */
    public void play(SimpleSoundInstance sound) {
        console.accept("sound: " + sound.location());
    }
}
