/*
 * Tracks one world's adventure diary on the server, for the single-player host only: it adds the
 * host's per-day activity into DiarySavedData, detects when the overworld day timeline rolls over,
 * and closes finished days into HistoryPageStore. Block and death events are queued and checked on
 * the next tick by processPendingActions, and each is credited only if it still belongs to the
 * active day's record id. Nearly every entry point first calls synchronizeDay, which refuses to
 * count anything while journey totals need rebuilding or an interrupted finalization cannot be
 * recovered. Finalization saves a pending marker before appending, so a crash mid-append is
 * completed later by recoverPendingFinalization. The request methods build owner-only snapshots of
 * summaries, history pages, day details, totals and records.
 */
package com.pelrolin.diariodoaventureiro.common;

import com.pelrolin.diariodoaventureiro.DiarioDoAventureiro;
import com.pelrolin.diariodoaventureiro.data.ActiveDayStats;
import com.pelrolin.diariodoaventureiro.data.DailySnapshot;
import com.pelrolin.diariodoaventureiro.data.DayCycleRules;
import com.pelrolin.diariodoaventureiro.data.DistanceRules;
import com.pelrolin.diariodoaventureiro.data.JourneyTotals;
import com.pelrolin.diariodoaventureiro.network.DiaryNetwork;
import com.pelrolin.diariodoaventureiro.persistence.DiarySavedData;
import com.pelrolin.diariodoaventureiro.persistence.HistoryPageStore;
import com.pelrolin.diariodoaventureiro.persistence.JourneyTotalsRebuilder;
import com.pelrolin.diariodoaventureiro.presentation.DiaryDayDetailsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.DiaryRecordsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot;
import com.pelrolin.diariodoaventureiro.presentation.HistoryPageSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.JourneyTotalsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules;
import com.pelrolin.diariodoaventureiro.records.ArrowShotTracker;
import com.pelrolin.diariodoaventureiro.records.GlobalRecord;
import com.pelrolin.diariodoaventureiro.records.HeightRecordGate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.timeline.Timeline;
import net.minecraft.world.timeline.Timelines;

public final class DiaryService {
    private final MinecraftServer server;
    private final DiarySavedData savedData;
    private final HistoryPageStore historyStore;
    /**
     * Keyed by dimension plus position, so the same coordinates in two dimensions stay separate;
     * filled by queue methods and emptied in processPendingActions.
     */
    private final Map<BlockKey, PendingBlock> pendingBreaks = new HashMap<>();
    private final Map<BlockKey, PendingBlock> pendingPlacements = new HashMap<>();
    private final Map<UUID, PendingDeath> pendingDeaths = new HashMap<>();
    /**
     * Pickups already counted in the current tick; cleared at the start of every tick, so
     * duplicates are only suppressed within one tick.
     */
    private final Set<PickupFingerprint> pickupFingerprints = new HashSet<>();
    private final ArrowShotTracker arrowShots = new ArrowShotTracker();
    private final HeightRecordGate heightRecordGate = new HeightRecordGate();
    /**
     * Last sampled owner position and dimension; null means the next tick starts a fresh sample
     * and counts no distance.
     */
    private Vec3 lastPosition;
    private ResourceKey<Level> lastDimension;
    private boolean resetMovementSample = true;
    /**
     * Shared by the capacity check, finalization and recovery so each failure is logged once until
     * a later success clears it.
     */
    private boolean recoveryFailureLogged;

    /**
     * Order matters: the history index is recovered and reconciled before totals are rebuilt, and
     * pending finalization and day sync run only if totals are usable, otherwise the service stays
     * inert until a rebuild succeeds.
     */
    DiaryService(MinecraftServer server) {
        this.server = server;
        this.savedData = server.getDataStorage().computeIfAbsent(DiarySavedData.TYPE);
        this.historyStore = new HistoryPageStore(server.getWorldPath(LevelResource.DATA));
        HistoryPageStore.RecoveryIndex index = historyStore.recoverIndex();
        savedData.reconcileHistory(index.storedDayCount(), index.nextOrdinal());
        boolean totalsReady = rebuildJourneyTotalsIfNeeded(index);
        int currentPeriod = currentWorldPeriod();
        // The day number is seeded from the world period, e.g. period 5 gives day 6, and period 0
        // or a negative period gives day 1.
        savedData.initialize(currentPeriod, initialDayNumber(currentPeriod));
        if (totalsReady) {
            recoverPendingFinalization();
            synchronizeDay();
        }
        DiarioDoAventureiro.LOGGER.info("Diary core ready for journal day {} with {} stored days", savedData.activeDayNumber(), savedData.storedDayCount());
    }

    public void tick() {
        // Cleared before any early return, so the pickup set never carries entries across ticks
        // even while the diary is blocked.
        pickupFingerprints.clear();
        if (savedData.needsJourneyTotalsRebuild()) {
            resetMovementAnchor();
            return;
        }
        if (savedData.pendingFinalization() && !recoverPendingFinalization()) {
            resetMovementAnchor();
            return;
        }
        // Queued events are resolved before the day is synchronized, so events from the last tick
        // of a day are still credited to that day before it can roll over.
        processPendingActions();
        if (!synchronizeDay()) {
            resetMovementAnchor();
            return;
        }

        Optional<ServerPlayer> owner = ownerPlayer();
        // With no owner online, a paused server or the client out of active gameplay, the anchor
        // is dropped so the gap is never counted as distance.
        if (owner.isEmpty() || server.isPaused() || !ClientSessionActivity.isActiveGameplay()) {
            resetMovementAnchor();
            return;
        }
        ServerPlayer player = owner.get();
        if (player.isSpectator()) {
            // Spectator time counts no ticks or distance, but the position is kept so the height
            // gate can be reanchored.
            observeIneligiblePosition(player);
            return;
        }

        String dimensionId = player.level().dimension().identifier().toString();
        ActiveDayStats stats = savedData.activeStats();
        // Played time is credited per dimension even on a tick that only re-seeds the movement
        // sample.
        stats.addPlayedTick(dimensionId);
        Vec3 position = player.position();
        ResourceKey<Level> dimension = player.level().dimension();
        // A fresh sample is forced after any reset or dimension change, since coordinate deltas
        // across dimensions are meaningless.
        boolean reset = resetMovementSample
            || lastPosition == null
            || lastDimension == null
            || !lastDimension.equals(dimension);
        if (!reset) {
            DistanceRules.Evaluation movement = DistanceRules.evaluate(
                position.x - lastPosition.x,
                position.y - lastPosition.y,
                position.z - lastPosition.z,
                false
            );
            // A discontinuity adds no distance and no height record; the height gate is reanchored
            // from the old height to the new one instead.
            if (movement.discontinuity()) {
                heightRecordGate.reanchorAfterDiscontinuity(lastPosition.y, position.y);
            } else {
                stats.addDistance(movement.distance());
                considerHeightRecord(position.y, dimensionId);
            }
        }
        lastPosition = position;
        lastDimension = dimension;
        resetMovementSample = false;
        // Marked every active tick because the played-tick counter changed even when no distance
        // was added.
        savedData.markChanged();
    }

    public boolean isOwner(ServerPlayer player) {
        // Ownership means being the single-player host; other players on the same server are never
        // counted.
        return server.isSingleplayerOwner(player.nameAndId());
    }

    public void addBlocksBroken(long amount) {
        // When the day cannot be synchronized the amount is dropped, not deferred; the other add
        // methods behave the same way.
        if (!synchronizeDay()) return;
        savedData.activeStats().addBlocksBroken(amount);
        savedData.markChanged();
    }

    public void addBlocksPlaced(long amount) {
        if (!synchronizeDay()) return;
        savedData.activeStats().addBlocksPlaced(amount);
        savedData.markChanged();
    }

    public boolean isDamageCausedByOwner(Entity responsible, LivingEntity target) {
        // Excludes the owner hurting itself.
        return responsible instanceof ServerPlayer player && isOwner(player) && target != player;
    }

    public void recordDamageCaused(double amount, LivingEntity target) {
        // NaN, infinite, zero and negative amounts are ignored, so they can reach neither the
        // daily total nor the maximum-damage record.
        if (!Double.isFinite(amount) || amount <= 0.0D || !synchronizeDay()) return;
        savedData.activeStats().addDamageCaused(amount);
        String dimensionId = target.level().dimension().identifier().toString();
        String targetType = entityTypeId(target);
        savedData.globalRecords().considerMaximumDamage(
            amount,
            savedData.activeDayNumber(),
            dimensionId,
            Map.of("target", targetType)
        );
        savedData.markChanged();
    }

    public void addDamageReceived(double amount) {
        if (!synchronizeDay()) return;
        savedData.activeStats().addDamageReceived(amount);
        savedData.markChanged();
    }

    public void addItemsCrafted(long amount) {
        if (!synchronizeDay()) return;
        savedData.activeStats().addItemsCrafted(amount);
        savedData.markChanged();
    }

    public void addExperiencePoints(long amount) {
        if (!synchronizeDay()) return;
        savedData.activeStats().addExperiencePoints(amount);
        savedData.markChanged();
    }

    public void recordPickup(UUID itemEntityId, int originalCount, int remainingCount) {
        if (!synchronizeDay()) return;
        // Counts the items actually taken, e.g. original 64 and remaining 60 gives 4; a negative
        // difference is clamped to 0 and ignored.
        int collected = Math.max(0, originalCount - remainingCount);
        if (collected <= 0) return;
        PickupFingerprint fingerprint = new PickupFingerprint(itemEntityId, originalCount, remainingCount);
        // Identical reports for the same item entity and counts within one tick are counted once,
        // because the set rejects the duplicate.
        if (pickupFingerprints.add(fingerprint)) {
            savedData.activeStats().addItemsCollected(collected);
            savedData.markChanged();
        }
    }

    public void queueBlockBreak(ServerLevel level, BlockPos position, Block originalBlock) {
        if (!synchronizeDay()) return;
        // Positions are made immutable so a mutable BlockPos changed later by the caller cannot
        // alter the map key.
        BlockKey key = new BlockKey(level.dimension(), position.immutable());
        // putIfAbsent keeps the first block seen at a position this tick; the break is counted
        // later only if that block is gone.
        pendingBreaks.putIfAbsent(key, new PendingBlock(level, position.immutable(), originalBlock, savedData.activeRecordId()));
    }

    public void queueBlockPlacement(ServerLevel level, BlockPos position, Block placedBlock) {
        if (!synchronizeDay()) return;
        BlockKey key = new BlockKey(level.dimension(), position.immutable());
        // put lets the last placement at a position win; it is counted later only if that block is
        // still there.
        pendingPlacements.put(key, new PendingBlock(level, position.immutable(), placedBlock, savedData.activeRecordId()));
    }

    public void queueDeath(LivingEntity target, boolean playerDeath, boolean defeatedByPlayer) {
        if (!synchronizeDay()) return;
        // One entry per entity UUID, so several death events for the same entity in a tick count
        // once.
        pendingDeaths.putIfAbsent(
            target.getUUID(),
            new PendingDeath(target, playerDeath, defeatedByPlayer, savedData.activeRecordId())
        );
    }

    /**
     * Applies when the teleported entity is the owner, the owner's vehicle, or something carrying
     * the owner.
     */
    public void resetMovementFor(Entity teleportedEntity, double previousY, double targetY) {
        Optional<ServerPlayer> owner = ownerPlayer();
        if (owner.isPresent()) {
            ServerPlayer player = owner.get();
            if (
                teleportedEntity == player
                || player.getVehicle() == teleportedEntity
                || teleportedEntity.hasPassenger(player)
            ) {
                // The last sampled height is preferred as the starting point of the jump;
                // previousY is used only when no sample exists yet.
                double legitimateY = lastPosition == null ? previousY : lastPosition.y;
                heightRecordGate.reanchorAfterDiscontinuity(legitimateY, targetY);
                // Dropping the anchor keeps the teleport jump from being counted as travelled
                // distance.
                resetMovementAnchor();
            }
        }
    }

    public void resetMovementFor(ServerPlayer player) {
        if (isOwner(player)) {
            // Without a previous sample there is no height to reanchor from, so only the anchor is
            // reset.
            if (lastPosition != null) {
                heightRecordGate.reanchorAfterDiscontinuity(lastPosition.y, player.getY());
            }
            resetMovementAnchor();
        }
    }

    public void registerArrow(AbstractArrow arrow, ServerPlayer shooter) {
        // Only the owner's arrows in a server level are tracked, with their origin, dimension and
        // entity type, for later impact distance.
        if (!isOwner(shooter) || !(arrow.level() instanceof ServerLevel)) {
            return;
        }
        Vec3 origin = arrow.position();
        arrowShots.register(
            arrow.getUUID(),
            shooter.getUUID(),
            origin.x,
            origin.y,
            origin.z,
            arrow.level().dimension().identifier().toString(),
            entityTypeId(arrow)
        );
    }

    public void recordArrowImpact(AbstractArrow arrow, EntityHitResult hitResult) {
        if (!synchronizeDay()) {
            // The arrow is forgotten on every early exit so the tracker does not keep its shot.
            arrowShots.forget(arrow.getUUID());
            return;
        }
        Optional<ServerPlayer> owner = ownerPlayer();
        if (owner.isEmpty()) {
            arrowShots.forget(arrow.getUUID());
            return;
        }
        Entity target = hitResult.getEntity();
        // Players, armor stands, non-living entities and entities already dead are passed to the
        // tracker as invalid targets.
        boolean validTarget = target instanceof LivingEntity living
            && !(target instanceof Player)
            && !(target instanceof ArmorStand)
            && living.isAlive();
        Vec3 impact = hitResult.getLocation();
        arrowShots.consumeImpact(
            arrow.getUUID(),
            owner.get().getUUID(),
            impact.x,
            impact.y,
            impact.z,
            arrow.level().dimension().identifier().toString(),
            validTarget,
            entityTypeId(target)
        ).ifPresent(eligible -> {
            // The tracker returns a value only for impacts it accepts; data is marked changed only
            // when the longest-hit record actually improves.
            if (savedData.globalRecords().considerLongestArrowHit(
                eligible.distance(),
                savedData.activeDayNumber(),
                eligible.dimensionId(),
                eligible.metadata()
            )) {
                savedData.markChanged();
            }
        });
    }

    public void forgetArrow(AbstractArrow arrow) {
        arrowShots.forget(arrow.getUUID());
    }

    /**
     * Forces the active day to close into the next day number, saturating at Long.MAX_VALUE, while
     * keeping the current world period; any natural rollover is applied first.
     */
    public boolean finalizeForTest() {
        if (!synchronizeDay()) return false;
        long nextDay = savedData.activeDayNumber() == Long.MAX_VALUE ? Long.MAX_VALUE : savedData.activeDayNumber() + 1L;
        return finalizeActiveDay(savedData.activeWorldPeriod(), nextDay);
    }

    public Optional<DiarySummarySnapshot> summaryForRequest(ServerPlayer player, long requestedDayNumber) {
        if (!isOwner(player) || requestedDayNumber < 0L || !synchronizeDay()) {
            return Optional.empty();
        }
        // Day 0 requests the day still in progress
        if (requestedDayNumber == 0L) {
            return Optional.of(DiarySummarySnapshot.from(savedData.activeSnapshot(), savedData.globalRecords(), false));
        }
        return savedData.latestCompletedSummary()
            .filter(snapshot -> snapshot.dayNumber() == requestedDayNumber)
            .map(snapshot -> DiarySummarySnapshot.from(snapshot, savedData.globalRecords(), true));
    }

    public Optional<HistoryPageSnapshot> historyPageForRequest(ServerPlayer player, int requestedPage) {
        // Valid pages are -1 through MAX_PAGES - 1; anything else is rejected before the store is
        // read.
        if (!isOwner(player) || requestedPage < -1 || requestedPage >= HistoryPageStore.MAX_PAGES || !synchronizeDay()) {
            return Optional.empty();
        }
        // Page -1 resolves to the last page
        int resolvedPage = requestedPage == -1
            ? Math.max(0, historyStore.totalPages() - 1)
            : requestedPage;
        return historyStore.readPage(resolvedPage).map(page -> new HistoryPageSnapshot(
            page.pageIndex(),
            page.totalPages(),
            page.storedDayCount(),
            page.days().stream().map(storedDay -> {
                var day = storedDay.snapshot();
                // Each entry's largest activity is computed from a completed-day summary, so the
                // list shows one headline activity per day.
                var activity = SummaryHighlightRules.largestActivity(DiarySummarySnapshot.from(day, true));
                return new HistoryPageSnapshot.DayEntry(
                    storedDay.ordinal(),
                    day.dayNumber(),
                    day.playedTicks(),
                    day.deaths(),
                    day.distanceTravelled(),
                    day.creaturesDefeated(),
                    day.primaryDimension(),
                    activity.kind(),
                    activity.value()
                );
            }).toList()
        ));
    }

    public Optional<DiaryDayDetailsSnapshot> dayDetailsForRequest(ServerPlayer player, int sourceOrdinal, long requestedDayNumber) {
        if (!isOwner(player) || !synchronizeDay()) {
            return Optional.empty();
        }
        DailySnapshot day;
        boolean completed;
        // Ordinal -1 is the active day, -2 the latest completed summary, otherwise a stored history entry
        if (sourceOrdinal == -1 && requestedDayNumber == 0L) {
            day = savedData.activeSnapshot();
            completed = false;
        } else if (sourceOrdinal == -2 && requestedDayNumber >= 1L) {
            Optional<DailySnapshot> latest = savedData.latestCompletedSummary()
                .filter(snapshot -> snapshot.dayNumber() == requestedDayNumber);
            if (latest.isEmpty()) return Optional.empty();
            day = latest.orElseThrow();
            completed = true;
        } else if (sourceOrdinal >= 0 && sourceOrdinal < HistoryPageStore.MAX_DAYS && requestedDayNumber >= 1L) {
            Optional<HistoryPageStore.StoredDay> stored = historyStore.readOrdinal(sourceOrdinal)
                .filter(value -> value.snapshot().dayNumber() == requestedDayNumber);
            if (stored.isEmpty()) return Optional.empty();
            day = stored.orElseThrow().snapshot();
            completed = true;
        } else {
            return Optional.empty();
        }

        // Dimensions are ordered by time spent, longest first, with ties broken alphabetically by
        // id, e.g. end 200, nether 200 and overworld 500 become overworld, end, nether.
        List<DiaryDayDetailsSnapshot.DimensionTime> dimensions = day.dimensionTicks().entrySet().stream()
            .sorted(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder())
                .thenComparing(Map.Entry.comparingByKey()))
            .map(entry -> new DiaryDayDetailsSnapshot.DimensionTime(entry.getKey(), entry.getValue()))
            .toList();
        // Sized for the three record kinds; only records set on this day's number are added.
        List<DiarySummarySnapshot.RecordHighlight> achieved = new ArrayList<>(3);
        addRecordForDay(achieved, savedData.globalRecords().maximumDamage(), DiarySummarySnapshot.RecordKind.MAXIMUM_DAMAGE, day.dayNumber());
        addRecordForDay(achieved, savedData.globalRecords().maximumHeight(), DiarySummarySnapshot.RecordKind.MAXIMUM_HEIGHT, day.dayNumber());
        addRecordForDay(achieved, savedData.globalRecords().longestArrowHit(), DiarySummarySnapshot.RecordKind.LONGEST_ARROW_HIT, day.dayNumber());
        return Optional.of(new DiaryDayDetailsSnapshot(DiarySummarySnapshot.from(day, completed), dimensions, achieved));
    }

    public Optional<JourneyTotalsSnapshot> journeyTotalsForRequest(ServerPlayer player) {
        if (!isOwner(player) || !synchronizeDay()) return Optional.empty();
        // Totals include the active day in progress as well as completed days.
        return Optional.of(JourneyTotalsSnapshot.from(savedData.journeyTotalsWithCurrent()));
    }

    public Optional<DiaryRecordsSnapshot> recordsForRequest(ServerPlayer player) {
        if (!isOwner(player) || !synchronizeDay()) return Optional.empty();
        return Optional.of(new DiaryRecordsSnapshot(
            toRecordHighlight(savedData.globalRecords().maximumDamage(), DiarySummarySnapshot.RecordKind.MAXIMUM_DAMAGE),
            toRecordHighlight(savedData.globalRecords().maximumHeight(), DiarySummarySnapshot.RecordKind.MAXIMUM_HEIGHT),
            toRecordHighlight(savedData.globalRecords().longestArrowHit(), DiarySummarySnapshot.RecordKind.LONGEST_ARROW_HIT)
        ));
    }

    public DiarySavedData state() {
        // Returns the data even when synchronization fails, so callers may see a day that is due
        // to be closed but is not yet.
        synchronizeDay();
        return savedData;
    }

    public void shutdown() {
        // Pending actions and day sync are skipped only while an interrupted finalization still
        // cannot be recovered; the save below always runs.
        if (!savedData.pendingFinalization() || recoverPendingFinalization()) {
            processPendingActions();
            synchronizeDay();
        }
        savedData.markChanged();
        server.getDataStorage().saveAndJoin();
        historyStore.clearCache();
        arrowShots.clear();
        resetMovementAnchor();
    }

    private void processPendingActions() {
        String activeRecordId = savedData.activeRecordId();
        for (PendingBlock pending : pendingBreaks.values()) {
            // A queued break counts only if it was queued under the active record id and the
            // original block is no longer at that position.
            if (pending.recordId.equals(activeRecordId) && !pending.level.getBlockState(pending.position).is(pending.expectedBlock)) {
                savedData.activeStats().addBlocksBroken(1L);
                savedData.markChanged();
            }
        }
        // Cleared whether or not entries counted, so unresolved events are dropped instead of
        // retried.
        pendingBreaks.clear();

        for (PendingBlock pending : pendingPlacements.values()) {
            if (pending.recordId.equals(activeRecordId) && pending.level.getBlockState(pending.position).is(pending.expectedBlock)) {
                savedData.activeStats().addBlocksPlaced(1L);
                savedData.markChanged();
            }
        }
        pendingPlacements.clear();

        for (PendingDeath pending : pendingDeaths.values()) {
            // A death counts only if the entity is no longer alive; one event can add both a death
            // and a defeated creature.
            if (pending.recordId.equals(activeRecordId) && !pending.target.isAlive()) {
                if (pending.playerDeath) {
                    savedData.activeStats().addDeath();
                }
                if (pending.defeatedByPlayer) {
                    savedData.activeStats().addCreatureDefeated();
                }
                savedData.markChanged();
            }
        }
        pendingDeaths.clear();
    }

    private boolean synchronizeDay() {
        if (savedData.needsJourneyTotalsRebuild()) {
            return false;
        }
        if (savedData.pendingFinalization() && !recoverPendingFinalization()) {
            return false;
        }
        int observedPeriod = currentWorldPeriod();
        DayCycleRules.Decision decision = DayCycleRules.evaluate(
            savedData.activeWorldPeriod(),
            observedPeriod,
            savedData.activeDayNumber()
        );
        // NONE keeps the day, REANCHOR moves the stored world period without closing the day, and
        // FINALIZE closes the day and opens the next.
        return switch (decision.action()) {
            case NONE -> true;
            case REANCHOR -> {
                savedData.reanchor(decision.anchorWorldPeriod());
                resetMovementAnchor();
                yield true;
            }
            case FINALIZE -> finalizeActiveDay(decision.anchorWorldPeriod(), decision.nextDayNumber());
        };
    }

    private boolean finalizeActiveDay(int targetWorldPeriod, long targetDayNumber) {
        if (savedData.pendingFinalization() && !recoverPendingFinalization()) {
            return false;
        }
        // At the history limit finalization is refused, so synchronizeDay keeps returning false
        // and no further activity is recorded.
        if (historyStore.storedDayCount() >= HistoryPageStore.MAX_DAYS || historyStore.nextOrdinal() >= HistoryPageStore.MAX_DAYS) {
            if (!recoveryFailureLogged) {
                DiarioDoAventureiro.LOGGER.error("Diary history reached its safety limit of {} days", HistoryPageStore.MAX_DAYS);
                recoveryFailureLogged = true;
            }
            return false;
        }
        int ordinal = historyStore.nextOrdinal();
        // The snapshot is taken before beginFinalization so the day being appended is the one that
        // was active.
        DailySnapshot completed = savedData.activeSnapshot();
        // Persist the pending state first so an interrupted append can be recovered
        savedData.beginFinalization(ordinal, targetWorldPeriod, targetDayNumber);
        // The pending marker is on disk before the append, so the constructor or a later call can
        // finish an interrupted append at the same ordinal.
        server.getDataStorage().saveAndJoin();
        try {
            HistoryPageStore.AppendResult result = historyStore.append(completed, ordinal);
            savedData.accumulateCompletedDay(completed, ordinal);
            savedData.rememberCompletedSummary(completed);
            savedData.completeFinalization(result.storedDayCount(), result.nextOrdinal());
            // The announcement decision is made before the save and the notification is sent only
            // after it, so a crash cannot send a notification for an unsaved day.
            boolean shouldAnnounce = savedData.markSummaryAnnounced(completed.recordId(), completed.dayNumber());
            server.getDataStorage().saveAndJoin();
            if (shouldAnnounce) {
                ownerPlayer().ifPresent(player -> DiaryNetwork.sendSummaryAvailable(player, completed));
            }
            resetMovementAnchor();
            recoveryFailureLogged = false;
            return true;
        } catch (IOException | IllegalStateException exception) {
            if (!recoveryFailureLogged) {
                DiarioDoAventureiro.LOGGER.error("Could not finalize diary day {}", savedData.activeDayNumber(), exception);
                recoveryFailureLogged = true;
            }
            return false;
        }
    }

    private boolean recoverPendingFinalization() {
        // Returns true when nothing is pending, so callers can use it as a gate.
        if (!savedData.pendingFinalization()) return true;
        try {
            DailySnapshot completed = savedData.activeSnapshot();
            // Reappends the still-active snapshot at the ordinal saved in the pending marker, so a
            // retry targets the same slot as the first attempt.
            HistoryPageStore.AppendResult result = historyStore.append(completed, savedData.pendingHistoryOrdinal());
            savedData.accumulateCompletedDay(completed, savedData.pendingHistoryOrdinal());
            savedData.rememberCompletedSummary(completed);
            savedData.completeFinalization(result.storedDayCount(), result.nextOrdinal());
            // The summary is marked announced but no notification is sent for a recovered day.
            savedData.markSummaryAnnounced(completed.recordId(), completed.dayNumber());
            server.getDataStorage().saveAndJoin();
            DiarioDoAventureiro.LOGGER.warn("Recovered an interrupted diary day finalization without replaying its notification");
            recoveryFailureLogged = false;
            return true;
        } catch (IOException | IllegalStateException exception) {
            if (!recoveryFailureLogged) {
                DiarioDoAventureiro.LOGGER.error("Could not recover interrupted diary finalization", exception);
                recoveryFailureLogged = true;
            }
            return false;
        }
    }

    private boolean rebuildJourneyTotalsIfNeeded(HistoryPageStore.RecoveryIndex index) {
        if (!savedData.needsJourneyTotalsRebuild()) {
            return true;
        }
        DiarioDoAventureiro.LOGGER.info("Migrating journey totals from {} completed diary days", index.storedDayCount());
        Optional<JourneyTotals> rebuilt = JourneyTotalsRebuilder.rebuild(historyStore);
        if (rebuilt.isEmpty()) {
            DiarioDoAventureiro.LOGGER.error("Journey totals migration stopped because the history index could not be rebuilt safely");
            // The rebuild flag stays set, so tick and synchronizeDay keep refusing to record until
            // a later start rebuilds successfully.
            return false;
        }
        savedData.replaceJourneyTotals(rebuilt.orElseThrow(), index.nextOrdinal());
        // Saved at once so the rebuilt totals survive even if the server stops before the next
        // save.
        server.getDataStorage().saveAndJoin();
        DiarioDoAventureiro.LOGGER.info("Journey totals migration completed with {} days", rebuilt.orElseThrow().completedDays());
        return true;
    }

    private Optional<ServerPlayer> ownerPlayer() {
        // Picks the first connected player that passes isOwner.
        return server.getPlayerList().getPlayers().stream().filter(this::isOwner).findFirst();
    }

    private static Optional<DiarySummarySnapshot.RecordHighlight> toRecordHighlight(
        Optional<GlobalRecord> source,
        DiarySummarySnapshot.RecordKind kind
    ) {
        return source.map(record -> new DiarySummarySnapshot.RecordHighlight(
            kind,
            record.value(),
            record.dayNumber(),
            record.dimensionId()
        ));
    }

    private static void addRecordForDay(
        List<DiarySummarySnapshot.RecordHighlight> target,
        Optional<GlobalRecord> source,
        DiarySummarySnapshot.RecordKind kind,
        long dayNumber
    ) {
        // Adds the highlight only when the global record was set on the given day.
        toRecordHighlight(source.filter(record -> record.dayNumber() == dayNumber), kind).ifPresent(target::add);
    }

    private void considerHeightRecord(double feetY, String dimensionId) {
        // The gate must allow the height first; data is marked changed only when the record is
        // actually beaten.
        if (heightRecordGate.allows(feetY) && savedData.globalRecords().considerMaximumHeight(
            feetY,
            savedData.activeDayNumber(),
            dimensionId,
            Map.of("sample", "continuous_server_position")
        )) {
            savedData.markChanged();
        }
    }

    private void observeIneligiblePosition(ServerPlayer player) {
        Vec3 position = player.position();
        // Reanchors the height gate across the ineligible stretch but keeps the position, so a
        // later reset can still use it.
        if (lastPosition != null) {
            heightRecordGate.reanchorAfterDiscontinuity(lastPosition.y, position.y);
        }
        lastPosition = position;
        lastDimension = player.level().dimension();
        // Forces the next eligible tick to start a fresh sample instead of counting distance from
        // this position.
        resetMovementSample = true;
    }

    private static String entityTypeId(Entity entity) {
        // Returns the registry id of the entity's type, such as minecraft:zombie, as used in
        // record metadata.
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
    }

    private int currentWorldPeriod() {
        // Reads the overworld day timeline's period count; getValueOrThrow throws if that timeline
        // is not registered.
        Timeline timeline = server.registryAccess()
            .lookupOrThrow(Registries.TIMELINE)
            .getValueOrThrow(Timelines.OVERWORLD_DAY);
        return timeline.getPeriodCount(server.clockManager());
    }

    private void resetMovementAnchor() {
        lastPosition = null;
        lastDimension = null;
        resetMovementSample = true;
    }
    private static long initialDayNumber(int worldPeriod) {
        // worldPeriod + 1L is done in long arithmetic, so it cannot overflow for any int period.
        return Math.max(1L, worldPeriod + 1L);
    }

    private record BlockKey(ResourceKey<Level> dimension, BlockPos position) {}
    /**
     * Keeps the level so the block can be checked again at that position on the next tick.
     */
    private record PendingBlock(ServerLevel level, BlockPos position, Block expectedBlock, String recordId) {}
    private record PendingDeath(LivingEntity target, boolean playerDeath, boolean defeatedByPlayer, String recordId) {}
    /**
     * Two reports match only when the item entity and both counts are equal.
     */
    private record PickupFingerprint(UUID itemEntityId, int originalCount, int remainingCount) {}
}
