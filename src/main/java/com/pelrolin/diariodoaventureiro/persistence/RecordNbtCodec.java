/*
 * Saves the three global records of DiaryRecords into NBT as one nested compound per record that
 * is present. It restores them by passing each stored compound back through the matching consider
 * method of a fresh DiaryRecords. A record absent from the tag is never offered to the new
 * DiaryRecords. Whether a restored value is kept depends on DiaryRecords' own checks.
 */
package com.pelrolin.diariodoaventureiro.persistence;

import com.pelrolin.diariodoaventureiro.records.DiaryRecords;
import com.pelrolin.diariodoaventureiro.records.GlobalRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/** NBT codec for the world's global records. */
final class RecordNbtCodec {
    /**
     * Top-level keys, one per record; write and read must use the same three.
     */
    private static final String MAXIMUM_DAMAGE = "maximum_damage";
    private static final String MAXIMUM_HEIGHT = "maximum_height";
    private static final String LONGEST_ARROW_HIT = "longest_arrow_hit";

    private RecordNbtCodec() {
    }

    static CompoundTag write(DiaryRecords records) {
        CompoundTag tag = new CompoundTag();
        writeRecord(tag, MAXIMUM_DAMAGE, records.maximumDamage());
        writeRecord(tag, MAXIMUM_HEIGHT, records.maximumHeight());
        writeRecord(tag, LONGEST_ARROW_HIT, records.longestArrowHit());
        return tag;
    }

    static DiaryRecords read(CompoundTag tag) {
        DiaryRecords records = new DiaryRecords();
        // Each read is guarded by contains, so a missing record is never offered; otherwise the
        // defaults below would pass NaN, day 0 and an empty dimension.
        if (tag.contains(MAXIMUM_DAMAGE)) {
            CompoundTag entry = tag.getCompoundOrEmpty(MAXIMUM_DAMAGE);
            records.considerMaximumDamage(value(entry), dayNumber(entry), dimensionId(entry), metadata(entry));
        }
        if (tag.contains(MAXIMUM_HEIGHT)) {
            CompoundTag entry = tag.getCompoundOrEmpty(MAXIMUM_HEIGHT);
            records.considerMaximumHeight(value(entry), dayNumber(entry), dimensionId(entry), metadata(entry));
        }
        if (tag.contains(LONGEST_ARROW_HIT)) {
            CompoundTag entry = tag.getCompoundOrEmpty(LONGEST_ARROW_HIT);
            records.considerLongestArrowHit(value(entry), dayNumber(entry), dimensionId(entry), metadata(entry));
        }
        return records;
    }

    private static void writeRecord(CompoundTag tag, String key, Optional<GlobalRecord> record) {
        // An empty Optional writes nothing, and read then skips that key entirely.
        record.ifPresent(value -> {
            CompoundTag entry = new CompoundTag();
            entry.putDouble("value", value.value());
            entry.putLong("day_number", value.dayNumber());
            entry.putString("dimension", value.dimensionId());
            CompoundTag metadata = new CompoundTag();
            // Metadata entries are stored as strings in key order inside a nested compound under
            // the key metadata.
            value.metadata().entrySet().stream().sorted(Map.Entry.comparingByKey())
                    .forEach(item -> metadata.putString(item.getKey(), item.getValue()));
            entry.put("metadata", metadata);
            tag.put(key, entry);
        });
    }

    private static double value(CompoundTag entry) {
        // A missing or non-numeric value becomes NaN instead of 0.0, so it cannot be confused with
        // a stored zero.
        return entry.getDoubleOr("value", Double.NaN);
    }

    private static long dayNumber(CompoundTag entry) {
        return entry.getLongOr("day_number", 0L);
    }

    private static String dimensionId(CompoundTag entry) {
        return entry.getStringOr("dimension", "");
    }

    private static Map<String, String> metadata(CompoundTag entry) {
        CompoundTag metadataTag = entry.getCompoundOrEmpty("metadata");
        // A value that is not a string stays null so DiaryRecords rejects the whole record
        Map<String, String> metadata = new HashMap<>();
        for (String key : metadataTag.keySet()) {
            metadata.put(key, metadataTag.getStringOr(key, null));
        }
        return metadata;
    }
}
