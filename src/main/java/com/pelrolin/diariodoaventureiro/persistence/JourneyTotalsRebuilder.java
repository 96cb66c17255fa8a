package com.pelrolin.diariodoaventureiro.persistence;

import com.pelrolin.diariodoaventureiro.data.JourneyTotals;

import java.io.IOException;
import java.util.Optional;

/** Sums the stored history into journey totals, for worlds saved before the totals were kept. */
public final class JourneyTotalsRebuilder {
    private JourneyTotalsRebuilder() {
    }

    public static Optional<JourneyTotals> rebuild(HistoryPageStore store) {
        JourneyTotals totals = JourneyTotals.empty();
        try {
            for (HistoryPageStore.StoredDay day : store.readAllInOrder()) {
                totals = totals.addCompleted(day.snapshot());
            }
        } catch (IOException | IllegalArgumentException exception) {
            return Optional.empty();
        }
        return Optional.of(totals);
    }
}
