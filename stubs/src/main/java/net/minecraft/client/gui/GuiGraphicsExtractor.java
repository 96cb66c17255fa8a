// Stand-in for Minecraft's GuiGraphicsExtractor (not served by any registry): draws into an image, so a screen can be
// saved as PNG, and keeps the texts it drew, in order, that the scissor leaves visible.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();
    private boolean glyphs = true;

    public GuiGraphicsExtractor(int width, int height) {
        System.setProperty("java.awt.headless", "true");
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public BufferedImage image() {
        return image;
    }

    public List<String> texts() {
        return texts;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void item(ItemStack stack, int x, int y) {
        // Fills a square coloured from the hash of the item's name, whereas Minecraft renders the
        // item's model.
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | stack.getItem().toString().hashCode() & 0xFFFFFF);
    }

    /**
     * The shadow flag is ignored here; Minecraft draws a darker offset copy of the text when it is
     * true.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String value = text.getString();
        if (visible(x, y, font.width(value), font.lineHeight)) {
            texts.add(value);
        }
        draw(value, x, y, color);
    }

    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color, boolean shadow) {
        String value = text.getString();
        if (visible(x, y, Math.min(width, font.width(value)), font.lineHeight)) {
            texts.add(value);
        }
        int lineY = y;
        for (String line : font.split(value, width)) {
            draw(line, x, lineY, color);
            lineY += font.lineHeight;
        }
    }

    public void button(Font font, Component message, boolean active, int x, int y, int width, int height) {
        fill(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF3A3A3A);
        outline(x, y, width, height, 0xFF000000);
        String label = message.getString();
        if (visible(x, y, width, height)) {
            texts.add("[" + label + "]" + (active ? "" : " (inactive)"));
        }
        enableScissor(x + 2, y, x + width - 2, y + height);
        draw(label, x + (width - font.width(label)) / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
        disableScissor();
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        scissors.push(scissors.isEmpty() ? area : scissors.peek().intersection(area));
        graphics.setClip(scissors.peek());
    }

    public void disableScissor() {
        scissors.poll();
        graphics.setClip(scissors.peek());
    }

    private boolean visible(int x, int y, int width, int height) {
        Rectangle area = new Rectangle(x, y, Math.max(1, width), Math.max(1, height));
        return area.intersects(new Rectangle(0, 0, guiWidth(), guiHeight()))
                && (scissors.isEmpty() || area.intersects(scissors.peek()));
    }

    private void draw(String text, int x, int y, int color) {
        if (!glyphs) {
            return;
        }
        try {
            graphics.setColor(new Color(color, true));
            // Always uses an AWT sans-serif face at size 8, not Minecraft's own bitmap font.
            graphics.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8));
            graphics.drawString(text, x, y + 7);
        } catch (RuntimeException | LinkageError exception) {
            glyphs = false;
        }
    }
}
