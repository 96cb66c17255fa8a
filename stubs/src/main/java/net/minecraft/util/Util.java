// Stand-in for Minecraft's Util (not served by any registry): its clock follows the game's ticks, 50 ms a tick.
package net.minecraft.util;

import java.util.concurrent.atomic.AtomicLong;

public final class Util {
    private static final AtomicLong MILLIS = new AtomicLong(1_000_000L);

    private Util() {
    }

    public static long getMillis() {
        return MILLIS.get();
    }

    public static void advanceMillis(long millis) {
        MILLIS.addAndGet(millis);
    }
}
