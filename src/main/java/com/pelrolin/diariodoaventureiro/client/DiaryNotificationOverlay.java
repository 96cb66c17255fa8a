/*
 * Draws the slide-in toast in the top-right corner of the HUD that announces a day's summary is
 * available. Each frame it asks DiaryClientController for the notification state at the current
 * millisecond clock. It uses the entrance progress to slide the panel in from past the right edge,
 * and it uses the alpha to fade every colour drawn. When the mini summary is enabled, the panel
 * grows taller and adds a line with blocks broken, creatures defeated and the formatted distance.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.presentation.SummaryFormatters;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class DiaryNotificationOverlay {
    private static final int GOLD = 0xFFF2C14E;
    private static final int LIGHT = 0xFFE7E3D8;

    private DiaryNotificationOverlay() {
    }

    static void render(final GuiGraphicsExtractor graphics, final DeltaTracker deltaTracker) {
        final Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn outside a world or while any screen is open.
        if (minecraft.level == null || minecraft.player == null || minecraft.gui.screen() != null) {
            return;
        }

        final DiaryClientController.NotificationView notification =
                DiaryClientController.notificationView(Util.getMillis());
        if (!notification.visible()) {
            return;
        }

        // Width is capped at 290 and normally leaves 20 px free, but it never drops below 100. The
        // next line still shrinks it on screens narrower than 104: for guiWidth 480 the width is
        // 290, and for guiWidth 80 it is min(100, 76) = 76.
        final int maximumWidth = Math.min(290, Math.max(100, graphics.guiWidth() - 20));
        final int width = Math.min(maximumWidth, Math.max(1, graphics.guiWidth() - 4));
        final int height = Math.min(
                notification.showMiniSummary() ? 66 : 48,
                Math.max(1, graphics.guiHeight() - 4)
        );
        final int margin = 10;
        final int targetX = Math.max(2, graphics.guiWidth() - width - margin);
        final int offscreen = width + 12;
        // At entrance 0 the panel sits width+12 px right of its target, and at 1 it sits at
        // targetX. For example, with width 290 and entrance 0.5 it is shifted (1 - 0.5) * 302 =
        // 151 px.
        final int x = targetX + Math.round((1.0F - notification.entrance()) * offscreen);
        // The panel sits 10 px from the top unless the screen is too short for the height, and it
        // never goes above y = 2.
        final int y = Math.max(2, Math.min(margin, graphics.guiHeight() - height - 2));
        final float alpha = notification.alpha();

        // The background uses 88% of the current alpha, so the world shows through even at full
        // visibility.
        graphics.fill(x, y, x + width, y + height, color(0xFF0D0E0C, alpha * 0.88F));
        graphics.outline(x, y, width, height, color(0xFF625A48, alpha));
        graphics.outline(x + 2, y + 2, width - 4, height - 4, color(0xFF282820, alpha));
        graphics.fill(x + 1, y + 1, x + 4, y + 4, color(0xFFA68A45, alpha));
        graphics.fill(x + width - 4, y + 1, x + width - 1, y + 4, color(0xFFA68A45, alpha));

        graphics.item(new ItemStack(Items.WRITABLE_BOOK), x + 10, y + 16);
        final Component title = Component.translatable(
                "notification.diariodoaventureiro.summary_available",
                notification.dayNumber()
        );
        final Component hint = Component.translatable(
                "notification.diariodoaventureiro.open_hint",
                DiaryKeyMappings.OPEN_DIARY.getTranslatedKeyMessage()
        );
        final int textX = x + 34;
        // Text is clipped to the area right of the icon and inside the inner border, so long
        // translations are cut off instead of drawn over the frame.
        graphics.enableScissor(x + 32, y + 4, x + width - 5, y + height - 4);
        graphics.text(minecraft.font, title, textX, y + 10, color(GOLD, alpha), true);
        graphics.text(minecraft.font, hint, textX, y + 25, color(LIGHT, alpha), false);
        if (notification.showMiniSummary()) {
            final String distance = SummaryFormatters.distance(
                    notification.distanceTravelled(),
                    ClientDimensionNames.selectedLocale(),
                    Component.translatable("unit.diariodoaventureiro.blocks").getString(),
                    Component.translatable("unit.diariodoaventureiro.kilometers").getString()
            );
            graphics.text(
                    minecraft.font,
                    Component.translatable(
                            "notification.diariodoaventureiro.mini_summary",
                            notification.blocksBroken(),
                            notification.creaturesDefeated(),
                            distance
                    ),
                    textX,
                    y + 43,
                    color(LIGHT, alpha),
                    false
            );
        }
        graphics.disableScissor();
    }

    /**
     * Replaces the alpha byte of rgb with alpha scaled to 0..255 and ignores the constant's own
     * alpha byte. For example, alpha 0.5 rounds to 128, which gives 0x80 in the top byte. The
     * clamp stops out-of-range alpha from spilling into the colour bits.
     */
    private static int color(final int rgb, final float alpha) {
        final int value = Math.clamp(Math.round(255.0F * alpha), 0, 255);
        return (value << 24) | (rgb & 0x00FFFFFF);
    }
}
