// Stand-in for Minecraft's client (not served by any registry): the joined world, its connection, the GUI, options,
// sounds and language.
package net.minecraft.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static volatile Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public final Font font = new Font();
    public Level level;
    public Player player;
    private final SoundManager soundManager;
    private final LanguageManager languageManager = new LanguageManager("en_us");
    private ClientPacketListener connection;

    public Minecraft(Consumer<String> console) {
        this.soundManager = new SoundManager(console);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    /**
     * Reads the open screen directly, whereas Minecraft's isPaused returns a flag updated each
     * tick and set only in single player.
     */
    public boolean isPaused() {
        Screen screen = gui.screen();
        return screen != null && screen.isPauseScreen();
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }
}
