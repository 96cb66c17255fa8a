/*
 * Chooses the dimension id with the most played ticks from a per-dimension tick map; it falls back
 * to the overworld id when the map is null or has no positive entry.
 */
package com.pelrolin.diariodoaventureiro.data;

import java.util.Map;

/** Picks the dimension where most of a span of time was played. */
public final class DimensionTimeRules {
    private static final String DEFAULT_DIMENSION = "minecraft:overworld";

    private DimensionTimeRules() {
    }

    public static String primaryDimension(Map<String, Long> ticks) {
        if (ticks == null) {
            return DEFAULT_DIMENSION;
        }
        String best = null;
        long bestTicks = 0L;
        for (Map.Entry<String, Long> entry : ticks.entrySet()) {
            String dimensionId = entry.getKey();
            Long value = entry.getValue();
            if (dimensionId == null || value == null || value <= 0L) {
                continue;
            }
            // Ties go to the id that sorts first, so {"b":5,"a":5} gives "a" whatever the map's
            // iteration order.
            if (best == null || value > bestTicks
                    || (value == bestTicks && dimensionId.compareTo(best) < 0)) {
                best = dimensionId;
                bestTicks = value;
            }
        }
        return best == null ? DEFAULT_DIMENSION : best;
    }
}
