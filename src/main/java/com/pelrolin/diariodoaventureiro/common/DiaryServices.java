package com.pelrolin.diariodoaventureiro.common;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

/** Server-instance-scoped service registry for singleplayer servers. */
public final class DiaryServices {
    /**
     * Weak keys let an entry disappear once its server is no longer referenced elsewhere.
     */
    private static final Map<MinecraftServer, DiaryService> SERVICES = new WeakHashMap<>();

    private DiaryServices() {
    }

    public static Optional<DiaryService> get(MinecraftServer server) {
        if (server == null || !server.isSingleplayer()) {
            return Optional.empty();
        }
        // Creates the service lazily on first request, so any get after stop maps a fresh one.
        return Optional.of(SERVICES.computeIfAbsent(server, DiaryService::new));
    }

    public static void start(MinecraftServer server) {
        get(server);
    }

    public static void stop(MinecraftServer server) {
        // Shuts the service down only if one was mapped.
        DiaryService service = SERVICES.remove(server);
        if (service != null) {
            service.shutdown();
        }
    }

    public static void discard(MinecraftServer server) {
        // Removes without shutdown, dropping any service recreated after stop.
        SERVICES.remove(server);
    }
}
