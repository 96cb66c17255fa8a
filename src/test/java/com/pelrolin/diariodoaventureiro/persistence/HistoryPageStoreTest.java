/*
 * Exercises HistoryPageStore on a temporary folder. Every test calls recoverIndex before using a
 * store and appends days with ordinals counting up from 0. Reading back shows pages of 32 days,
 * numbered from the oldest, with each page listing its newest day first. The tests also check four
 * things: repeating the last append changes nothing, a gap or reused ordinal throws, a fresh store
 * rebuilds its index from the files alone, and JourneyTotalsRebuilder sums stored days but gives
 * empty once the files are damaged.
 */
package com.pelrolin.diariodoaventureiro.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrolin.diariodoaventureiro.data.DailySnapshot;
import com.pelrolin.diariodoaventureiro.data.JourneyTotals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HistoryPageStoreTest {
    /**
     * JUnit supplies a new folder for each test, so stores never see another test's files.
     */
    @TempDir
    Path folder;

    @Test
    void emptyStoreOffersOnlyAnEmptyFirstPage() {
        HistoryPageStore store = new HistoryPageStore(folder);
        store.recoverIndex();

        // Even with nothing stored, page 0 is present, with no days and a page count of 0; page 1
        // is absent.
        HistoryPageStore.Page page = store.readPage(0).orElseThrow();
        assertTrue(page.days().isEmpty());
        assertEquals(0, page.totalPages());
        assertEquals(0, store.totalPages());
        assertFalse(store.readPage(1).isPresent());
    }

    @Test
    void pagesListNewestDaysFirstAcrossAPageBoundary() throws IOException {
        HistoryPageStore store = new HistoryPageStore(folder);
        store.recoverIndex();
        appendDays(store, 33);

        // With 33 days, page 1 holds only ordinal 32, the newest. Page 0 holds ordinals 31 down to
        // 0.
        HistoryPageStore.Page last = store.readPage(1).orElseThrow();
        assertEquals(List.of(32), ordinals(last));
        assertEquals(2, last.totalPages());
        assertEquals(33, last.storedDayCount());
        List<Integer> first = ordinals(store.readPage(0).orElseThrow());
        assertEquals(32, first.size());
        assertEquals(31, first.get(0));
        assertEquals(0, first.get(31));
        assertFalse(store.readPage(2).isPresent());
    }

    @Test
    void repeatedAppendIsIgnoredWhileAnOrdinalOutOfOrderIsRefused() throws IOException {
        HistoryPageStore store = new HistoryPageStore(folder);
        store.recoverIndex();
        DailySnapshot day = day(1, 100L);
        store.append(day, 0);

        // Appending the same snapshot at the same ordinal again returns AppendResult(1, 1) and
        // leaves the count at 1.
        HistoryPageStore.AppendResult repeated = store.append(day, 0);
        assertEquals(new HistoryPageStore.AppendResult(1, 1), repeated);
        // A different snapshot at the used ordinal 0 throws, and so does ordinal 2, which skips 1.
        assertThrows(IllegalStateException.class, () -> store.append(day(2, 5L), 0));
        assertThrows(IllegalStateException.class, () -> store.append(day(3, 5L), 2));
        assertEquals(1, store.storedDayCount());
    }

    @Test
    void newStoreRecoversTheIndexFromTheFiles() throws IOException {
        HistoryPageStore writer = new HistoryPageStore(folder);
        writer.recoverIndex();
        List<DailySnapshot> days = appendDays(writer, 40);

        // The reader never appended, so everything it reports comes from the files. 40 days fill
        // 32 + 8, which gives 2 pages.
        HistoryPageStore reader = new HistoryPageStore(folder);
        assertEquals(new HistoryPageStore.RecoveryIndex(40, 40), reader.recoverIndex());
        assertEquals(2, reader.totalPages());
        assertEquals(days.get(35), reader.readOrdinal(35).orElseThrow().snapshot());
        assertFalse(reader.readOrdinal(40).isPresent());
    }

    @Test
    void rebuilderSumsStoredDaysAndGivesUpOnACorruptPage() throws IOException {
        HistoryPageStore store = new HistoryPageStore(folder);
        store.recoverIndex();
        appendDays(store, 3);

        // The three days carry 100, 200 and 300 ticks, all in the overworld, which sum to 600.
        JourneyTotals totals = JourneyTotalsRebuilder.rebuild(store).orElseThrow();
        assertEquals(3, totals.completedDays());
        assertEquals(600L, totals.playedTicks());
        assertEquals(Map.of("minecraft:overworld", 600L), totals.dimensionTicks());

        // Every stored file is overwritten with three bytes. clearCache runs before the second
        // rebuild so that the rebuild meets the damaged files.
        try (Stream<Path> files = Files.walk(folder)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Files.write(file, new byte[] {1, 2, 3});
            }
        }
        store.clearCache();
        assertTrue(JourneyTotalsRebuilder.rebuild(store).isEmpty());
    }

    private static List<DailySnapshot> appendDays(HistoryPageStore store, int count) throws IOException {
        List<DailySnapshot> days = new ArrayList<>();
        for (int ordinal = 0; ordinal < count; ordinal++) {
            // Ordinal n stores day n + 1 with (n + 1) * 100 ticks; ordinal 0 gives day 1 and 100
            // ticks.
            DailySnapshot day = day(ordinal + 1L, (ordinal + 1L) * 100L);
            store.append(day, ordinal);
            days.add(day);
        }
        return days;
    }

    private static DailySnapshot day(long dayNumber, long ticks) {
        // The ticks go both into a field and into the overworld map that the rebuilder sums. The
        // random UUID makes each call a distinct snapshot.
        return new DailySnapshot(UUID.randomUUID().toString(), dayNumber, (int) dayNumber - 1,
                2L, 1L, 0L, 1.5D, 0.0D, 12.25D, 3L, 0L, 7L, 0L, ticks,
                Map.of("minecraft:overworld", ticks));
    }

    private static List<Integer> ordinals(HistoryPageStore.Page page) {
        return page.days().stream().map(HistoryPageStore.StoredDay::ordinal).toList();
    }
}
