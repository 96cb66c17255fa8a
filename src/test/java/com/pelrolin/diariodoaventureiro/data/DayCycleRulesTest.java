package com.pelrolin.diariodoaventureiro.data;

import static com.pelrolin.diariodoaventureiro.data.DayCycleRules.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelrolin.diariodoaventureiro.data.DayCycleRules.Decision;
import org.junit.jupiter.api.Test;

class DayCycleRulesTest {
    @Test
    void samePeriodKeepsTheDayAndAnEarlierPeriodOnlyMovesTheAnchor() {
        assertEquals(new Decision(NONE, 5, 12, 0), DayCycleRules.evaluate(5, 5, 12));
        assertEquals(new Decision(REANCHOR, 2, 12, 0), DayCycleRules.evaluate(5, 2, 12));
    }

    @Test
    void laterPeriodFinalizesAndCountsSkippedPeriods() {
        assertEquals(new Decision(FINALIZE, 6, 13, 0), DayCycleRules.evaluate(5, 6, 12));
        assertEquals(new Decision(FINALIZE, 9, 16, 3), DayCycleRules.evaluate(5, 9, 12));
        long span = (long) Integer.MAX_VALUE - Integer.MIN_VALUE;
        assertEquals(new Decision(FINALIZE, Integer.MAX_VALUE, 1 + span, span - 1),
                DayCycleRules.evaluate(Integer.MIN_VALUE, Integer.MAX_VALUE, 1), "no int overflow");
    }

    @Test
    void nextDayNumberSaturatesAtLongMax() {
        assertEquals(new Decision(FINALIZE, 10, Long.MAX_VALUE, 4), DayCycleRules.evaluate(5, 10, Long.MAX_VALUE - 2));
    }
}
