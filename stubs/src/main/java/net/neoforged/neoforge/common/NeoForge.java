// Stand-in for NeoForge's NeoForge class (not served by any registry): the event bus of the running game.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static IEventBus EVENT_BUS;

    private NeoForge() {
    }
}
