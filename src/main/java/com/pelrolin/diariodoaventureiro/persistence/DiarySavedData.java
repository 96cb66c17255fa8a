/*
 * Keeps the adventure diary's world-wide state as Minecraft saved data: the running day (period,
 * day number, record id, stats), history counters, cached journey totals, a two-step day rollover,
 * global records and the last announced summary. The codec maps a CompoundTag through fromTag and
 * toTag, and fromTag clamps and checks each field, marking the data dirty when an older schema or
 * unusable totals must be rewritten. A rollover is beginFinalization followed by
 * completeFinalization, which promotes the pending target to the active day. Totals grow only
 * through accumulateCompletedDay in strict ordinal order, and only after replaceJourneyTotals has
 * finished any rebuild a load asked for.
 */
package com.pelrolin.diariodoaventureiro.persistence;

import com.pelrolin.diariodoaventureiro.data.ActiveDayStats;
import com.pelrolin.diariodoaventureiro.data.DailySnapshot;
import com.pelrolin.diariodoaventureiro.data.JourneyTotals;
import com.pelrolin.diariodoaventureiro.records.DiaryRecords;
import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class DiarySavedData extends SavedData {
    public static final int SCHEMA_VERSION = 4;
    /**
     * Stored under the diariodoaventureiro:diary_core id, with the no-argument constructor as the
     * fresh-world factory and codec() for loading and saving.
     */
    public static final SavedDataType<DiarySavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("diariodoaventureiro", "diary_core"),
            DiarySavedData::new,
            codec());

    /**
     * fromTag resets this to the current version even for older tags, so the next save writes the
     * upgraded layout.
     */
    private int schemaVersion = SCHEMA_VERSION;
    private boolean initialized;
    private int activeWorldPeriod;
    private long activeDayNumber = 1L;
    /**
     * A fresh instance already holds a valid UUID, and initialize and completeFinalization each
     * replace it with a new one.
     */
    private String activeRecordId = UUID.randomUUID().toString();
    private ActiveDayStats activeStats = new ActiveDayStats();
    /**
     * This counter and nextHistoryOrdinal are kept within 0..HistoryPageStore.MAX_DAYS by every
     * setter and on load.
     */
    private int storedDayCount;
    private int nextHistoryOrdinal;
    private JourneyTotals completedJourneyTotals = JourneyTotals.empty();
    // Data saved before schema 4 must rebuild totals before this cache can be trusted.
    private boolean journeyTotalsRebuildComplete = true;
    /**
     * The only ordinal accumulateCompletedDay will add next; lower ones are treated as already
     * counted.
     */
    private int journeyTotalsNextOrdinal;
    /**
     * The three pending fields mean something only while this is true, and toTag writes them only
     * then.
     */
    private boolean pendingFinalization;
    private int pendingHistoryOrdinal;
    private int pendingTargetWorldPeriod;
    private long pendingTargetDayNumber;
    private DiaryRecords globalRecords = new DiaryRecords();
    private DailySnapshot latestCompletedSummary;
    /**
     * An empty id means nothing has been announced, and toTag then omits both announcement keys.
     */
    private String lastAnnouncedRecordId = "";
    private long lastAnnouncedDayNumber;

    public static Codec<DiarySavedData> codec() {
        // Decoding a CompoundTag runs fromTag and encoding runs toTag, so all validation lives in
        // those two methods.
        return CompoundTag.CODEC.xmap(DiarySavedData::fromTag, DiarySavedData::toTag);
    }

    public void initialize(int worldPeriod, long dayNumber) {
        // Runs once per saved instance because the flag is persisted, so a reloaded world keeps
        // its running day. Example: initialize(0, 0) starts day 1 because of the max.
        if (initialized) return;
        initialized = true;
        activeWorldPeriod = worldPeriod;
        activeDayNumber = Math.max(1L, dayNumber);
        activeRecordId = UUID.randomUUID().toString();
        activeStats = new ActiveDayStats();
        markChanged();
    }

    /**
     * Changes only the period, keeping day number, id and stats, and marks dirty only on a real
     * change.
     */
    public void reanchor(int worldPeriod) {
        if (activeWorldPeriod != worldPeriod) {
            activeWorldPeriod = worldPeriod;
            markChanged();
        }
    }

    /**
     * Records the rollover target while the active day keeps running until completeFinalization;
     * the day number is raised to at least 1.
     */
    public void beginFinalization(int historyOrdinal, int targetWorldPeriod, long targetDayNumber) {
        pendingFinalization = true;
        pendingHistoryOrdinal = historyOrdinal;
        pendingTargetWorldPeriod = targetWorldPeriod;
        pendingTargetDayNumber = Math.max(1L, targetDayNumber);
        markChanged();
    }

    /**
     * Must follow beginFinalization, because the target is copied from the pending fields, which
     * are zero before that call and after this one. The new day gets a fresh id and empty stats.
     */
    public void completeFinalization(int storedDays, int nextOrdinal) {
        activeWorldPeriod = pendingTargetWorldPeriod;
        activeDayNumber = pendingTargetDayNumber;
        activeRecordId = UUID.randomUUID().toString();
        activeStats = new ActiveDayStats();
        // Example: storedDays of -3 becomes 0, and values above MAX_DAYS become MAX_DAYS.
        storedDayCount = Math.clamp(storedDays, 0, HistoryPageStore.MAX_DAYS);
        nextHistoryOrdinal = Math.clamp(nextOrdinal, 0, HistoryPageStore.MAX_DAYS);
        pendingFinalization = false;
        pendingHistoryOrdinal = 0;
        pendingTargetWorldPeriod = 0;
        pendingTargetDayNumber = 0L;
        markChanged();
    }

    /**
     * Brings the counters in line with the history store, marking dirty only when the clamped
     * values differ, so repeated calls with the same numbers force no save.
     */
    public void reconcileHistory(int storedDays, int nextOrdinal) {
        int validCount = Math.clamp(storedDays, 0, HistoryPageStore.MAX_DAYS);
        int validNext = Math.clamp(nextOrdinal, 0, HistoryPageStore.MAX_DAYS);
        if (storedDayCount != validCount || nextHistoryOrdinal != validNext) {
            storedDayCount = validCount;
            nextHistoryOrdinal = validNext;
            markChanged();
        }
    }

    public boolean needsJourneyTotalsRebuild() {
        return !journeyTotalsRebuildComplete;
    }

    public JourneyTotals completedJourneyTotals() {
        return completedJourneyTotals;
    }

    /**
     * Built from a fresh activeSnapshot on each call, so it includes the running day without
     * storing it in completedJourneyTotals.
     */
    public JourneyTotals journeyTotalsWithCurrent() {
        return completedJourneyTotals.includeCurrent(activeSnapshot());
    }

    public int journeyTotalsNextOrdinal() {
        return journeyTotalsNextOrdinal;
    }

    /**
     * Ends a pending rebuild; after this, accumulateCompletedDay no longer throws for that reason.
     */
    public void replaceJourneyTotals(JourneyTotals totals, int nextOrdinal) {
        if (totals == null || nextOrdinal < 0 || nextOrdinal > HistoryPageStore.MAX_DAYS) {
            throw new IllegalArgumentException("invalid rebuilt journey totals");
        }
        completedJourneyTotals = totals;
        journeyTotalsNextOrdinal = nextOrdinal;
        journeyTotalsRebuildComplete = true;
        markChanged();
    }

    /**
     * Replaying a counted day returns false instead of adding it twice, while skipping ahead
     * throws. Example: with next ordinal 5, ordinal 3 returns false, 5 is added and next becomes
     * 6, and 7 throws.
     */
    public boolean accumulateCompletedDay(DailySnapshot snapshot, int ordinal) {
        if (!journeyTotalsRebuildComplete) {
            throw new IllegalStateException("journey totals rebuild is incomplete");
        }
        if (ordinal < journeyTotalsNextOrdinal) {
            return false;
        }
        if (ordinal != journeyTotalsNextOrdinal) {
            throw new IllegalStateException("journey totals ordinal is out of order");
        }
        completedJourneyTotals = completedJourneyTotals.addCompleted(snapshot);
        journeyTotalsNextOrdinal = ordinal + 1;
        markChanged();
        return true;
    }

    public DailySnapshot activeSnapshot() {
        // The snapshot pairs the live stats with the current id, day number and period.
        return activeStats.snapshot(activeRecordId, activeDayNumber, activeWorldPeriod);
    }

    public void rememberCompletedSummary(DailySnapshot snapshot) {
        latestCompletedSummary = snapshot;
        markChanged();
    }

    public Optional<DailySnapshot> latestCompletedSummary() {
        return Optional.ofNullable(latestCompletedSummary);
    }

    /**
     * Returns true only when the stored pair changes; a malformed id, a day below 1 or the same id
     * and day as last time leave state untouched.
     */
    public boolean markSummaryAnnounced(String recordId, long dayNumber) {
        if (!isValidUuid(recordId) || dayNumber < 1L) return false;
        if (recordId.equals(lastAnnouncedRecordId) && dayNumber == lastAnnouncedDayNumber) return false;
        lastAnnouncedRecordId = recordId;
        lastAnnouncedDayNumber = dayNumber;
        markChanged();
        return true;
    }

    public void markChanged() {
        // Skips setDirty when the data is already dirty.
        if (!isDirty()) {
            setDirty();
        }
    }

    public boolean initialized() { return initialized; }
    public int activeWorldPeriod() { return activeWorldPeriod; }
    public long activeDayNumber() { return activeDayNumber; }
    public String activeRecordId() { return activeRecordId; }
    /**
     * Returns the live object, so changes made through it are not tracked here and the caller has
     * to call markChanged.
     */
    public ActiveDayStats activeStats() { return activeStats; }
    public int storedDayCount() { return storedDayCount; }
    public int nextHistoryOrdinal() { return nextHistoryOrdinal; }
    public boolean pendingFinalization() { return pendingFinalization; }
    public int pendingHistoryOrdinal() { return pendingHistoryOrdinal; }
    public int pendingTargetWorldPeriod() { return pendingTargetWorldPeriod; }
    public long pendingTargetDayNumber() { return pendingTargetDayNumber; }
    public DiaryRecords globalRecords() { return globalRecords; }

    static DiarySavedData fromTag(CompoundTag tag) {
        DiarySavedData data = new DiarySavedData();
        // A missing schema_version counts as 1, and smaller values are raised to 1.
        int sourceSchemaVersion = Math.max(1, tag.getIntOr("schema_version", 1));
        data.schemaVersion = SCHEMA_VERSION;
        data.initialized = tag.getBooleanOr("initialized", false);
        data.activeWorldPeriod = tag.getIntOr("active_world_period", 0);
        data.activeDayNumber = Math.max(1L, tag.getLongOr("active_day_number", 1L));
        data.activeRecordId = validUuidOrNew(tag.getStringOr("active_record_id", ""));
        data.activeStats = DiaryNbtCodec.readStats(tag.getCompoundOrEmpty("active_stats"));
        data.storedDayCount = Math.clamp(tag.getIntOr("stored_day_count", 0), 0, HistoryPageStore.MAX_DAYS);
        data.nextHistoryOrdinal = Math.clamp(tag.getIntOr("next_history_ordinal", 0), 0, HistoryPageStore.MAX_DAYS);
        // Cached totals are accepted only from a schema 4 or newer tag flagged complete, with
        // totals that parse and an in-range ordinal; in every other case a rebuild is required.
        if (sourceSchemaVersion >= 4 && tag.getBooleanOr("journey_totals_rebuild_complete", false)) {
            Optional<JourneyTotals> totals = JourneyTotalsNbtCodec.read(
                    tag.getCompoundOrEmpty("completed_journey_totals"));
            int totalsNextOrdinal = tag.getIntOr("journey_totals_next_ordinal", -1);
            if (totals.isPresent() && totalsNextOrdinal >= 0 && totalsNextOrdinal <= HistoryPageStore.MAX_DAYS) {
                data.completedJourneyTotals = totals.orElseThrow();
                data.journeyTotalsNextOrdinal = totalsNextOrdinal;
                data.journeyTotalsRebuildComplete = true;
            } else {
                data.completedJourneyTotals = JourneyTotals.empty();
                data.journeyTotalsNextOrdinal = 0;
                data.journeyTotalsRebuildComplete = false;
                // Needed because the version check at the end only dirties older schemas, and this
                // reset must still be saved for a current-schema tag with bad totals.
                data.setDirty();
            }
        } else {
            data.completedJourneyTotals = JourneyTotals.empty();
            data.journeyTotalsNextOrdinal = 0;
            data.journeyTotalsRebuildComplete = false;
        }
        data.pendingFinalization = tag.getBooleanOr("pending_finalization", false);
        // Clamped to one below MAX_DAYS, unlike the two history counters.
        data.pendingHistoryOrdinal = Math.clamp(tag.getIntOr("pending_history_ordinal", 0), 0, HistoryPageStore.MAX_DAYS - 1);
        // Falls back to the active values read above, which is the case for any tag saved with no
        // rollover pending, since toTag omits these keys then.
        data.pendingTargetWorldPeriod = tag.getIntOr("pending_target_world_period", data.activeWorldPeriod);
        data.pendingTargetDayNumber = Math.max(1L, tag.getLongOr("pending_target_day_number", data.activeDayNumber));
        data.globalRecords = RecordNbtCodec.read(tag.getCompoundOrEmpty("global_records"));
        // A missing or unreadable summary becomes null, which latestCompletedSummary exposes as an
        // empty Optional.
        data.latestCompletedSummary = DiaryNbtCodec.readSnapshot(tag.getCompoundOrEmpty("latest_completed_summary")).orElse(null);
        data.lastAnnouncedRecordId = validUuidOrEmpty(tag.getStringOr("last_announced_record_id", ""));
        // The day number is read only when a valid id survived; otherwise it stays 0 to match the
        // empty id.
        data.lastAnnouncedDayNumber = data.lastAnnouncedRecordId.isEmpty()
                ? 0L
                : Math.max(1L, tag.getLongOr("last_announced_day_number", 1L));
        if (sourceSchemaVersion < SCHEMA_VERSION) data.setDirty();
        return data;
    }

    CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("schema_version", schemaVersion);
        tag.putBoolean("initialized", initialized);
        tag.putInt("active_world_period", activeWorldPeriod);
        tag.putLong("active_day_number", activeDayNumber);
        tag.putString("active_record_id", activeRecordId);
        tag.put("active_stats", DiaryNbtCodec.writeStats(activeStats));
        tag.putInt("stored_day_count", storedDayCount);
        tag.putInt("next_history_ordinal", nextHistoryOrdinal);
        tag.putBoolean("journey_totals_rebuild_complete", journeyTotalsRebuildComplete);
        // With a rebuild pending, totals and ordinal are left out, and the false flag makes the
        // next load ask for the rebuild again.
        if (journeyTotalsRebuildComplete) {
            tag.putInt("journey_totals_next_ordinal", journeyTotalsNextOrdinal);
            tag.put("completed_journey_totals", JourneyTotalsNbtCodec.write(completedJourneyTotals));
        }
        tag.putBoolean("pending_finalization", pendingFinalization);
        if (pendingFinalization) {
            tag.putInt("pending_history_ordinal", pendingHistoryOrdinal);
            tag.putInt("pending_target_world_period", pendingTargetWorldPeriod);
            tag.putLong("pending_target_day_number", pendingTargetDayNumber);
        }
        tag.put("global_records", RecordNbtCodec.write(globalRecords));
        if (latestCompletedSummary != null) {
            tag.put("latest_completed_summary", DiaryNbtCodec.writeSnapshot(latestCompletedSummary));
        }
        if (!lastAnnouncedRecordId.isEmpty()) {
            tag.putString("last_announced_record_id", lastAnnouncedRecordId);
            tag.putLong("last_announced_day_number", lastAnnouncedDayNumber);
        }
        return tag;
    }

    private static String validUuidOrNew(String value) {
        // Round-tripping through UUID normalises the text, so an id written in uppercase hex is
        // stored in lowercase.
        return isValidUuid(value) ? UUID.fromString(value).toString() : UUID.randomUUID().toString();
    }

    private static String validUuidOrEmpty(String value) {
        return isValidUuid(value) ? UUID.fromString(value).toString() : "";
    }

    /**
     * A null string and a malformed one both count as invalid rather than throwing.
     */
    private static boolean isValidUuid(String value) {
        try {
            UUID.fromString(value);
            return true;
        } catch (IllegalArgumentException | NullPointerException exception) {
            return false;
        }
    }
}
