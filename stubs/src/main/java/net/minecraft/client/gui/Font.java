// Stand-in for Minecraft's Font (not served by any registry): a fixed 6-pixel advance and 9-pixel lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return width(text.getString());
    }

    /**
     * Each character counts as 6 pixels, unlike Minecraft's Font, which adds up each glyph's own
     * advance.
     */
    public int width(String text) {
        return text.length() * 6;
    }

    public int wordWrapHeight(Component text, int maxWidth) {
        return split(text.getString(), maxWidth).size() * lineHeight;
    }

    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (!line.isEmpty() && width(line + " " + word) > maxWidth) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (!line.isEmpty()) {
                line.append(' ');
            }
            line.append(word);
        }
        lines.add(line.toString());
        return lines;
    }
}
