/*
 * Immutable snapshot of one record: a finite value, the positive day it was set on, a dimension id
 * and at most eight metadata entries. The compact constructor throws on bad input, so callers such
 * as DiaryRecords.consider validate first.
 */
package com.pelrolin.diariodoaventureiro.records;

import java.util.Map;
import java.util.Objects;

public record GlobalRecord(
        double value,
        long dayNumber,
        String dimensionId,
        Map<String, String> metadata) {
    public static final int MAX_METADATA_ENTRIES = 8;

    public GlobalRecord {
        if (!Double.isFinite(value)) {
            throw new IllegalArgumentException("value must be finite");
        }
        if (dayNumber < 1L) {
            throw new IllegalArgumentException("dayNumber must be positive");
        }
        dimensionId = Objects.requireNonNull(dimensionId, "dimensionId");
        // The copy is unmodifiable and detached from the caller's map. The size limit is checked
        // on that copy.
        metadata = Map.copyOf(Objects.requireNonNull(metadata, "metadata"));
        if (metadata.size() > MAX_METADATA_ENTRIES) {
            throw new IllegalArgumentException("too many metadata entries");
        }
    }
}
