package com.pelrolin.diariodoaventureiro.records;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class ArrowShotTrackerTest {
    private static final UUID SHOOTER = UUID.randomUUID();
    private static final String OVERWORLD = "minecraft:overworld";
    private static final String COW = "minecraft:cow";

    private final ArrowShotTracker tracker = new ArrowShotTracker();

    private boolean register(UUID arrow) {
        return tracker.register(arrow, SHOOTER, 1.0D, 64.0D, 1.0D, OVERWORLD, "minecraft:arrow");
    }

    private UUID shot() {
        UUID arrow = UUID.randomUUID();
        assertTrue(register(arrow));
        return arrow;
    }

    private Optional<ArrowShotTracker.EligibleImpact> hit(
            UUID arrow, UUID shooter, String dimension, boolean validTarget, String targetType) {
        return tracker.consumeImpact(arrow, shooter, 4.0D, 68.0D, 13.0D, dimension, validTarget, targetType);
    }

    @Test
    void impactReportsDistanceAndMetadataOnlyOnce() {
        UUID arrow = shot();
        ArrowShotTracker.EligibleImpact impact = hit(arrow, SHOOTER, OVERWORLD, true, COW).orElseThrow();
        assertEquals(13.0D, impact.distance(), 1e-9);
        assertEquals(OVERWORLD, impact.dimensionId());
        assertEquals(Map.of("projectile", "minecraft:arrow", "target", COW), impact.metadata());
        assertEquals(Optional.empty(), hit(arrow, SHOOTER, OVERWORLD, true, COW));
        assertEquals(0, tracker.activeShotCount());
    }

    @Test
    void ineligibleImpactsAreRefused() {
        assertEquals(Optional.empty(), hit(shot(), UUID.randomUUID(), OVERWORLD, true, COW));
        assertEquals(Optional.empty(), hit(shot(), SHOOTER, "minecraft:the_nether", true, COW));
        assertEquals(Optional.empty(), hit(shot(), SHOOTER, OVERWORLD, false, COW));
        assertEquals(Optional.empty(), hit(shot(), SHOOTER, OVERWORLD, true, " "));
        assertEquals(Optional.empty(),
                tracker.consumeImpact(shot(), SHOOTER, Double.NaN, 0, 0, OVERWORLD, true, COW));
        assertEquals(Optional.empty(), hit(UUID.randomUUID(), SHOOTER, OVERWORLD, true, COW));
        assertEquals(Optional.empty(), hit(null, SHOOTER, OVERWORLD, true, COW));
    }

    @Test
    void registerRefusesInvalidAndDuplicateShotsAndForgetDropsOne() {
        UUID arrow = shot();
        assertFalse(register(arrow));
        assertFalse(tracker.register(null, SHOOTER, 0, 0, 0, OVERWORLD, "minecraft:arrow"));
        assertFalse(tracker.register(UUID.randomUUID(), null, 0, 0, 0, OVERWORLD, "minecraft:arrow"));
        assertFalse(tracker.register(UUID.randomUUID(), SHOOTER, 0, Double.POSITIVE_INFINITY, 0, OVERWORLD, "minecraft:arrow"));
        assertFalse(tracker.register(UUID.randomUUID(), SHOOTER, 0, 0, 0, "", "minecraft:arrow"));
        assertFalse(tracker.register(UUID.randomUUID(), SHOOTER, 0, 0, 0, OVERWORLD, "a".repeat(257)));
        assertEquals(1, tracker.activeShotCount());
        tracker.forget(arrow);
        assertEquals(Optional.empty(), hit(arrow, SHOOTER, OVERWORLD, true, COW));
    }

    @Test
    void capEvictsTheOldestShot() {
        UUID oldest = shot();
        UUID second = shot();
        for (int i = 2; i < ArrowShotTracker.MAX_ACTIVE_SHOTS; i++) shot();
        assertEquals(ArrowShotTracker.MAX_ACTIVE_SHOTS, tracker.activeShotCount());
        UUID newest = shot();
        assertEquals(ArrowShotTracker.MAX_ACTIVE_SHOTS, tracker.activeShotCount());
        assertEquals(Optional.empty(), hit(oldest, SHOOTER, OVERWORLD, true, COW));
        assertTrue(hit(second, SHOOTER, OVERWORLD, true, COW).isPresent());
        assertTrue(hit(newest, SHOOTER, OVERWORLD, true, COW).isPresent());
    }
}
