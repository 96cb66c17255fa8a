/*
 * Holds one process-wide gameplay flag in an AtomicBoolean, so any thread can read or set it; the
 * server-stopped handler clears it.
 */
package com.pelrolin.diariodoaventureiro.common;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ClientSessionActivity {
    private static final AtomicBoolean ACTIVE_GAMEPLAY = new AtomicBoolean();

    private ClientSessionActivity() {
    }

    public static boolean isActiveGameplay() {
        return ACTIVE_GAMEPLAY.get();
    }

    public static void setActiveGameplay(boolean active) {
        ACTIVE_GAMEPLAY.set(active);
    }
}
