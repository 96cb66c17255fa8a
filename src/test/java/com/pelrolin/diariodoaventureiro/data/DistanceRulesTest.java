package com.pelrolin.diariodoaventureiro.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrolin.diariodoaventureiro.data.DistanceRules.Evaluation;
import org.junit.jupiter.api.Test;

class DistanceRulesTest {
    private static final Evaluation IGNORED = new Evaluation(0.0D, false);
    private static final Evaluation DISCONTINUITY = new Evaluation(0.0D, true);

    @Test
    void acceptsTheEuclideanDistanceUpToThirtyTwoBlocks() {
        assertEquals(13.0D, DistanceRules.acceptedDistance(3.0D, 4.0D, -12.0D, false), 1e-9);
        assertEquals(new Evaluation(32.0D, false), DistanceRules.evaluate(0.0D, -32.0D, 0.0D, false));
        assertEquals(IGNORED, DistanceRules.evaluate(0.0D, 0.0D, 0.0D, false));
    }

    @Test
    void resetSampleCountsNothingAndIsNoDiscontinuity() {
        assertEquals(IGNORED, DistanceRules.evaluate(3.0D, 4.0D, 0.0D, true));
        assertEquals(IGNORED, DistanceRules.evaluate(500.0D, 0.0D, 0.0D, true));
    }

    @Test
    void moreThanThirtyTwoBlocksInOneTickIsADiscontinuity() {
        assertEquals(DISCONTINUITY, DistanceRules.evaluate(32.001D, 0.0D, 0.0D, false));
        // Each axis is below the limit, the combined movement is not.
        assertEquals(DISCONTINUITY, DistanceRules.evaluate(20.0D, 20.0D, 20.0D, false));
        // Finite deltas whose square overflows are still a discontinuity.
        assertEquals(DISCONTINUITY, DistanceRules.evaluate(1e200D, 0.0D, 0.0D, false));
        assertEquals(0.0D, DistanceRules.acceptedDistance(0.0D, 100.0D, 0.0D, false));
    }

    @Test
    void nonFiniteDeltasAreIgnoredWithoutDiscontinuity() {
        assertEquals(IGNORED, DistanceRules.evaluate(Double.NaN, 0.0D, 0.0D, false));
        assertEquals(IGNORED, DistanceRules.evaluate(0.0D, Double.POSITIVE_INFINITY, 0.0D, false));
        assertEquals(IGNORED, DistanceRules.evaluate(0.0D, 0.0D, Double.NEGATIVE_INFINITY, false));
    }
}
