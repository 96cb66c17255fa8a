/*
 * Draws a three-tab diary window (summary, history, records) over the running game from snapshot
 * records. It lays everything out with DiaryLayout. The screen holds the latest snapshots, the
 * history selection and one scroll offset per scrollable area. Each change that alters which
 * buttons exist or whether they are enabled calls rebuildWidgets, which re-runs init to rebuild
 * every button from that state. Requests go to DiaryClientController without waiting. Until a
 * snapshot is handed in through one of the package-private receive methods, the matching area
 * shows a loading text. Rendering branches on activeTab every frame and reads the layout computed
 * in init.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.presentation.DiaryDayDetailsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.DiaryLayout;
import com.pelrolin.diariodoaventureiro.presentation.DiaryRecordsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot;
import com.pelrolin.diariodoaventureiro.presentation.HistoryPageSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.JourneyTotalsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.SummaryFormatters;
import com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class DiarySummaryScreen extends Screen {
    /**
     * Colors shared by every drawing helper; each is a packed int passed directly to fill, outline
     * or text calls.
     */
    private static final int PANEL = 0xF20D0F0E;
    private static final int PANEL_INNER = 0xE6191B18;
    private static final int BORDER = 0xFF5D584C;
    private static final int BORDER_DARK = 0xFF282A25;
    private static final int GREEN = 0xFF7AC943;
    private static final int GOLD = 0xFFF2C14E;
    private static final int TEXT = 0xFFE5E2D9;
    private static final int MUTED = 0xFFAAA79F;
    private static final int RED = 0xFFEF6655;
    private static final int CARD = 0xD51E211D;
    /**
     * Vertical pitch of one history row: addHistoryControls places the select buttons and
     * drawHistoryRows draws the rows with this same step, so the two stay aligned; the drawn row
     * is 3 pixels shorter to leave a gap.
     */
    private static final int HISTORY_ROW_HEIGHT = 52;
    /**
     * Base height of a stat row; drawStatRows adds 2 when the area is narrower than 230, and
     * mouseScrolled repeats that same rule when it computes the detail scroll limit.
     */
    private static final int DETAIL_ROW_HEIGHT = 18;

    /**
     * Set by the constructor and replaced by receiveSummary; drawFrame and subtitle read it on
     * every tab, so it must never be null.
     */
    private DiarySummarySnapshot summary;
    /**
     * Computed in init from the current screen size; every drawing and hit-test method reads it,
     * so nothing may draw before init has run.
     */
    private DiaryLayout layout;
    private Tab activeTab = Tab.SUMMARY;
    /**
     * Null means the history page is still loading; openLatestHistory clears it on purpose to show
     * the loading state again.
     */
    private HistoryPageSnapshot historyPage;
    private DiaryDayDetailsSnapshot selectedDetails;
    private DiaryRecordsSnapshot records;
    private JourneyTotalsSnapshot journeyTotals;
    /**
     * selectedDay and journeyTotalsSelected are kept mutually exclusive: every method that sets
     * one clears the other, and the right history panel shows whichever is set.
     */
    private HistoryPageSnapshot.DayEntry selectedDay;
    private boolean journeyTotalsSelected;
    private int summaryScroll;
    private int historyScroll;
    /**
     * Shared by the journey totals view and the day details view on the right side; it is reset to
     * 0 when a new day or the totals are selected.
     */
    private int selectedDetailsScroll;
    private int recordsScroll;

    /**
     * The screen opens on the summary tab with the given snapshot; layout stays null until init
     * runs.
     */
    public DiarySummaryScreen(DiarySummarySnapshot snapshot) {
        super(Component.translatable("screen.diariodoaventureiro.summary.title"));
        this.summary = snapshot;
    }

    /**
     * Scroll goes back to the top because the new snapshot may have fewer rows than the old offset
     * assumes.
     */
    void receiveSummary(DiarySummarySnapshot replacement) {
        this.summary = replacement;
        this.summaryScroll = 0;
        rebuildWidgets();
    }

    /**
     * Replaces the page and resets all history scroll and selection state. It then auto-selects
     * the first day and asks for its details with the same false flag a list click uses; the
     * Details button passes true instead. An empty page leaves nothing selected and sends no
     * request. activeTab is not changed here.
     */
    void receiveHistoryPage(HistoryPageSnapshot page) {
        this.historyPage = page;
        this.historyScroll = 0;
        selectedDetailsScroll = 0;
        selectedDetails = null;
        journeyTotalsSelected = false;
        selectedDay = page.days().isEmpty() ? null : page.days().getFirst();
        if (selectedDay != null) {
            DiaryClientController.requestDayDetails(
                    selectedDay.ordinal(),
                    selectedDay.dayNumber(),
                    false
            );
        }
        rebuildWidgets();
    }

    void receiveDayDetails(DiaryDayDetailsSnapshot details) {
        // Details are accepted only while the history tab is open and the reply's day number
        // matches the current selection; anything else is dropped. For example, if day 5 is
        // clicked and then day 7, a late reply for day 5 is ignored because
        // selectedDay.dayNumber() is now 7. A reply that arrives while the summary tab is open, or
        // while totals are selected (selectedDay is null), is also dropped.
        if (activeTab == Tab.HISTORY
                && selectedDay != null
                && selectedDay.dayNumber() == details.summary().dayNumber()) {
            selectedDetails = details;
            selectedDetailsScroll = 0;
            rebuildWidgets();
        }
    }

    /**
     * Stored whatever tab is active, so switching to records later can show it at once.
     */
    void receiveRecords(DiaryRecordsSnapshot replacement) {
        records = replacement;
        rebuildWidgets();
    }

    /**
     * Always cached, but the rebuild only runs when the totals view is on screen, because the
     * Details button's enabled state there depends on journeyTotals being non-null.
     */
    void receiveJourneyTotals(JourneyTotalsSnapshot replacement) {
        journeyTotals = replacement;
        if (activeTab == Tab.HISTORY && journeyTotalsSelected) {
            rebuildWidgets();
        }
    }

    @Override
    protected void init() {
        // Recomputed on every init, so a resize or rebuildWidgets picks up the new size before the
        // helpers below read the layout.
        layout = DiaryLayout.calculate(width, height);
        addTabs();
        // Settings button sits in the top-right corner, 32 pixels in from the panel's right edge;
        // the new screen gets this screen as its argument.
        addRenderableWidget(Button.builder(Component.literal("⚙"), button ->
                        minecraft.gui.pushScreenLayer(new DiarySettingsScreen(this)))
                .bounds(layout.panelX() + layout.panelWidth() - 32, layout.panelY() + 8, 24, 20)
                .build());
        addBottomButtons();
        // History controls depend on historyLeftWidth and the current page, so they are added only
        // while that tab is shown.
        if (activeTab == Tab.HISTORY) {
            addHistoryControls();
        }
    }

    /**
     * Splits the width into three tabs with 4-pixel gaps. The last tab takes the remainder so
     * integer rounding leaves no hole at the right. Example: a width of 300 gives tabWidth (300 -
     * 8) / 3 = 97, and the third tab 300 - 2 * 101 = 98.
     */
    private void addTabs() {
        int gap = 4;
        int tabsX = layout.panelX() + 8;
        int tabsY = layout.panelY() + 42;
        int tabsWidth = layout.panelWidth() - 16;
        int tabWidth = (tabsWidth - gap * 2) / 3;

        addTab(Tab.SUMMARY, "screen.diariodoaventureiro.tab.summary", tabsX, tabsY, tabWidth);
        addTab(Tab.HISTORY, "screen.diariodoaventureiro.tab.history", tabsX + tabWidth + gap, tabsY, tabWidth);
        addTab(
                Tab.RECORDS,
                "screen.diariodoaventureiro.tab.records",
                tabsX + (tabWidth + gap) * 2,
                tabsY,
                tabsWidth - (tabWidth + gap) * 2
        );
    }

    private void addTab(Tab tab, String key, int x, int y, int width) {
        Button button = addRenderableWidget(Button.builder(
                        Component.translatable(key),
                        ignored -> selectTab(tab)
                ).bounds(x, y, width, 20)
                .build());
        // The button of the current tab is disabled, so it also marks which tab is open and cannot
        // be re-selected.
        button.active = tab != activeTab;
    }

    private void addBottomButtons() {
        // The bottom row sits 29 pixels above the panel's lower edge and uses the same three-way
        // split as the tabs, with the last button taking the rounding remainder.
        int bottomY = layout.panelY() + layout.panelHeight() - 29;
        int bottomX = layout.panelX() + 8;
        int bottomWidth = layout.panelWidth() - 16;
        int actionGap = 4;
        int actionWidth = (bottomWidth - actionGap * 2) / 3;

        Button details = addRenderableWidget(Button.builder(
                        Component.translatable("screen.diariodoaventureiro.button.details"),
                        ignored -> openDetails()
                ).bounds(bottomX, bottomY, actionWidth, 20)
                .build());
        // Details is enabled on the summary tab. On history it needs a selected day, or selected
        // totals that have already loaded. It is never enabled on records.
        details.active = activeTab == Tab.SUMMARY
                || (activeTab == Tab.HISTORY && (selectedDay != null || journeyTotalsSelected && journeyTotals != null));

        // This button works from any tab and always jumps to the history tab through
        // openLatestHistory.
        addRenderableWidget(Button.builder(
                        Component.translatable("screen.diariodoaventureiro.button.previous"),
                        ignored -> openLatestHistory()
                ).bounds(bottomX + actionWidth + actionGap, bottomY, actionWidth, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.diariodoaventureiro.button.close"),
                        ignored -> onClose()
                ).bounds(
                        bottomX + (actionWidth + actionGap) * 2,
                        bottomY,
                        bottomWidth - (actionWidth + actionGap) * 2,
                        20
                ).build());
    }

    /**
     * The totals button spans the top of the left column. It is disabled while the totals are
     * already selected.
     */
    private void addHistoryControls() {
        int leftWidth = historyLeftWidth();

        Button totals = addRenderableWidget(Button.builder(
                        Component.translatable("screen.diariodoaventureiro.journey.title"),
                        ignored -> selectJourneyTotals()
                ).bounds(layout.contentX() + 4, layout.contentY() + 4, leftWidth - 8, 20)
                .build());
        totals.active = !journeyTotalsSelected;

        // The two page buttons share the bottom of the left column with a 4-pixel gap. Example:
        // leftWidth 150 gives (150 - 12) / 2 = 69, so older covers x+4 to x+73 and newer starts at
        // x+77 with width 69.
        int navY = layout.contentY() + layout.contentHeight() - 22;
        Button older = addRenderableWidget(Button.builder(
                        Component.translatable("screen.diariodoaventureiro.history.older_page"),
                        ignored -> requestHistoryPage(historyPage.pageIndex() - 1)
                ).bounds(layout.contentX() + 4, navY, (leftWidth - 12) / 2, 18)
                .build());

        Button newer = addRenderableWidget(Button.builder(
                        Component.translatable("screen.diariodoaventureiro.history.newer_page"),
                        ignored -> requestHistoryPage(historyPage.pageIndex() + 1)
                ).bounds(
                        layout.contentX() + 8 + (leftWidth - 12) / 2,
                        navY,
                        leftWidth - 12 - (leftWidth - 12) / 2,
                        18
                ).build());

        // A lower page index is the older page, so older needs an index above 0 and newer needs
        // index + 1 below the page count. Example: with 3 pages and index 2, newer is disabled.
        older.active = historyPage != null && historyPage.totalPages() > 0 && historyPage.pageIndex() > 0;
        newer.active = historyPage != null
                && historyPage.totalPages() > 0
                && historyPage.pageIndex() + 1 < historyPage.totalPages();

        if (historyPage == null) {
            return;
        }

        // Clamped here because a new page may hold fewer days than the old offset allows. Example:
        // 7 days and 3 visible rows give a maximum offset of 4.
        int visible = visibleHistoryRows();
        int maximum = Math.max(0, historyPage.days().size() - visible);
        historyScroll = Math.clamp(historyScroll, 0, maximum);

        // One select button per visible row, placed with the same y formula drawHistoryRows uses.
        // It sits 58 pixels in from the column's right edge, which is why the row text is clipped
        // at leftWidth - 64.
        for (int index = historyScroll; index < Math.min(historyPage.days().size(), historyScroll + visible); index++) {
            HistoryPageSnapshot.DayEntry day = historyPage.days().get(index);
            int visibleIndex = index - historyScroll;
            int y = layout.contentY() + 30 + visibleIndex * HISTORY_ROW_HEIGHT;
            Button select = addRenderableWidget(Button.builder(
                            Component.translatable(
                                    "screen.diariodoaventureiro.history.select_day",
                                    day.dayNumber()
                            ),
                            ignored -> selectHistoryDay(day)
                    ).bounds(layout.contentX() + leftWidth - 58, y + 4, 52, HISTORY_ROW_HEIGHT - 8)
                    .build());
            // Days are compared by ordinal, so only the selected entry's button is disabled.
            select.active = selectedDay == null || selectedDay.ordinal() != day.ordinal();
        }
    }

    /**
     * Summary is re-requested on every visit (with 0L). History is requested only if no page is
     * loaded yet, with the same -1 index openLatestHistory sends. Records are re-requested on
     * every visit. The rebuild runs at once so the buttons match the new tab before any reply
     * arrives.
     */
    private void selectTab(Tab tab) {
        activeTab = tab;
        if (tab == Tab.SUMMARY) {
            DiaryClientController.requestSummary(0L);
        } else if (tab == Tab.HISTORY && historyPage == null) {
            DiaryClientController.requestHistoryPage(-1);
        } else if (tab == Tab.RECORDS) {
            DiaryClientController.requestRecords();
        }
        rebuildWidgets();
    }

    /**
     * Clearing historyPage makes the screen show loading and disables the page buttons until
     * receiveHistoryPage hands in the new page, which also resets the scroll.
     */
    private void openLatestHistory() {
        activeTab = Tab.HISTORY;
        historyPage = null;
        selectedDay = null;
        journeyTotalsSelected = false;
        selectedDetails = null;
        DiaryClientController.requestHistoryPage(-1);
        rebuildWidgets();
    }

    /**
     * Only the selection is cleared and no rebuild runs. The current list and its buttons stay on
     * screen until receiveHistoryPage rebuilds them.
     */
    private void requestHistoryPage(int pageIndex) {
        selectedDay = null;
        journeyTotalsSelected = false;
        selectedDetails = null;
        DiaryClientController.requestHistoryPage(pageIndex);
    }

    /**
     * Clearing the old details makes the right panel show loading until receiveDayDetails accepts
     * the reply for this day.
     */
    private void selectHistoryDay(HistoryPageSnapshot.DayEntry day) {
        selectedDay = day;
        journeyTotalsSelected = false;
        selectedDetails = null;
        selectedDetailsScroll = 0;
        DiaryClientController.requestDayDetails(day.ordinal(), day.dayNumber(), false);
        rebuildWidgets();
    }

    /**
     * Totals are re-requested on every selection, but the cached journeyTotals is kept, so the
     * right panel shows the previous totals right away instead of a loading line.
     */
    private void selectJourneyTotals() {
        selectedDay = null;
        selectedDetails = null;
        journeyTotalsSelected = true;
        selectedDetailsScroll = 0;
        DiaryClientController.requestJourneyTotals();
        rebuildWidgets();
    }

    private void openDetails() {
        if (activeTab == Tab.SUMMARY) {
            // -2 asks for the last completed day, -1 for the day in progress
            int source = summary.completed() ? -2 : -1;
            // A day in progress is sent with day 0; a completed day is sent with its own number.
            long day = summary.completed() ? summary.dayNumber() : 0;
            DiaryClientController.requestDayDetails(source, day, true);
        } else if (activeTab == Tab.HISTORY && journeyTotalsSelected && journeyTotals != null) {
            minecraft.gui.pushScreenLayer(new JourneyTotalsDetailsScreen(journeyTotals));
        } else if (activeTab == Tab.HISTORY && selectedDay != null) {
            // Details are reused only if they belong to the selected day. Otherwise they are
            // requested again with the true flag instead of opening a screen for the wrong day.
            if (selectedDetails != null && selectedDetails.summary().dayNumber() == selectedDay.dayNumber()) {
                minecraft.gui.pushScreenLayer(new DiaryDayDetailsScreen(selectedDetails));
            } else {
                DiaryClientController.requestDayDetails(
                        selectedDay.ordinal(),
                        selectedDay.dayNumber(),
                        true
                );
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole GUI and draws the frame and the tab content first. The super call comes
        // last so every button is drawn on top of the panels.
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0x88000000);
        drawFrame(graphics);

        switch (activeTab) {
            case SUMMARY -> drawSummary(graphics);
            case HISTORY -> drawHistory(graphics);
            case RECORDS -> drawRecords(graphics);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws an outer border, an inner one inset by 3 pixels, and an L-shaped mark in each corner.
     * The title gets side rules from 96 to 150 pixels off centre, with a diamond at 88 pixels on
     * each side.
     */
    private void drawFrame(GuiGraphicsExtractor graphics) {
        int x = layout.panelX();
        int y = layout.panelY();
        int w = layout.panelWidth();
        int h = layout.panelHeight();
        graphics.fill(x, y, x + w, y + h, PANEL);
        graphics.outline(x, y, w, h, BORDER);
        graphics.outline(x + 3, y + 3, w - 6, h - 6, BORDER_DARK);
        drawCorner(graphics, x + 1, y + 1);
        drawCorner(graphics, x + w - 6, y + 1);
        drawCorner(graphics, x + 1, y + h - 6);
        drawCorner(graphics, x + w - 6, y + h - 6);

        int titleCenter = x + w / 2;
        graphics.fill(titleCenter - 150, y + 14, titleCenter - 96, y + 15, BORDER);
        graphics.fill(titleCenter + 96, y + 14, titleCenter + 150, y + 15, BORDER);
        graphics.centeredText(font, Component.literal("◆"), titleCenter - 88, y + 10, GOLD);
        graphics.centeredText(font, title, titleCenter, y + 10, GOLD);
        graphics.centeredText(font, Component.literal("◆"), titleCenter + 88, y + 10, GOLD);

        // Green marks only the summary of a day still in progress; every other subtitle is muted.
        int subtitleColor = activeTab == Tab.SUMMARY && !summary.completed() ? GREEN : MUTED;
        graphics.centeredText(font, subtitle(), titleCenter, y + 25, subtitleColor);
        graphics.fill(x + 8, y + 64, x + w - 8, y + 66, BORDER_DARK);
        int tabArea = w - 16;
        int tabWidth = (tabArea - 8) / 3;
        // Repeats the maths of addTabs (area w - 16, gap 4) and uses the Tab ordinal, so the enum
        // order must match the left-to-right order of the tab buttons. The records underline takes
        // the same remainder width as its button.
        int underlineX = x + 8 + activeTab.ordinal() * (tabWidth + 4);
        int underlineWidth = activeTab == Tab.RECORDS
                ? tabArea - (tabWidth + 4) * 2
                : tabWidth;
        graphics.fill(underlineX, y + 62, underlineX + underlineWidth, y + 64, GREEN);
    }

    private Component subtitle() {
        return switch (activeTab) {
            case SUMMARY -> Component.translatable(
                    summary.completed()
                            ? "screen.diariodoaventureiro.summary.subtitle.completed"
                            : "screen.diariodoaventureiro.summary.subtitle.current",
                    summary.dayNumber()
            );
            // While loading this shows the loading text, with zero pages the plain history title,
            // and otherwise a 1-based page number with the total, e.g. index 0 of 4 reads as page
            // 1 of 4.
            case HISTORY -> historyPage == null
                    ? Component.translatable("screen.diariodoaventureiro.loading")
                    : historyPage.totalPages() == 0
                    ? Component.translatable("screen.diariodoaventureiro.history.title")
                    : Component.translatable(
                    "screen.diariodoaventureiro.history.page",
                    historyPage.pageIndex() + 1,
                    historyPage.totalPages()
            );
            case RECORDS -> Component.translatable("screen.diariodoaventureiro.records.subtitle");
        };
    }

    /**
     * Two side-by-side panels: scrollable stat rows on the left and highlight cards on the right.
     */
    private void drawSummary(GuiGraphicsExtractor graphics) {
        drawPanel(
                graphics,
                layout.contentX(),
                layout.contentY(),
                layout.statsWidth(),
                layout.contentHeight()
        );
        drawPanel(
                graphics,
                layout.highlightsX(),
                layout.contentY(),
                layout.highlightsWidth(),
                layout.contentHeight()
        );
        drawSummaryRows(
                graphics,
                summary,
                layout.contentX(),
                layout.contentY(),
                layout.statsWidth(),
                layout.contentHeight(),
                summaryScroll
        );
        drawHighlights(
                graphics,
                summary,
                layout.highlightsX(),
                layout.contentY(),
                layout.highlightsWidth(),
                layout.contentHeight()
        );
    }

    private void drawSummaryRows(
            GuiGraphicsExtractor graphics,
            DiarySummarySnapshot snapshot,
            int x,
            int y,
            int width,
            int height,
            int scroll
    ) {
        drawStatRows(graphics, DiaryUiSupport.summaryLines(snapshot), x, y, width, height, scroll);
    }

    /**
     * Narrow areas (under 230 wide) stack the label over the value in 20-pixel rows. Wider ones
     * use 18-pixel rows with the label, a dotted leader and a right-aligned value. The scissor
     * clips rows that are partly scrolled out.
     */
    private void drawStatRows(
            GuiGraphicsExtractor graphics,
            List<DiaryUiSupport.StatLine> rows,
            int x,
            int y,
            int width,
            int height,
            int scroll
    ) {
        int rowHeight = width < 230 ? DETAIL_ROW_HEIGHT + 2 : DETAIL_ROW_HEIGHT;

        graphics.enableScissor(x + 1, y + 1, x + width - 1, y + height - 1);
        for (int index = 0; index < rows.size(); index++) {
            // The scroll offset is in pixels. Example: with 18-pixel rows and scroll 36, row 2
            // starts exactly at the top edge.
            int rowY = y + index * rowHeight - scroll;
            // Rows wholly above or below the visible area are skipped and not drawn.
            if (rowY + rowHeight <= y || rowY >= y + height) {
                continue;
            }

            DiaryUiSupport.StatLine row = rows.get(index);
            if ((index & 1) == 1) {
                graphics.fill(x + 1, rowY, x + width - 1, rowY + rowHeight, 0x4010100F);
            }
            // Centres the 16-pixel icon, e.g. (18 - 16) / 2 = 1 pixel down; the max keeps it from
            // going negative if a row were shorter than the icon.
            graphics.item(new ItemStack(row.icon()), x + 3, rowY + Math.max(0, (rowHeight - 16) / 2));
            if (width < 230) {
                graphics.text(font, row.label(), x + 23, rowY + 1, TEXT, false);
                graphics.text(font, row.value(), x + 23, rowY + 10, row.color(), false);
            } else {
                // Centres a 9-pixel text line, e.g. (18 - 9) / 2 = 4.
                int textY = rowY + (rowHeight - 9) / 2;
                int labelX = x + 24;
                int valueX = x + width - font.width(row.value()) - 8;
                graphics.text(font, row.label(), labelX, textY, TEXT, false);
                int dotsStart = labelX + font.width(row.label()) + 5;
                // One dot every 5 pixels, starting 5 after the label and stopping 4 before the
                // value. If the label reaches the value, the loop draws nothing.
                for (int dotX = dotsStart; dotX < valueX - 4; dotX += 5) {
                    graphics.fill(dotX, textY + 6, dotX + 1, textY + 7, 0xFF565750);
                }
                graphics.text(font, row.value(), valueX, textY, row.color(), false);
            }
        }
        graphics.disableScissor();
    }

    private void drawHighlights(
            GuiGraphicsExtractor graphics,
            DiarySummarySnapshot snapshot,
            int x,
            int y,
            int width,
            int height
    ) {
        graphics.centeredText(
                font,
                Component.translatable("screen.diariodoaventureiro.highlights"),
                x + width / 2,
                y + 7,
                GREEN
        );
        // Counts the cards first so the height can be split evenly. The same three conditions are
        // checked again below in the same order, so the count matches the cards drawn.
        int cards = (snapshot.deaths() == 0 ? 1 : 0)
                + (SummaryHighlightRules.largestActivity(snapshot).kind()
                        == SummaryHighlightRules.ActivityKind.NONE ? 0 : 1)
                + (snapshot.recordHighlight().isPresent() ? 1 : 0);
        if (cards == 0) {
            graphics.centeredText(
                    font,
                    Component.translatable("screen.diariodoaventureiro.highlight.none"),
                    x + width / 2,
                    y + 28,
                    MUTED
            );
            return;
        }

        int gap = 5;
        int cardY = y + 22;
        // Shares the height below the 22-pixel heading. Example: height 200 with 3 cards gives
        // (200 - 27 - 10) / 3 = 54. The floor of 28 can push cards past the panel on very short
        // layouts.
        int cardHeight = Math.max(
                28,
                (height - 27 - gap * (cards - 1)) / cards
        );
        if (snapshot.deaths() == 0) {
            drawCard(
                    graphics,
                    x + 5,
                    cardY,
                    width - 10,
                    cardHeight,
                    Component.translatable("screen.diariodoaventureiro.highlight.no_deaths"),
                    Component.translatable("screen.diariodoaventureiro.highlight.no_deaths.description"),
                    GREEN,
                    Items.SHIELD
            );
            cardY += cardHeight + gap;
        }
        if (SummaryHighlightRules.largestActivity(snapshot).kind()
                != SummaryHighlightRules.ActivityKind.NONE) {
            drawCard(
                    graphics,
                    x + 5,
                    cardY,
                    width - 10,
                    cardHeight,
                    Component.translatable("screen.diariodoaventureiro.highlight.main_activity"),
                    DiaryUiSupport.activity(snapshot),
                    GOLD,
                    DiaryUiSupport.activityIcon(snapshot)
            );
            cardY += cardHeight + gap;
        }
        if (snapshot.recordHighlight().isPresent()) {
            DiarySummarySnapshot.RecordHighlight record = snapshot.recordHighlight().orElseThrow();
            drawCard(
                    graphics,
                    x + 5,
                    cardY,
                    width - 10,
                    cardHeight,
                    Component.translatable("screen.diariodoaventureiro.highlight.record"),
                    recordDescription(record),
                    GOLD,
                    DiaryUiSupport.recordIcon(record.kind())
            );
        }
    }

    private void drawHistory(GuiGraphicsExtractor graphics) {
        // The right panel gets what remains after the left column and an 8-pixel gap.
        // mouseScrolled uses the same 8 when it hit-tests the right side.
        int leftWidth = historyLeftWidth();
        int gap = 8;
        int rightX = layout.contentX() + leftWidth + gap;
        int rightWidth = layout.contentWidth() - leftWidth - gap;

        drawPanel(graphics, layout.contentX(), layout.contentY(), leftWidth, layout.contentHeight());
        drawPanel(graphics, rightX, layout.contentY(), rightWidth, layout.contentHeight());

        // While loading, one message is centred across both panels and the right side is not
        // drawn.
        if (historyPage == null) {
            graphics.centeredText(
                    font,
                    Component.translatable("screen.diariodoaventureiro.loading"),
                    layout.contentX() + layout.contentWidth() / 2,
                    layout.contentY() + 20,
                    MUTED
            );
            return;
        }

        // An empty page still reaches drawSelectedHistory, so selected journey totals remain
        // visible.
        if (historyPage.days().isEmpty()) {
            graphics.centeredText(
                    font,
                    Component.translatable("screen.diariodoaventureiro.history.empty"),
                    layout.contentX() + leftWidth / 2,
                    layout.contentY() + 34,
                    MUTED
            );
        } else {
            drawHistoryRows(graphics, leftWidth);
            // Placed 34 pixels above the bottom, just above the page buttons that start 22 pixels
            // up.
            graphics.centeredText(
                    font,
                    Component.translatable(
                            "screen.diariodoaventureiro.history.stored_days",
                            historyPage.storedDayCount()
                    ),
                    layout.contentX() + leftWidth / 2,
                    layout.contentY() + layout.contentHeight() - 34,
                    MUTED
            );
        }

        drawSelectedHistory(graphics, rightX, rightWidth);
    }

    /**
     * The outer clip keeps rows between the totals button and the page buttons. Each row adds its
     * own clip for the text up to textRight, so text never runs under the select button. Each
     * row's clip is released before the next row, and the outer one at the end.
     */
    private void drawHistoryRows(GuiGraphicsExtractor graphics, int leftWidth) {
        int visible = visibleHistoryRows();
        int end = Math.min(historyPage.days().size(), historyScroll + visible);
        graphics.enableScissor(
                layout.contentX() + 1,
                layout.contentY() + 27,
                layout.contentX() + leftWidth - 1,
                layout.contentY() + layout.contentHeight() - 24
        );
        for (int index = historyScroll; index < end; index++) {
            HistoryPageSnapshot.DayEntry day = historyPage.days().get(index);
            int y = layout.contentY() + 30
                    + (index - historyScroll) * HISTORY_ROW_HEIGHT;
            // The stripe uses the index within the page, not the visible position, so each day
            // keeps its shade while the list scrolls.
            int color = selectedDay != null && selectedDay.ordinal() == day.ordinal()
                    ? 0x80426D2B
                    : (index & 1) == 0 ? 0x80151714 : 0x8020231F;
            graphics.fill(
                    layout.contentX() + 4,
                    y,
                    layout.contentX() + leftWidth - 4,
                    y + HISTORY_ROW_HEIGHT - 3,
                    color
            );
            graphics.outline(
                    layout.contentX() + 4,
                    y,
                    leftWidth - 8,
                    HISTORY_ROW_HEIGHT - 3,
                    BORDER_DARK
            );
            int textRight = layout.contentX() + leftWidth - 64;
            graphics.enableScissor(layout.contentX() + 8, y + 2, textRight, y + HISTORY_ROW_HEIGHT - 2);
            graphics.text(
                    font,
                    Component.translatable(
                            "screen.diariodoaventureiro.history.row.title",
                            day.dayNumber(),
                            DiaryUiSupport.formatTime(day.playedTicks())
                    ),
                    layout.contentX() + 9,
                    y + 4,
                    GOLD,
                    false
            );
            graphics.text(
                    font,
                    Component.translatable(
                            "screen.diariodoaventureiro.history.row.stats",
                            day.deaths(),
                            formatHistoryDistance(day.distanceTravelled()),
                            day.creaturesDefeated()
                    ),
                    layout.contentX() + 9,
                    y + 16,
                    TEXT,
                    false
            );
            graphics.text(
                    font,
                    Component.translatable(
                            "screen.diariodoaventureiro.history.row.context",
                            ClientDimensionNames.resolve(day.primaryDimension()),
                            activityName(day)
                    ),
                    layout.contentX() + 9,
                    y + 28,
                    MUTED,
                    false
            );
            // Gaps are measured against the previous entry on the same page. The first entry has
            // no predecessor, so it never shows a gap note.
            if (index > 0) {
                long missing = HistoryPageSnapshot.missingDaysBetween(
                        historyPage.days().get(index - 1),
                        day
                );
                if (missing > 0) {
                    graphics.text(
                            font,
                            Component.translatable(
                                    "screen.diariodoaventureiro.history.gap",
                                    missing
                            ),
                            layout.contentX() + 9,
                            y + 40,
                            GOLD,
                            false
                    );
                }
            }
            graphics.disableScissor();
        }
        graphics.disableScissor();
    }

    /**
     * Distance is formatted as a distance; any other kind is truncated to a whole number. The key
     * comes from the lowercased enum name, e.g. DISTANCE_TRAVELLED uses the key ending in
     * activity.distance_travelled.
     */
    private Component activityName(HistoryPageSnapshot.DayEntry day) {
        if (day.largestActivity() == SummaryHighlightRules.ActivityKind.NONE) {
            return Component.translatable("screen.diariodoaventureiro.highlight.none");
        }
        String value = day.largestActivity() == SummaryHighlightRules.ActivityKind.DISTANCE_TRAVELLED
                ? formatHistoryDistance(day.largestActivityValue())
                : SummaryFormatters.integer(
                        (long) day.largestActivityValue(),
                        ClientDimensionNames.selectedLocale()
                );
        return Component.translatable(
                "screen.diariodoaventureiro.activity."
                        + day.largestActivity().name().toLowerCase(Locale.ROOT),
                value
        );
    }

    /**
     * Passes both localized unit names; SummaryFormatters decides which of them the value is shown
     * in.
     */
    private String formatHistoryDistance(double distance) {
        return SummaryFormatters.distance(
                distance,
                ClientDimensionNames.selectedLocale(),
                Component.translatable("unit.diariodoaventureiro.blocks").getString(),
                Component.translatable("unit.diariodoaventureiro.kilometers").getString()
        );
    }

    /**
     * Totals take priority over a selected day. Rows start 22 pixels below the top with the height
     * reduced by 26 and a 3-pixel inset. mouseScrolled uses these same values (rightWidth - 6,
     * contentHeight - 26) to compute the scroll limit.
     */
    private void drawSelectedHistory(GuiGraphicsExtractor graphics, int x, int width) {
        if (journeyTotalsSelected) {
            graphics.centeredText(
                    font,
                    Component.translatable("screen.diariodoaventureiro.journey.title"),
                    x + width / 2,
                    layout.contentY() + 7,
                    GOLD
            );
            if (journeyTotals == null) {
                graphics.centeredText(
                        font,
                        Component.translatable("screen.diariodoaventureiro.loading"),
                        x + width / 2,
                        layout.contentY() + 28,
                        MUTED
                );
                return;
            }
            drawStatRows(
                    graphics,
                    DiaryUiSupport.journeyTotalsLines(journeyTotals),
                    x + 3,
                    layout.contentY() + 22,
                    width - 6,
                    layout.contentHeight() - 26,
                    selectedDetailsScroll
            );
            return;
        }

        // With no day and no totals selected, the right panel stays empty.
        if (selectedDay == null) {
            return;
        }

        graphics.centeredText(
                font,
                Component.translatable(
                        "screen.diariodoaventureiro.summary.subtitle",
                        selectedDay.dayNumber()
                ),
                x + width / 2,
                layout.contentY() + 7,
                GREEN
        );
        if (selectedDetails == null) {
            graphics.centeredText(
                    font,
                    Component.translatable("screen.diariodoaventureiro.loading"),
                    x + width / 2,
                    layout.contentY() + 28,
                    MUTED
            );
            return;
        }

        int rowsY = layout.contentY() + 22;
        int rowsHeight = layout.contentHeight() - 26;
        drawSummaryRows(
                graphics,
                selectedDetails.summary(),
                x + 3,
                rowsY,
                width - 6,
                rowsHeight,
                selectedDetailsScroll
        );
    }

    /**
     * The three record cards always appear in a fixed order, each shifted down by cardHeight plus
     * a 6-pixel gap. Only the area inside the panel is visible through the scissor.
     */
    private void drawRecords(GuiGraphicsExtractor graphics) {
        drawPanel(graphics, layout.contentX(), layout.contentY(), layout.contentWidth(), layout.contentHeight());
        if (records == null) {
            graphics.centeredText(
                    font,
                    Component.translatable("screen.diariodoaventureiro.loading"),
                    layout.contentX() + layout.contentWidth() / 2,
                    layout.contentY() + 20,
                    MUTED
            );
            return;
        }

        int gap = 6;
        int cardHeight = recordsCardHeight();
        // Clamped on every frame because a resize can shrink the allowed maximum below the stored
        // offset.
        recordsScroll = Math.clamp(recordsScroll, 0, recordsMaxScroll());
        int y = layout.contentY() + gap - recordsScroll;
        graphics.enableScissor(
                layout.contentX() + 1,
                layout.contentY() + 1,
                layout.contentX() + layout.contentWidth() - 1,
                layout.contentY() + layout.contentHeight() - 1
        );
        drawRecordCard(
                graphics,
                y,
                cardHeight,
                "maximum_damage",
                DiarySummarySnapshot.RecordKind.MAXIMUM_DAMAGE,
                records.maximumDamage()
        );
        y += cardHeight + gap;
        drawRecordCard(
                graphics,
                y,
                cardHeight,
                "maximum_height",
                DiarySummarySnapshot.RecordKind.MAXIMUM_HEIGHT,
                records.maximumHeight()
        );
        y += cardHeight + gap;
        drawRecordCard(
                graphics,
                y,
                cardHeight,
                "longest_arrow_hit",
                DiarySummarySnapshot.RecordKind.LONGEST_ARROW_HIT,
                records.longestArrowHit()
        );

        graphics.disableScissor();

        // The thumb height is proportional to the visible share of the content. Example:
        // contentHeight 120 gives cards of 48, content 168 and a maximum scroll of 48. The thumb
        // is then 120 * 120 / 168 = 85 tall and moves scroll * 35 / 48 pixels down.
        if (recordsMaxScroll() > 0) {
            int trackX = layout.contentX() + layout.contentWidth() - 3;
            int thumbHeight = Math.max(
                    12,
                    layout.contentHeight() * layout.contentHeight() / recordsContentHeight()
            );
            int thumbY = layout.contentY()
                    + recordsScroll * (layout.contentHeight() - thumbHeight) / recordsMaxScroll();
            graphics.fill(
                    trackX,
                    layout.contentY() + 2,
                    trackX + 2,
                    layout.contentY() + layout.contentHeight() - 2,
                    0xFF30332E
            );
            graphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, GREEN);
        }
    }

    /**
     * The key names both the card's title and its metric translation key. An empty record shows
     * the not-registered line instead of a value.
     */
    private void drawRecordCard(
            GuiGraphicsExtractor graphics,
            int y,
            int height,
            String key,
            DiarySummarySnapshot.RecordKind kind,
            Optional<DiarySummarySnapshot.RecordHighlight> record
    ) {
        int x = layout.contentX() + 7;
        int width = layout.contentWidth() - 14;
        graphics.fill(x, y, x + width, y + height, CARD);
        graphics.outline(x, y, width, height, BORDER_DARK);
        graphics.fill(x, y, x + 3, y + height, GREEN);
        graphics.item(new ItemStack(DiaryUiSupport.recordIcon(kind)), x + 8, y + 5);
        graphics.text(
                font,
                Component.translatable("screen.diariodoaventureiro.records." + key),
                x + 29,
                y + 7,
                GOLD,
                false
        );
        if (record.isEmpty()) {
            graphics.text(
                    font,
                    Component.translatable("screen.diariodoaventureiro.records.not_registered"),
                    x + 10,
                    y + Math.min(height - 10, 24),
                    MUTED,
                    false
            );
            return;
        }

        DiarySummarySnapshot.RecordHighlight value = record.orElseThrow();
        Component metric = Component.translatable(
                "screen.diariodoaventureiro.records.metric." + key,
                DiaryUiSupport.recordValue(value)
        );
        // Capping the line at height - 10 keeps it inside shorter cards.
        graphics.text(
                font,
                metric,
                x + 10,
                y + Math.min(height - 10, 22),
                TEXT,
                false
        );
        // Its only caller passes recordsCardHeight(), which is never under 48, so the context line
        // is drawn on every filled card.
        if (height >= 48) {
            graphics.text(
                    font,
                    Component.translatable(
                            "screen.diariodoaventureiro.records.context",
                            value.dayNumber(),
                            ClientDimensionNames.resolve(value.dimensionId())
                    ),
                    x + 10,
                    y + 36,
                    MUTED,
                    false
            );
        }
    }

    /**
     * The key comes from the lowercased record kind; the formatted value and the day number fill
     * its arguments.
     */
    private Component recordDescription(DiarySummarySnapshot.RecordHighlight record) {
        return Component.translatable(
                "screen.diariodoaventureiro.record."
                        + record.kind().name().toLowerCase(Locale.ROOT),
                DiaryUiSupport.recordValue(record),
                record.dayNumber()
        );
    }

    /**
     * A card has a 2-pixel accent stripe, an icon and two wrapped text blocks, all clipped to the
     * card. The wrap width is held at least 1 so very narrow cards never get a zero or negative
     * width.
     */
    private void drawCard(
            GuiGraphicsExtractor graphics,
            int x,
            int y,
            int width,
            int height,
            Component heading,
            Component detail,
            int accent,
            Item icon
    ) {
        graphics.fill(x, y, x + width, y + height, CARD);
        graphics.outline(x, y, width, height, BORDER_DARK);
        graphics.fill(x, y, x + 2, y + height, accent);
        graphics.enableScissor(x + 4, y + 2, x + width - 3, y + height - 2);
        graphics.item(new ItemStack(icon), x + 6, y + 5);
        graphics.textWithWordWrap(
                font,
                heading,
                x + 27,
                y + 4,
                Math.max(1, width - 34),
                accent,
                false
        );
        // The detail starts 16 pixels down, or at height - 10 when the card is shorter, so it
        // stays inside the card.
        graphics.textWithWordWrap(
                font,
                detail,
                x + 27,
                y + Math.min(height - 10, 16),
                Math.max(1, width - 34),
                TEXT,
                false
        );
        graphics.disableScissor();
    }

    private void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, PANEL_INNER);
        graphics.outline(x, y, width, height, BORDER_DARK);
    }

    /**
     * Two overlapping bars make an L, 5 pixels long and 2 thick.
     */
    private void drawCorner(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.fill(x, y, x + 5, y + 2, BORDER);
        graphics.fill(x, y, x + 2, y + 5, BORDER);
    }

    /**
     * Areas are checked in order: summary stats, records, the history list, then the history
     * details. The first that can scroll takes the event. Math.signum turns any wheel delta into
     * one step, and a positive scrollY moves the content up by lowering the offset.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (activeTab == Tab.SUMMARY && inside(
                mouseX,
                mouseY,
                layout.contentX(),
                layout.contentY(),
                layout.statsWidth(),
                layout.contentHeight()
        )) {
            // The limit is the row count times layout.rowHeight() minus the visible height.
            // Example: 15 rows of 18 in a 200-pixel area allow 70 pixels of scroll.
            int max = Math.max(
                    0,
                    DiaryUiSupport.summaryLines(summary).size() * layout.rowHeight() - layout.contentHeight()
            );
            if (max > 0) {
                summaryScroll = Math.clamp(
                        summaryScroll - ((int) Math.signum(scrollY)) * layout.rowHeight(),
                        0,
                        max
                );
                return true;
            }
        }
        if (activeTab == Tab.RECORDS
                && records != null
                && inside(
                mouseX,
                mouseY,
                layout.contentX(),
                layout.contentY(),
                layout.contentWidth(),
                layout.contentHeight()
        )
                && recordsMaxScroll() > 0) {
            // Records scroll 18 pixels per notch, up to recordsMaxScroll.
            recordsScroll = Math.clamp(
                    recordsScroll - ((int) Math.signum(scrollY)) * 18,
                    0,
                    recordsMaxScroll()
            );
            return true;
        }

        if (activeTab == Tab.HISTORY && historyPage != null) {
            int leftWidth = historyLeftWidth();
            if (inside(mouseX, mouseY, layout.contentX(), layout.contentY(), leftWidth, layout.contentHeight())) {
                int max = Math.max(0, historyPage.days().size() - visibleHistoryRows());
                if (max > 0) {
                    // The list scrolls one whole row per notch. A rebuild is needed because the
                    // select buttons are placed from historyScroll.
                    historyScroll = Math.clamp(historyScroll - (int) Math.signum(scrollY), 0, max);
                    rebuildWidgets();
                    return true;
                }
            }

            int rightX = layout.contentX() + leftWidth + 8;
            int rightWidth = layout.contentWidth() - leftWidth - 8;
            if ((selectedDetails != null || journeyTotalsSelected && journeyTotals != null)
                    && inside(
                    mouseX,
                    mouseY,
                    rightX,
                    layout.contentY(),
                    rightWidth,
                    layout.contentHeight()
            )) {
                int height = layout.contentHeight() - 26;
                int rowCount = journeyTotalsSelected
                        ? DiaryUiSupport.journeyTotalsLines(journeyTotals).size()
                        : DiaryUiSupport.summaryLines(selectedDetails.summary()).size();
                // Uses the same narrow-row rule as drawStatRows for the inset width rightWidth -
                // 6, so the limit matches the drawn rows. Example: 12 rows at 20 in a 180-pixel
                // area give a limit of 60.
                int max = Math.max(
                        0,
                        rowCount * (rightWidth - 6 < 230 ? DETAIL_ROW_HEIGHT + 2 : DETAIL_ROW_HEIGHT)
                                - height
                );
                if (max > 0) {
                    selectedDetailsScroll = Math.clamp(
                            selectedDetailsScroll
                                    - ((int) Math.signum(scrollY)) * DETAIL_ROW_HEIGHT,
                            0,
                            max
                    );
                    return true;
                }
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Half-open bounds, so a point on the right or bottom edge counts as outside.
     */
    private boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Three cards share the height minus four 6-pixel gaps, each at least 48. Example:
     * contentHeight 180 gives (180 - 24) / 3 = 52.
     */
    private int recordsCardHeight() {
        return Math.max(48, (layout.contentHeight() - 24) / 3);
    }

    /**
     * Three cards plus the 24 pixels of gaps; it exceeds the visible height only when the 48-pixel
     * floor applies.
     */
    private int recordsContentHeight() {
        return recordsCardHeight() * 3 + 24;
    }

    private int recordsMaxScroll() {
        return Math.max(0, recordsContentHeight() - layout.contentHeight());
    }

    /**
     * About 52% of the width left after the 8-pixel gap, rounded down and never under 150.
     * Example: contentWidth 400 gives floor(392 * 0.52) = 203.
     */
    private int historyLeftWidth() {
        return Math.max(150, (int) Math.floor((layout.contentWidth() - 8) * 0.52));
    }

    /**
     * 56 pixels are reserved for the totals button above and the stored-days line and page buttons
     * below. Example: contentHeight 220 gives (220 - 56) / 52 = 3 rows. At least one row is always
     * shown.
     */
    private int visibleHistoryRows() {
        return Math.max(1, (layout.contentHeight() - 56) / HISTORY_ROW_HEIGHT);
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    /**
     * Returning false keeps a singleplayer game running while the diary is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * drawFrame places the tab underline from ordinal(), so these constants must stay in the same
     * order as the tab buttons.
     */
    private enum Tab {
        SUMMARY,
        HISTORY,
        RECORDS
    }
}
