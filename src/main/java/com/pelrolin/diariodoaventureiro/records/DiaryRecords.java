/*
 * Keeps the best value ever seen for maximum damage, maximum height and longest arrow hit,
 * together with the day, dimension and metadata where each was set. The three public consider
 * methods all pass through one private consider. It validates the input, compares it with the
 * current holder, replaces that holder only on a strict improvement and reports whether it did.
 * The getters return each slot as an Optional that stays empty until the first accepted value.
 */
package com.pelrolin.diariodoaventureiro.records;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class DiaryRecords {
    /**
     * Each slot stays null until it accepts its first value.
     */
    private GlobalRecord maximumDamage;
    private GlobalRecord maximumHeight;
    private GlobalRecord longestArrowHit;

    public boolean considerMaximumDamage(
            double value, long dayNumber, String dimensionId, Map<String, String> metadata) {
        return consider(
                RecordKind.MAXIMUM_DAMAGE, value, dayNumber, dimensionId, metadata);
    }

    public boolean considerMaximumHeight(
            double value, long dayNumber, String dimensionId, Map<String, String> metadata) {
        return consider(
                RecordKind.MAXIMUM_HEIGHT, value, dayNumber, dimensionId, metadata);
    }

    public boolean considerLongestArrowHit(
            double value, long dayNumber, String dimensionId, Map<String, String> metadata) {
        return consider(
                RecordKind.LONGEST_ARROW_HIT, value, dayNumber, dimensionId, metadata);
    }

    public Optional<GlobalRecord> maximumDamage() {
        return Optional.ofNullable(maximumDamage);
    }

    public Optional<GlobalRecord> maximumHeight() {
        return Optional.ofNullable(maximumHeight);
    }

    public Optional<GlobalRecord> longestArrowHit() {
        return Optional.ofNullable(longestArrowHit);
    }

    private boolean consider(
            RecordKind kind,
            double value,
            long dayNumber,
            String dimensionId,
            Map<String, String> metadata) {
        // These checks cover everything GlobalRecord's constructor would throw on, plus identifier
        // syntax and metadata lengths. Bad input therefore returns false instead of throwing.
        if (!validValue(kind, value) || dayNumber < 1L
                || dimensionId == null || dimensionId.length() > 256
                || Identifier.tryParse(dimensionId) == null
                || !validMetadata(metadata)) return false;
        GlobalRecord current = current(kind);
        // An equal value does not replace the holder, so the first day to reach a value keeps the
        // record. With a current value of 12.0, offering 12.0 again returns false.
        if (current != null && value <= current.value()) return false;
        GlobalRecord replacement = new GlobalRecord(
                value, dayNumber, dimensionId, metadata);
        switch (kind) {
            case MAXIMUM_DAMAGE -> maximumDamage = replacement;
            case MAXIMUM_HEIGHT -> maximumHeight = replacement;
            case LONGEST_ARROW_HIT -> longestArrowHit = replacement;
        }
        return true;
    }

    private GlobalRecord current(RecordKind kind) {
        return switch (kind) {
            case MAXIMUM_DAMAGE -> maximumDamage;
            case MAXIMUM_HEIGHT -> maximumHeight;
            case LONGEST_ARROW_HIT -> longestArrowHit;
        };
    }

    private static boolean validValue(RecordKind kind, double value) {
        if (!Double.isFinite(value)) return false;
        // Unlike the damage and distance records, a negative height is a
        // legitimate player position and must not be rejected.
        return kind == RecordKind.MAXIMUM_HEIGHT || value >= 0D;
    }

    private static boolean validMetadata(Map<String, String> metadata) {
        // Rejecting null keys and values here matters because Map.copyOf in GlobalRecord would
        // throw on them. Values may be empty, but keys may not be blank.
        if (metadata == null || metadata.size() > GlobalRecord.MAX_METADATA_ENTRIES) return false;
        return metadata.entrySet().stream().allMatch(entry -> entry.getKey() != null
                && !entry.getKey().isBlank() && entry.getKey().length() <= 64
                && entry.getValue() != null && entry.getValue().length() <= 256);
    }

    private enum RecordKind {
        MAXIMUM_DAMAGE,
        MAXIMUM_HEIGHT,
        LONGEST_ARROW_HIT
    }
}
