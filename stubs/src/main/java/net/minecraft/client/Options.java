// Stand-in for Minecraft's Options (not served by any registry): the registered key mappings and their categories.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public final class Options {
    public final List<KeyMapping.Category> keyCategories = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
