package com.pelrolin.diariodoaventureiro.data;

import static com.pelrolin.diariodoaventureiro.data.DistanceRules.evaluate;
import static org.junit.jupiter.api.Assertions.*;

import com.pelrolin.diariodoaventureiro.data.DistanceRules.Evaluation;
import org.junit.jupiter.api.Test;

class DistanceRulesTest {
    private static final Evaluation IGNORED = new Evaluation(0.0, false);
    private static final Evaluation JUMP = new Evaluation(0.0, true);

    @Test
    void acceptsTheEuclideanDistanceUpToThirtyTwoBlocks() {
        assertEquals(13.0, DistanceRules.acceptedDistance(3, 4, -12, false), 1e-9);
        assertEquals(new Evaluation(32.0, false), evaluate(0, -32, 0, false));
        assertEquals(IGNORED, evaluate(0, 0, 0, false));
    }

    @Test
    void moreThanThirtyTwoBlocksInOneTickIsADiscontinuityUnlessTheSampleIsReset() {
        assertEquals(JUMP, evaluate(32.001, 0, 0, false));
        assertEquals(JUMP, evaluate(20, 20, 20, false), "each axis is below the limit, the movement is not");
        assertEquals(JUMP, evaluate(1e200, 0, 0, false), "a square that overflows");
        assertEquals(IGNORED, evaluate(500, 0, 0, true));
    }

    @Test
    void nonFiniteDeltasAreIgnoredWithoutDiscontinuity() {
        assertEquals(IGNORED, evaluate(Double.NaN, 0, 0, false));
        assertEquals(IGNORED, evaluate(0, Double.POSITIVE_INFINITY, 0, false));
        assertEquals(IGNORED, evaluate(0, 0, Double.NEGATIVE_INFINITY, false));
    }
}
