/*
 * Converts day statistics and daily snapshots to and from NBT compound tags and keeps no state of
 * its own. writeStats stores each counter under a fixed key, plus a nested tag of tick counts per
 * dimension. readStats reverses this, defaulting missing keys to zero and filtering the dimension
 * keys. A snapshot is stored as its id, day number and world period, plus a nested stats tag built
 * by writeStats, so readSnapshot can reuse readStats and turn the result into a snapshot.
 */
package com.pelrolin.diariodoaventureiro.persistence;

import com.pelrolin.diariodoaventureiro.data.ActiveDayStats;
import com.pelrolin.diariodoaventureiro.data.DailySnapshot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

/** Pure NBT codec for stored day stats and daily snapshots. */
final class DiaryNbtCodec {
    /**
     * Key shared by writeStats and readStats for the nested map of ticks per dimension.
     */
    private static final String DIMENSION_TICKS = "dimension_ticks";

    private DiaryNbtCodec() {
    }

    static CompoundTag writeStats(ActiveDayStats stats) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("blocks_broken", stats.blocksBroken());
        tag.putLong("blocks_placed", stats.blocksPlaced());
        tag.putLong("creatures_defeated", stats.creaturesDefeated());
        tag.putDouble("damage_caused", stats.damageCaused());
        tag.putDouble("damage_received", stats.damageReceived());
        tag.putDouble("distance_travelled", stats.distanceTravelled());
        tag.putLong("items_collected", stats.itemsCollected());
        tag.putLong("items_crafted", stats.itemsCrafted());
        tag.putLong("experience_points", stats.experiencePoints());
        tag.putLong("deaths", stats.deaths());
        tag.putLong("played_ticks", stats.playedTicks());
        CompoundTag dimensions = new CompoundTag();
        // Sorting by key means the same stats always produce the same key order when written.
        stats.dimensionTicks().entrySet().stream().sorted(Map.Entry.comparingByKey())
                .forEach(entry -> dimensions.putLong(entry.getKey(), entry.getValue()));
        tag.put(DIMENSION_TICKS, dimensions);
        return tag;
    }

    static ActiveDayStats readStats(CompoundTag tag) {
        Map<String, Long> dimensions = new LinkedHashMap<>();
        // A missing entry, or one that is not a compound, yields an empty tag, which reads as no
        // time spent in any dimension.
        CompoundTag dimensionTag = tag.getCompoundOrEmpty(DIMENSION_TICKS);
        // Only well-formed dimension ids are kept, and at most 128 of them
        dimensionTag.keySet().stream().sorted().filter(key -> key.length() <= 256 && Identifier.tryParse(key) != null)
                .limit(ActiveDayStats.MAX_DIMENSIONS).forEach(key -> dimensions.put(key, dimensionTag.getLongOr(key, 0L)));
        // Any counter key missing from the tag reads as zero, so a tag written with fewer keys
        // still restores.
        return ActiveDayStats.restore(
                tag.getLongOr("blocks_broken", 0), tag.getLongOr("blocks_placed", 0),
                tag.getLongOr("creatures_defeated", 0), tag.getDoubleOr("damage_caused", 0.0),
                tag.getDoubleOr("damage_received", 0.0), tag.getDoubleOr("distance_travelled", 0.0),
                tag.getLongOr("items_collected", 0), tag.getLongOr("items_crafted", 0),
                tag.getLongOr("experience_points", 0), tag.getLongOr("deaths", 0),
                tag.getLongOr("played_ticks", 0), dimensions
        );
    }

    static CompoundTag writeSnapshot(DailySnapshot snapshot) {
        CompoundTag tag = new CompoundTag();
        tag.putString("record_id", snapshot.recordId());
        tag.putLong("day_number", snapshot.dayNumber());
        tag.putInt("world_period", snapshot.worldPeriod());
        // Rebuilding an ActiveDayStats from the snapshot's fields makes the nested stats tag share
        // writeStats's layout exactly, which is the layout readSnapshot later parses with
        // readStats.
        ActiveDayStats stats = ActiveDayStats.restore(
                snapshot.blocksBroken(), snapshot.blocksPlaced(), snapshot.creaturesDefeated(),
                snapshot.damageCaused(), snapshot.damageReceived(), snapshot.distanceTravelled(),
                snapshot.itemsCollected(), snapshot.itemsCrafted(), snapshot.experiencePoints(),
                snapshot.deaths(), snapshot.playedTicks(), snapshot.dimensionTicks()
        );
        tag.put("stats", writeStats(stats));
        tag.putString("primary_dimension", snapshot.primaryDimension());
        return tag;
    }

    static Optional<DailySnapshot> readSnapshot(CompoundTag tag) {
        try {
            ActiveDayStats stats = readStats(tag.getCompoundOrEmpty("stats"));
            // The day number is clamped to at least 1: a stored 0 or -3 becomes 1, and a missing
            // key also gives 1.
            return Optional.of(stats.snapshot(tag.getStringOr("record_id", ""),
                    Math.max(1, tag.getLongOr("day_number", 1)), tag.getIntOr("world_period", 0)));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }
}
