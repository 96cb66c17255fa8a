/*
 * Turns a screen size into a centered panel whose content area is split into a stats column and a
 * highlights column. calculate derives every field in one pass, and maxStatsScroll and staysInside
 * only read those fields.
 */
package com.pelrolin.diariodoaventureiro.presentation;

/** Converts window dimensions into a stable, bounded two-column diary layout. */
public record DiaryLayout(
        int panelX,
        int panelY,
        int panelWidth,
        int panelHeight,
        int contentX,
        int contentY,
        int contentWidth,
        int contentHeight,
        int statsWidth,
        int highlightsX,
        int highlightsWidth,
        int rowHeight
) {
    private static final int STAT_ROWS = 12;

    public static DiaryLayout calculate(int screenWidth, int screenHeight) {
        int safeWidth = Math.max(160, screenWidth);
        int safeHeight = Math.max(140, screenHeight);
        int panelWidth = Math.min(760, safeWidth - 16);
        int panelHeight = Math.min(430, safeHeight - 12);
        // Centering uses the raw screen size, not the clamped one. For a 100-wide screen,
        // panelWidth is 144 and panelX is -22, and staysInside then returns false.
        int panelX = (screenWidth - panelWidth) / 2;
        int panelY = (screenHeight - panelHeight) / 2;
        int contentX = panelX + 10;
        int contentY = panelY + 68;
        int contentWidth = panelWidth - 20;
        int contentHeight = Math.max(36, panelHeight - 108);
        int gap = 8;
        // Worked case for an 800x480 screen: panelWidth is 760, contentWidth 740, statsWidth
        // floor(732*0.62)=453, highlightsWidth 279 and rowHeight 18.
        int statsWidth = Math.max(120, (int) Math.floor((contentWidth - gap) * 0.62));
        int highlightsX = contentX + statsWidth + gap;
        int highlightsWidth = Math.max(72, contentWidth - statsWidth - gap);
        int rowHeight = statsWidth < 230 ? 20 : 18;

        return new DiaryLayout(panelX, panelY, panelWidth, panelHeight,
                contentX, contentY, contentWidth, contentHeight,
                statsWidth, highlightsX, highlightsWidth, rowHeight);
    }

    public int maxStatsScroll() {
        // Twelve rows times rowHeight, minus the visible height, floored at zero. For a 240-high
        // screen, contentHeight is 120, so 216-120 gives 96.
        return Math.max(0, STAT_ROWS * rowHeight - contentHeight);
    }

    public boolean staysInside(int screenWidth, int screenHeight) {
        return panelX >= 0 && panelY >= 0
                && panelX + panelWidth <= screenWidth
                && panelY + panelHeight <= screenHeight;
    }
}
