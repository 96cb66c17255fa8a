/*
 * Converts JourneyTotals to and from an NBT compound that has one named field per counter and a
 * nested compound of ticks per dimension. write stores every field. read fills any missing field
 * with zero. read returns empty when the JourneyTotals constructor throws
 * IllegalArgumentException, so a rejected tag yields no totals instead of an exception.
 */
package com.pelrolin.diariodoaventureiro.persistence;

import com.pelrolin.diariodoaventureiro.data.JourneyTotals;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/** NBT codec for the cached totals of all completed days. */
final class JourneyTotalsNbtCodec {
    /**
     * Key of the nested compound that maps each dimension id to its played ticks; write and read
     * share it.
     */
    private static final String DIMENSION_TICKS = "dimension_ticks";

    private JourneyTotalsNbtCodec() {
    }

    static CompoundTag write(JourneyTotals totals) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("blocks_broken", totals.blocksBroken());
        tag.putLong("blocks_placed", totals.blocksPlaced());
        tag.putLong("creatures_defeated", totals.creaturesDefeated());
        tag.putDouble("damage_caused", totals.damageCaused());
        tag.putDouble("damage_received", totals.damageReceived());
        tag.putDouble("distance_travelled", totals.distanceTravelled());
        tag.putLong("items_collected", totals.itemsCollected());
        tag.putLong("items_crafted", totals.itemsCrafted());
        tag.putLong("experience_points", totals.experiencePoints());
        tag.putLong("deaths", totals.deaths());
        tag.putLong("played_ticks", totals.playedTicks());
        CompoundTag dimensions = new CompoundTag();
        // Each dimension id becomes a key of the nested compound holding its tick count, and
        // entries are added in key order.
        totals.dimensionTicks().entrySet().stream().sorted(Map.Entry.comparingByKey())
                .forEach(entry -> dimensions.putLong(entry.getKey(), entry.getValue()));
        tag.put(DIMENSION_TICKS, dimensions);
        tag.putInt("completed_days", totals.completedDays());
        tag.putInt("active_days", totals.activeDays());
        return tag;
    }

    static Optional<JourneyTotals> read(CompoundTag tag) {
        // A missing or non-compound dimension_ticks entry reads as an empty compound, which gives
        // an empty dimension map.
        CompoundTag dimensionTag = tag.getCompoundOrEmpty(DIMENSION_TICKS);
        Map<String, Long> dimensions = new HashMap<>();
        // A value that is not a long reads as -1 so the totals are rejected
        for (String key : dimensionTag.keySet()) {
            dimensions.put(key, dimensionTag.getLongOr(key, -1L));
        }
        try {
            // Each missing counter defaults to zero instead of failing the read, so only the
            // constructor's own checks can reject the tag, such as the -1 that comes from a
            // non-long dimension value.
            return Optional.of(new JourneyTotals(
                    tag.getLongOr("blocks_broken", 0L), tag.getLongOr("blocks_placed", 0L),
                    tag.getLongOr("creatures_defeated", 0L), tag.getDoubleOr("damage_caused", 0.0),
                    tag.getDoubleOr("damage_received", 0.0), tag.getDoubleOr("distance_travelled", 0.0),
                    tag.getLongOr("items_collected", 0L), tag.getLongOr("items_crafted", 0L),
                    tag.getLongOr("experience_points", 0L), tag.getLongOr("deaths", 0L),
                    tag.getLongOr("played_ticks", 0L), dimensions,
                    tag.getIntOr("completed_days", 0), tag.getIntOr("active_days", 0)));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }
}
