package com.pelrolin.diariodoaventureiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiaryRecoveryTest {
    @TempDir
    Path folder;

    @Test
    void rebuildsJourneyTotalsFromTheHistoryOfAnOlderSchema() throws IOException {
        StandInGame game = new StandInGame(folder, false);
        game.play("open w", "tick", "break 1 60 1", "tick", "chat /diario finalizar_teste",
                "break 2 60 2", "break 3 60 3", "tick", "chat /diario finalizar_teste", "quit");
        Path file = folder.resolve("saves/w/data/diariodoaventureiro/diary_core.dat");
        CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        CompoundTag data = root.getCompoundOrEmpty("data");
        data.putInt("schema_version", 3);
        root.put("data", data);
        NbtIo.writeCompressed(root, file);

        String reopened = game.play("open w", "chat /diario status", "quit");
        assertTrue(reopened.contains("Dias armazenados: 2"), reopened);
        CompoundTag totals = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap())
                .getCompoundOrEmpty("data").getCompoundOrEmpty("completed_journey_totals");
        assertEquals(2, totals.getIntOr("completed_days", -1));
        assertEquals(3L, totals.getLongOr("blocks_broken", -1L));
    }

    @Test
    void recoversAnInterruptedDayEndWithoutCountingOrAnnouncingItTwice() throws IOException {
        StandInGame game = new StandInGame(folder, false);
        Path history = folder.resolve("saves/w/data/diariodoaventureiro/history");
        game.play("open w");
        Files.createDirectories(history.getParent());
        Files.writeString(history, "blocks the history folder");
        String interrupted = game.play("tick", "break 1 60 1", "tick", "time add 24000", "tick 3", "chat /diario finalizar_teste", "quit");
        assertTrue(interrupted.contains("chat error: Diário: não foi possível finalizar o dia"), interrupted);
        assertFalse(interrupted.contains("sound:"), interrupted);

        Files.delete(history);
        String recovered = game.play("open w", "tick 5", "screen", "chat /diario status", "quit");
        assertFalse(recovered.contains("sound:") || recovered.contains("summary is ready"), recovered);
        assertTrue(recovered.contains("Dia ativo: 2\nBlocos quebrados: 0"), recovered);
        assertTrue(recovered.contains("Dias armazenados: 1"), recovered);
        CompoundTag data = NbtIo.readCompressed(folder.resolve("saves/w/data/diariodoaventureiro/diary_core.dat"),
                NbtAccounter.unlimitedHeap()).getCompoundOrEmpty("data");
        assertEquals(1, data.getCompoundOrEmpty("completed_journey_totals").getIntOr("completed_days", -1));
        assertEquals(1L, data.getCompoundOrEmpty("completed_journey_totals").getLongOr("blocks_broken", -1L));
    }
}
