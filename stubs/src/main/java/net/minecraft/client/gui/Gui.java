// Stand-in for Minecraft's Gui (not served by any registry): a stack of screen layers over the HUD's layers, drawn at
// a GUI size of 640x360.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;

public final class Gui {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    private final Minecraft minecraft;
    private final List<Screen> layers = new ArrayList<>();
    private final Map<Identifier, GuiLayer> hudLayers = new LinkedHashMap<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Map<Identifier, GuiLayer> hudLayers() {
        return hudLayers;
    }

    public Screen screen() {
        return layers.isEmpty() ? null : layers.getLast();
    }

    public Overlay overlay() {
        return null;
    }

    public void setScreen(Screen screen) {
        layers.clear();
        if (screen != null) {
            pushScreenLayer(screen);
        }
    }

    public void pushScreenLayer(Screen screen) {
        layers.add(screen);
        screen.init(minecraft, WIDTH, HEIGHT);
    }

    public void popScreenLayer() {
        if (!layers.isEmpty()) {
            layers.removeLast();
        }
    }

    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
        Screen screen = screen();
        // The HUD is skipped while a screen is open, whereas Minecraft draws the HUD beneath the
        // screen when a world is loaded.
        if (screen == null) {
            hudLayers.values().forEach(layer -> layer.render(graphics, DeltaTracker.ONE));
        } else {
            screen.extractRenderState(graphics, -1, -1, 0.0F);
        }
        return graphics;
    }
}
