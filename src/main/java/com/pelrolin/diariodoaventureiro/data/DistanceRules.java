/*
 * Turns one tick's movement delta into a distance to record, and flags a discontinuity when the
 * jump is too large to count as travel.
 */
package com.pelrolin.diariodoaventureiro.data;

public final class DistanceRules {
    public static final double MAX_BLOCKS_PER_TICK = 32.0D;

    private static final double MAX_DISTANCE_SQUARED = MAX_BLOCKS_PER_TICK * MAX_BLOCKS_PER_TICK;

    private DistanceRules() {
    }

    public static double acceptedDistance(double deltaX, double deltaY, double deltaZ, boolean resetSample) {
        return evaluate(deltaX, deltaY, deltaZ, resetSample).distance();
    }

    public static Evaluation evaluate(
            double deltaX,
            double deltaY,
            double deltaZ,
            boolean resetSample
    ) {
        // A reset, or any non-finite component, records nothing and is not flagged as a
        // discontinuity.
        if (resetSample || !Double.isFinite(deltaX) || !Double.isFinite(deltaY) || !Double.isFinite(deltaZ)) {
            return new Evaluation(0.0D, false);
        }
        double squared = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
        // The squared length is compared with 32 * 32 = 1024 so no square root is needed. Delta
        // (30, 0, 20) gives 1300 and is rejected, as is a sum that overflows to infinity.
        if (!Double.isFinite(squared) || squared > MAX_DISTANCE_SQUARED) {
            return new Evaluation(0.0D, true);
        }
        return new Evaluation(squared <= 0.0D ? 0.0D : Math.sqrt(squared), false);
    }

    public record Evaluation(double distance, boolean discontinuity) {
    }
}
