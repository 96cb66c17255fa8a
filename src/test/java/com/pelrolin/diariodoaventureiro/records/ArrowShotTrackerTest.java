package com.pelrolin.diariodoaventureiro.records;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class ArrowShotTrackerTest {
    private static final UUID SHOOTER = UUID.randomUUID();
    private static final String WORLD = "minecraft:overworld";
    private static final String COW = "minecraft:cow";

    private final ArrowShotTracker tracker = new ArrowShotTracker();

    private boolean register(UUID arrow) {
        // Every shot starts at (1, 64, 1); impacts land at (4, 68, 13), so the distance is sqrt(9
        // + 16 + 144) = 13.
        return tracker.register(arrow, SHOOTER, 1, 64, 1, WORLD, "minecraft:arrow");
    }

    private UUID shot() {
        UUID arrow = UUID.randomUUID();
        assertTrue(register(arrow));
        return arrow;
    }

    private Optional<ArrowShotTracker.EligibleImpact> hit(UUID arrow, UUID shooter, String world, boolean valid, String target) {
        return tracker.consumeImpact(arrow, shooter, 4, 68, 13, world, valid, target);
    }

    @Test
    void impactReportsDistanceAndMetadataOnlyOnce() {
        UUID arrow = shot();
        // A valid impact removes the shot, so the second hit finds nothing and no shots remain
        // active.
        ArrowShotTracker.EligibleImpact impact = hit(arrow, SHOOTER, WORLD, true, COW).orElseThrow();
        assertEquals(13.0, impact.distance(), 1e-9);
        assertEquals(WORLD, impact.dimensionId());
        assertEquals(Map.of("projectile", "minecraft:arrow", "target", COW), impact.metadata());
        assertEquals(Optional.empty(), hit(arrow, SHOOTER, WORLD, true, COW));
        assertEquals(0, tracker.activeShotCount());
    }

    @Test
    void ineligibleImpactsAreRefused() {
        // Refused: another shooter, another dimension, an invalid hit, a blank target, a
        // non-finite coordinate, and an unknown or null arrow. Each case uses a fresh shot.
        assertEquals(Optional.empty(), hit(shot(), UUID.randomUUID(), WORLD, true, COW));
        assertEquals(Optional.empty(), hit(shot(), SHOOTER, "minecraft:the_nether", true, COW));
        assertEquals(Optional.empty(), hit(shot(), SHOOTER, WORLD, false, COW));
        assertEquals(Optional.empty(), hit(shot(), SHOOTER, WORLD, true, " "));
        assertEquals(Optional.empty(), tracker.consumeImpact(shot(), SHOOTER, Double.NaN, 0, 0, WORLD, true, COW));
        assertEquals(Optional.empty(), hit(UUID.randomUUID(), SHOOTER, WORLD, true, COW));
        assertEquals(Optional.empty(), hit(null, SHOOTER, WORLD, true, COW));
    }

    @Test
    void registerRefusesInvalidAndDuplicateShotsAndForgetDropsOne() {
        UUID arrow = shot();
        // Refused at registration: a duplicate arrow, null ids, a non-finite coordinate, an empty
        // dimension and a projectile id over 256 characters. Only the first shot stays.
        assertFalse(register(arrow));
        assertFalse(tracker.register(null, SHOOTER, 0, 0, 0, WORLD, COW));
        assertFalse(tracker.register(UUID.randomUUID(), null, 0, 0, 0, WORLD, COW));
        assertFalse(tracker.register(UUID.randomUUID(), SHOOTER, 0, Double.POSITIVE_INFINITY, 0, WORLD, COW));
        assertFalse(tracker.register(UUID.randomUUID(), SHOOTER, 0, 0, 0, "", COW));
        assertFalse(tracker.register(UUID.randomUUID(), SHOOTER, 0, 0, 0, WORLD, "a".repeat(257)));
        assertEquals(1, tracker.activeShotCount());
        tracker.forget(arrow);
        assertEquals(Optional.empty(), hit(arrow, SHOOTER, WORLD, true, COW));
    }

    @Test
    void capEvictsTheOldestShot() {
        // One registration past MAX_ACTIVE_SHOTS drops only the oldest; the second oldest still
        // hits, so eviction goes by registration order, one shot at a time.
        UUID oldest = shot();
        UUID second = shot();
        for (int i = 2; i < ArrowShotTracker.MAX_ACTIVE_SHOTS; i++) shot();
        UUID newest = shot();
        assertEquals(ArrowShotTracker.MAX_ACTIVE_SHOTS, tracker.activeShotCount());
        assertEquals(Optional.empty(), hit(oldest, SHOOTER, WORLD, true, COW));
        assertTrue(hit(second, SHOOTER, WORLD, true, COW).isPresent());
        assertTrue(hit(newest, SHOOTER, WORLD, true, COW).isPresent());
    }
}
