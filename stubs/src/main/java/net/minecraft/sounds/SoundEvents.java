// Stand-in for Minecraft's SoundEvents (not served by any registry).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BOOK_PAGE_TURN = new SoundEvent(Identifier.withDefaultNamespace("item.book.page_turn"));

    private SoundEvents() {
    }
}
