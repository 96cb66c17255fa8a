package com.pelrolin.diariodoaventureiro.records;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HeightRecordGateTest {
    @Test
    void upwardDiscontinuityBlocksUntilThePlayerIsBackAtThePreJumpLevel() {
        HeightRecordGate gate = new HeightRecordGate();
        assertTrue(gate.allows(300.0D));
        gate.reanchorAfterDiscontinuity(64.0D, 250.0D);
        assertFalse(gate.allows(250.0D));
        assertFalse(gate.allows(64.5D));
        assertTrue(gate.allows(64.0D));
        assertTrue(gate.allows(250.0D), "coming back down lifts the block");
    }

    @Test
    void repeatedDiscontinuitiesKeepTheLowestLevel() {
        HeightRecordGate gate = new HeightRecordGate();
        gate.reanchorAfterDiscontinuity(64.0D, 250.0D);
        gate.reanchorAfterDiscontinuity(200.0D, 320.0D);
        assertFalse(gate.allows(100.0D));
        gate.reanchorAfterDiscontinuity(10.0D, 100.0D);
        assertFalse(gate.allows(40.0D));
        assertTrue(gate.allows(10.0D));
    }

    @Test
    void downwardLevelAndNonFiniteJumpsDoNotBlock() {
        HeightRecordGate gate = new HeightRecordGate();
        gate.reanchorAfterDiscontinuity(200.0D, 20.0D);
        gate.reanchorAfterDiscontinuity(80.0D, 80.0D);
        gate.reanchorAfterDiscontinuity(Double.NaN, 300.0D);
        gate.reanchorAfterDiscontinuity(10.0D, Double.POSITIVE_INFINITY);
        assertTrue(gate.allows(319.0D));
    }

    @Test
    void nonFiniteHeightIsNeverAllowedAndDoesNotLiftTheBlock() {
        HeightRecordGate gate = new HeightRecordGate();
        assertFalse(gate.allows(Double.NaN));
        gate.reanchorAfterDiscontinuity(64.0D, 250.0D);
        assertFalse(gate.allows(Double.NEGATIVE_INFINITY));
        assertFalse(gate.allows(100.0D));
    }
}
