/*
 * Full-screen scrollable view of one day's details, pushed above the summary screen. The
 * constructor flattens the snapshot into a fixed list of lines, each with an icon and text. These
 * are the stat rows, a dimensions heading with the time spent in each dimension, a main-activity
 * heading and its text, a no-deaths line when deaths are zero, and a records section when any were
 * achieved. init lays out the panel from the screen size. Rendering walks the lines, whose heights
 * vary with word wrap, inside a clipped content area shifted by scroll. The mouse wheel moves the
 * view in fixed steps, clamped to the overflow. The game keeps running while it is open.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.presentation.DiaryDayDetailsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class DiaryDayDetailsScreen extends Screen {
    /**
     * Colours are ARGB ints; the panel and inner fills have an alpha byte below FF, so they are
     * partly transparent.
     */
    private static final int PANEL = 0xF20D0F0E;
    private static final int INNER = 0xE6191B18;
    private static final int BORDER = 0xFF5D584C;
    private static final int GREEN = 0xFF7AC943;
    private static final int GOLD = 0xFFF2C14E;
    private static final int TEXT = 0xFFE5E2D9;
    private static final int MUTED = 0xFFAAA79F;
    /**
     * A line is max(20, wrapped text height + 8), which leaves room for the 16-pixel item icon.
     */
    private static final int MIN_LINE_HEIGHT = 20;
    /**
     * Pixels moved per wheel event, however large the wheel delta is.
     */
    private static final int SCROLL_STEP = 18;

    private final DiaryDayDetailsSnapshot details;
    /**
     * Filled once in the constructor; the layout fields below are recomputed in init.
     */
    private final List<DetailLine> lines = new ArrayList<>();
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;
    /**
     * Pixel offset from the top of the content, kept within 0..maxScroll().
     */
    private int scroll;

    DiaryDayDetailsScreen(final DiaryDayDetailsSnapshot details) {
        super(Component.translatable("screen.diariodoaventureiro.details.title"));
        this.details = details;
        buildLines();
    }

    private void buildLines() {
        // Each summary row becomes one stat line with its label and value as arguments, keeping
        // the row's colour and icon.
        for (final var row : DiaryUiSupport.summaryLines(details.summary())) {
            lines.add(new DetailLine(
                    Component.translatable("screen.diariodoaventureiro.details.stat", row.label(), row.value()),
                    row.color(),
                    row.icon()
            ));
        }
        lines.add(new DetailLine(
                Component.translatable("screen.diariodoaventureiro.details.dimensions"),
                GOLD,
                Items.COMPASS
        ));
        // One line per dimension entry, with its resolved name and its formatted played ticks.
        for (final var dimension : details.dimensionTimes()) {
            lines.add(new DetailLine(
                    Component.translatable(
                            "screen.diariodoaventureiro.details.dimension_time",
                            ClientDimensionNames.resolve(dimension.dimensionId()),
                            DiaryUiSupport.formatTime(dimension.playedTicks())
                    ),
                    TEXT,
                    Items.CLOCK
            ));
        }
        lines.add(new DetailLine(
                Component.translatable("screen.diariodoaventureiro.highlight.main_activity"),
                GOLD,
                DiaryUiSupport.activityIcon(details.summary())
        ));
        lines.add(new DetailLine(
                DiaryUiSupport.activity(details.summary()),
                TEXT,
                DiaryUiSupport.activityIcon(details.summary())
        ));
        // Added only when the death count is exactly zero.
        if (details.summary().deaths() == 0L) {
            lines.add(new DetailLine(
                    Component.translatable("screen.diariodoaventureiro.highlight.no_deaths"),
                    GREEN,
                    Items.SHIELD
            ));
        }
        // The heading is added only when there are records, so an empty section never appears.
        if (!details.recordsAchieved().isEmpty()) {
            lines.add(new DetailLine(
                    Component.translatable("screen.diariodoaventureiro.details.records"),
                    GOLD,
                    Items.NETHER_STAR
            ));
            for (final var record : details.recordsAchieved()) {
                lines.add(new DetailLine(
                        recordDescription(record),
                        TEXT,
                        DiaryUiSupport.recordIcon(record.kind())
                ));
            }
        }
    }

    /**
     * The key comes from the kind's enum constant name in lower case, so a constant ABC_DEF would
     * use "screen.diariodoaventureiro.record.abc_def". Locale.ROOT keeps that lowercasing
     * independent of the default locale. The arguments are the formatted value and the record's
     * day number.
     */
    private Component recordDescription(final DiarySummarySnapshot.RecordHighlight record) {
        return Component.translatable(
                "screen.diariodoaventureiro.record." + record.kind().name().toLowerCase(Locale.ROOT),
                DiaryUiSupport.recordValue(record),
                record.dayNumber()
        );
    }

    @Override
    protected void init() {
        // The panel is capped at 720x430 and keeps 10-pixel side and 8-pixel vertical margins. On
        // a 480x270 screen it is 460x254 at (10, 8), with content at (24, 56) and a size of
        // 432x166.
        panelWidth = Math.min(720, width - 20);
        panelHeight = Math.min(430, height - 16);
        panelX = (width - panelWidth) / 2;
        panelY = (height - panelHeight) / 2;
        contentX = panelX + 14;
        // 48 pixels above the content hold the title (at +10) and the subtitle (at +25); the
        // 88-pixel total reserve also covers the back button near the bottom.
        contentY = panelY + 48;
        contentWidth = panelWidth - 28;
        contentHeight = panelHeight - 88;
        // init runs again on resize, and a new content width rewraps the lines and can shrink
        // maxScroll, so the offset is clamped again here.
        scroll = Math.clamp(scroll, 0, maxScroll());

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.diariodoaventureiro.button.back"),
                        button -> onClose()
                )
                .bounds(panelX + panelWidth / 2 - 75, panelY + panelHeight - 29, 150, 20)
                .build());
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        // Dims the whole screen with translucent black behind the panel.
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0x88000000);
        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);
        graphics.outline(panelX, panelY, panelWidth, panelHeight, BORDER);
        graphics.outline(panelX + 3, panelY + 3, panelWidth - 6, panelHeight - 6, 0xFF282A25);
        graphics.fill(contentX - 4, contentY - 4, contentX + contentWidth + 4, contentY + contentHeight + 4, INNER);
        graphics.outline(contentX - 4, contentY - 4, contentWidth + 8, contentHeight + 8, 0xFF282A25);

        graphics.centeredText(font, title, panelX + panelWidth / 2, panelY + 10, GOLD);
        graphics.centeredText(
                font,
                Component.translatable("screen.diariodoaventureiro.summary.subtitle", details.summary().dayNumber()),
                panelX + panelWidth / 2,
                panelY + 25,
                MUTED
        );

        // Clips lines that are partly scrolled out of the content area.
        graphics.enableScissor(contentX, contentY, contentX + contentWidth, contentY + contentHeight);
        int lineY = contentY - scroll;
        for (final var line : lines) {
            final int lineHeight = lineHeight(line);
            // Only lines that overlap the viewport are drawn, but every line's height is still
            // added, so the positions below stay correct.
            if (lineY + lineHeight > contentY && lineY < contentY + contentHeight) {
                // Centres the 16-pixel icon vertically; with the minimum height of 20 it sits 2
                // pixels down, and never less than 1.
                graphics.item(new ItemStack(line.icon()), contentX + 3, lineY + Math.max(1, (lineHeight - 16) / 2));
                // The text is indented past the icon, and it wraps at the same contentWidth - 30
                // that lineHeight measures with, so drawn and measured heights match.
                graphics.textWithWordWrap(font, line.text(), contentX + 24, lineY + 5, contentWidth - 30, line.color(), false);
            }
            lineY += lineHeight;
        }
        graphics.disableScissor();

        if (maxScroll() > 0) {
            final int trackX = contentX + contentWidth - 2;
            // The thumb's size matches the visible fraction, with a minimum of 12. With a content
            // height of 166 and a total of 332, the thumb is 83 and maxScroll is 166, so scroll
            // 0..166 moves the thumb from contentY to contentY + 83.
            final int thumbHeight = Math.max(12, contentHeight * contentHeight / totalContentHeight());
            final int thumbY = contentY + scroll * (contentHeight - thumbHeight) / maxScroll();
            graphics.fill(trackX, contentY, trackX + 2, contentY + contentHeight, 0xFF30332E);
            graphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, GREEN);
        }
        // The super call draws the widgets, including the back button, after the panel so they
        // appear on top.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        if (mouseX >= contentX && mouseX <= contentX + contentWidth
                && mouseY >= contentY && mouseY <= contentY + contentHeight
                && maxScroll() > 0) {
            // signum reduces any wheel delta to one step, and scrolling up (positive) lowers the
            // offset. From 30, one step up gives 12, and the next is clamped from -6 to 0.
            scroll = Math.clamp(scroll - (int) Math.signum(scrollY) * SCROLL_STEP, 0, maxScroll());
            return true;
        }
        // Outside the content area, or with nothing to scroll, the event goes to the default
        // handling.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private int lineHeight(final DetailLine line) {
        return Math.max(
                MIN_LINE_HEIGHT,
                font.wordWrapHeight(line.text(), Math.max(1, contentWidth - 30)) + 8
        );
    }

    private int totalContentHeight() {
        // Wraps every line again on each call, and maxScroll runs this several times per frame.
        return lines.stream().mapToInt(this::lineHeight).sum();
    }

    private int maxScroll() {
        return Math.max(0, totalContentHeight() - contentHeight);
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private record DetailLine(Component text, int color, Item icon) {
    }
}
