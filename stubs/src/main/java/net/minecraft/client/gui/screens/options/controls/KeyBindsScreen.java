// Stand-in for Minecraft's KeyBindsScreen (not served by any registry): lists each key mapping under its category
// and returns to the screen it was opened from.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;

    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Key Binds"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        // Only a Done button is added; Minecraft's screen also has a button to reset all keys and
        // a clickable row to rebind each key.
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF101010);
        graphics.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);
        int y = 28;
        for (KeyMapping.Category category : options.keyCategories) {
            graphics.centeredText(font, category.label(), width / 2, y, 0xFFFFFF55);
            y += 14;
            for (KeyMapping mapping : options.keyMappings) {
                if (mapping.getCategory().equals(category)) {
                    graphics.text(font, Component.translatable(mapping.getName()), width / 2 - 150, y, 0xFFFFFFFF, false);
                    graphics.text(font, mapping.getTranslatedKeyMessage(), width / 2 + 100, y, 0xFFFFFFFF, false);
                    y += 14;
                }
            }
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(lastScreen);
    }
}
