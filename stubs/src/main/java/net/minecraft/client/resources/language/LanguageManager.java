// Stand-in for Minecraft's LanguageManager (not served by any registry).
package net.minecraft.client.resources.language;

public final class LanguageManager {
    private final String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }
}
