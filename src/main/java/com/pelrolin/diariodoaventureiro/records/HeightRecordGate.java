/*
 * Blocks height records after an upward jump that is not ordinary movement. It remembers the
 * height before the jump and rejects every position above it until the feet return to that level.
 */
package com.pelrolin.diariodoaventureiro.records;

/** Prevents non-ordinary vertical transitions from becoming altitude records. */
public final class HeightRecordGate {
    /**
     * Null means no limit is currently active.
     */
    private Double blockedAboveY;

    public void reanchorAfterDiscontinuity(double previousY, double targetY) {
        if (!Double.isFinite(previousY) || !Double.isFinite(targetY)
                || targetY <= previousY) return;
        // Repeated jumps keep the lowest starting height, so jumps from 70 and then from 120 leave
        // the limit at 70. Level or downward moves are ignored.
        blockedAboveY = blockedAboveY == null
                ? previousY : Math.min(blockedAboveY, previousY);
    }

    public boolean allows(double feetY) {
        if (!Double.isFinite(feetY)) return false;
        if (blockedAboveY == null) return true;
        // Reaching the limit or going below it clears the limit, so later climbs count again.
        if (feetY <= blockedAboveY) {
            blockedAboveY = null;
            return true;
        }
        return false;
    }
}
