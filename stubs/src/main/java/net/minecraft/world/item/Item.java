// Stand-in for Minecraft's Item (not served by any registry).
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier identifier;

    public Item(Identifier identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return identifier.toString();
    }
}
