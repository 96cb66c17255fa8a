/*
 * Shows a centred settings panel over the game for the diary's notification options. It holds one
 * DiaryClientOptions snapshot. Each button builds a replacement that differs in a single field,
 * and update saves it through DiaryClientConfig and rebuilds the widgets so the labels and enabled
 * states show the new value. A controls button opens the vanilla key binds screen with this screen
 * as its parent. After that, a flag makes closing go back to the stored parent instead of using
 * Screen's own onClose.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.config.DiaryClientConfig;
import com.pelrolin.diariodoaventureiro.config.DiaryClientOptions;

import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class DiarySettingsScreen extends Screen {
    private static final int PANEL = 0xF20D0F0E;
    private static final int INNER = 0xE6191B18;
    private static final int BORDER = 0xFF5D584C;
    private static final int GREEN = 0xFF7AC943;
    private static final int GOLD = 0xFFF2C14E;
    private static final int TEXT = 0xFFE5E2D9;
    private static final int RED = 0xFFEF6655;

    private final Screen parent;
    /**
     * Current snapshot. update replaces it whole and never mutates it, and every button lambda
     * reads it when clicked, not when built.
     */
    private DiaryClientOptions options;
    /**
     * Set once the key binds screen has been opened from here; from then on onClose goes straight
     * to parent.
     */
    private boolean controlsDetached;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    /**
     * parent must be non-null because onClose may switch to it. The options start from the saved
     * config.
     */
    DiarySettingsScreen(final Screen parent) {
        super(Component.translatable("screen.diariodoaventureiro.settings.title"));
        this.parent = Objects.requireNonNull(parent, "parent");
        this.options = DiaryClientConfig.current();
    }

    /**
     * Lays out five full-width rows 28 px apart, starting 48 px below the panel top, plus a Back
     * button centred near the bottom edge. This runs again on every rebuildWidgets, so positions,
     * labels and enabled flags are recomputed from the current options and screen size.
     */
    @Override
    protected void init() {
        // The panel is at most 520x330 and otherwise keeps 12 px margins at the sides and 10 px at
        // the top and bottom. For example, a 400x240 screen gives a 376x220 panel at (12, 10).
        this.panelWidth = Math.min(520, this.width - 24);
        this.panelHeight = Math.min(330, this.height - 20);
        this.panelX = (this.width - this.panelWidth) / 2;
        this.panelY = (this.height - this.panelHeight) / 2;
        final int left = this.panelX + 18;
        final int width = this.panelWidth - 36;
        int y = this.panelY + 48;

        this.addRenderableWidget(Button.builder(
                toggleLabel("notification_enabled", this.options.notificationEnabled()),
                ignored -> this.update(new DiaryClientOptions(
                        !this.options.notificationEnabled(),
                        this.options.soundEnabled(),
                        this.options.durationSeconds(),
                        this.options.miniSummaryEnabled()
                ))
        ).bounds(left, y, width, 20).build());
        y += 28;

        this.addRenderableWidget(Button.builder(
                toggleLabel("sound_enabled", this.options.soundEnabled()),
                ignored -> this.update(new DiaryClientOptions(
                        this.options.notificationEnabled(),
                        !this.options.soundEnabled(),
                        this.options.durationSeconds(),
                        this.options.miniSummaryEnabled()
                ))
        ).bounds(left, y, width, 20).build());
        y += 28;

        final int buttonWidth = 28;
        // The middle label takes the space left after two 28 px buttons and two 4 px gaps, so the
        // three pieces exactly fill the row width.
        final int durationWidth = width - buttonWidth * 2 - 8;
        final Button decrease = this.addRenderableWidget(Button.builder(
                Component.literal("-"),
                ignored -> this.update(new DiaryClientOptions(
                        this.options.notificationEnabled(),
                        this.options.soundEnabled(),
                        this.options.durationSeconds() - 1,
                        this.options.miniSummaryEnabled()
                ))
        ).bounds(left, y, buttonWidth, 20).build());
        // Disabling the button at the lower bound keeps clicks from producing a duration below the
        // minimum. Because widgets are rebuilt after each change, this flag is re-evaluated every
        // time.
        decrease.active = this.options.durationSeconds() > DiaryClientOptions.MIN_DURATION_SECONDS;
        final Button durationDisplay = this.addRenderableWidget(Button.builder(
                Component.translatable(
                        "screen.diariodoaventureiro.settings.duration",
                        Component.literal(Integer.toString(this.options.durationSeconds())).withColor(GREEN)
                ),
                ignored -> {
                }
        ).bounds(left + buttonWidth + 4, y, durationWidth, 20).build());
        // Inactive on purpose: it only displays the current duration and its click handler does
        // nothing.
        durationDisplay.active = false;
        final Button increase = this.addRenderableWidget(Button.builder(
                Component.literal("+"),
                ignored -> this.update(new DiaryClientOptions(
                        this.options.notificationEnabled(),
                        this.options.soundEnabled(),
                        this.options.durationSeconds() + 1,
                        this.options.miniSummaryEnabled()
                ))
        ).bounds(left + buttonWidth + durationWidth + 8, y, buttonWidth, 20).build());
        // Mirrors the decrease check, so the duration cannot pass the maximum.
        increase.active = this.options.durationSeconds() < DiaryClientOptions.MAX_DURATION_SECONDS;
        y += 28;

        this.addRenderableWidget(Button.builder(
                toggleLabel("mini_summary", this.options.miniSummaryEnabled()),
                ignored -> this.update(new DiaryClientOptions(
                        this.options.notificationEnabled(),
                        this.options.soundEnabled(),
                        this.options.durationSeconds(),
                        !this.options.miniSummaryEnabled()
                ))
        ).bounds(left, y, width, 20).build());
        y += 28;

        this.addRenderableWidget(Button.builder(
                Component.translatable(
                        "screen.diariodoaventureiro.settings.controls",
                        DiaryKeyMappings.OPEN_DIARY.getTranslatedKeyMessage()
                ),
                ignored -> {
                    // Set before switching screens so that coming back from key binds and pressing
                    // Back returns to parent.
                    this.controlsDetached = true;
                    this.minecraft.gui.setScreen(new KeyBindsScreen(this, this.minecraft.options));
                }
        ).bounds(left, y, width, 20).build());

        this.addRenderableWidget(Button.builder(
                Component.translatable("screen.diariodoaventureiro.button.back"),
                ignored -> this.onClose()
        ).bounds(this.panelX + this.panelWidth / 2 - 75, this.panelY + this.panelHeight - 31, 150, 20).build());
    }

    /**
     * Builds the settings.<key> text with the translated on or off word as its argument, coloured
     * green for on and red for off.
     */
    private Component toggleLabel(final String key, final boolean value) {
        return Component.translatable(
                "screen.diariodoaventureiro.settings." + key,
                Component.translatable(value
                        ? "screen.diariodoaventureiro.option.on"
                        : "screen.diariodoaventureiro.option.off")
                        .withColor(value ? GREEN : RED)
        );
    }

    /**
     * Each click is saved right away. rebuildWidgets then reruns init, so toggle labels, the
     * duration number and the +/- enabled states match the replacement.
     */
    private void update(final DiaryClientOptions replacement) {
        this.options = replacement;
        DiaryClientConfig.save(replacement);
        this.rebuildWidgets();
    }

    /**
     * Draws the dimmed backdrop, the double-framed panel, two decorative items, the title, the
     * subtitle and a green divider. super is called last so the buttons are drawn on top of the
     * panel.
     */
    @Override
    public void extractRenderState(
            final GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0x88000000);
        graphics.fill(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, PANEL);
        graphics.outline(this.panelX, this.panelY, this.panelWidth, this.panelHeight, BORDER);
        graphics.outline(this.panelX + 3, this.panelY + 3, this.panelWidth - 6, this.panelHeight - 6, 0xFF282A25);
        graphics.fill(this.panelX + 4, this.panelY + 4, this.panelX + this.panelWidth - 4, this.panelY + this.panelHeight - 4, INNER);
        graphics.item(new ItemStack(Items.WRITABLE_BOOK), this.panelX + 16, this.panelY + 9);
        graphics.item(new ItemStack(Items.REDSTONE), this.panelX + this.panelWidth - 32, this.panelY + 9);
        graphics.centeredText(this.font, this.title, this.panelX + this.panelWidth / 2, this.panelY + 12, GOLD);
        graphics.centeredText(
                this.font,
                Component.translatable("screen.diariodoaventureiro.settings.subtitle"),
                this.panelX + this.panelWidth / 2,
                this.panelY + 27,
                TEXT
        );
        graphics.fill(this.panelX + 12, this.panelY + 40, this.panelX + this.panelWidth - 12, this.panelY + 42, GREEN);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        if (this.controlsDetached) {
            this.minecraft.gui.setScreen(this.parent);
        } else {
            super.onClose();
        }
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    /**
     * Returning false keeps a singleplayer world running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
