package com.pelrolin.diariodoaventureiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiaryJobsTest {
    private static final String SOUND = "sound: minecraft:item.book.page_turn";

    @TempDir
    Path folder;

    @Test
    void countsTheDaysActivity() {
        StandInGame game = new StandInGame(folder, false);
        game.play("open w", "tick");
        boolean[] reposted = {false};
        NeoForge.EVENT_BUS.addListener((ItemEntityPickupEvent.Post event) -> {
            if (!reposted[0]) {
                reposted[0] = true;
                NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(event.getPlayer(), event.getItemEntity(), event.getOriginalStack()));
            }
        });
        String status = game.play(
                "break 1 60 1",
                "break 2 60 2", "place 2 60 2 stone",
                "place 3 70 3 oak_door oak_door",
                "pickup 5",
                "move 40 0 0", "move 3 0 4",
                "attack zombie 25", "hurt 4", "craft 2", "xp 7", "die",
                "tick",
                "chat /diario status");
        assertTrue(reposted[0]);
        assertTrue(status.contains("Blocos quebrados: 1\n"), status);
        assertTrue(status.contains("Blocos colocados: 3\n"), status);
        assertTrue(status.contains("Itens coletados: 5\n"), status);
        assertTrue(status.contains("Distância percorrida: 5.00 blocos"), status);
        assertTrue(status.contains("Criaturas derrotadas: 1\nDano causado: 25.00\nDano recebido: 4.00"), status);
        assertTrue(status.contains("Itens fabricados: 2\nXP adquirido: 7 pontos\nMortes: 1"), status);
    }

    @Test
    void endsTheDayIntoHistoryTotalsAndNotification() {
        StandInGame game = new StandInGame(folder, false);
        String end = game.play("open w", "tick", "break 1 60 1", "time add 24000", "tick 5", "screen", "chat /diario status");
        assertTrue(end.contains(SOUND), end);
        assertTrue(end.contains("HUD\n  Day 1 summary is ready\n  Press J to open the diary"), end);
        assertTrue(end.contains("Dia ativo: 2\nBlocos quebrados: 0"), end);
        assertTrue(end.contains("Dias armazenados: 1"), end);
        String totals = game.play("key J", "tick", "click History", "tick 2", "click Journey", "tick", "screen");
        assertTrue(totals.contains("Day 1 · "), totals);
        assertTrue(totals.contains("Journey Totals\n  Blocks broken\n  1\n"), totals);
    }

    @Test
    void showsTheSummaryAndItsDetails() {
        StandInGame game = new StandInGame(folder, false);
        String summary = game.play("open w", "tick", "break 1 60 1", "tick", "key J", "tick", "screen");
        assertTrue(summary.contains("Day 1 — in progress\n  Blocks broken\n  1\n"), summary);
        assertTrue(summary.contains("[Summary] (inactive)\n  [History]\n  [Records]"), summary);
        String details = game.play("click Details", "tick", "screen");
        assertTrue(details.contains("Day Details\n  Day Details\n  Day 1\n  Blocks broken: 1\n"), details);
        String closed = game.play("esc", "click Close", "screen");
        assertTrue(closed.endsWith("> screen\nHUD\n"), closed);
        // Details asked for after the shown day stopped being the latest get no answer; the next diary still shows them
        game.play("time add 24000", "tick 5", "key J", "tick", "time add 24000", "tick 5", "click Details", "tick", "esc", "key J", "tick");
        String later = game.play("click Details", "tick", "screen");
        assertTrue(later.contains("Day Details\n  Day Details\n  Day 2\n"), later);
    }

    @Test
    void pagesTheHistoryNewestFirstWithDayDetails() {
        StandInGame game = new StandInGame(folder, false);
        game.play("open w", "tick", "time add 72000", "tick");
        for (int day = 0; day < 32; day++) {
            game.play("chat /diario finalizar_teste");
        }
        String latest = game.play("tick 5", "key J", "tick", "click History", "tick 2", "screen");
        assertTrue(latest.contains("Page 2 of 2\n  Day 35 · "), latest);
        assertTrue(latest.contains("Days stored: 33"), latest);
        assertTrue(latest.contains("[« Older]\n  [Newer »] (inactive)"), latest);
        String older = game.play("click Older", "tick 2", "screen");
        assertTrue(older.contains("Page 1 of 2\n  Day 34 · "), older);
        for (int row = 0; row < 30; row++) {
            game.play("scroll 100 150 -1");
        }
        String oldest = game.play("screen");
        assertTrue(oldest.contains("Day 4 · "), oldest);
        assertTrue(oldest.contains("Day 1 · "), oldest);
        assertTrue(oldest.contains("Days not recorded: 2"), oldest);
        String details = game.play("click Day 1", "tick", "click Details", "screen");
        assertTrue(details.contains("Day Details\n  Day Details\n  Day 1\n"), details);
        // A 1600x900 window at GUI scale 3: the day's last row must still scroll into view
        game.play("esc");
        Minecraft.getInstance().gui.screen().init(Minecraft.getInstance(), 533, 300);
        for (int row = 0; row < 12; row++) {
            game.play("scroll 400 150 -1");
        }
        String lastRow = game.play("screen");
        assertTrue(lastRow.contains("Main dimension"), lastRow);
    }

    @Test
    void keepsThePersonalRecords() {
        StandInGame game = new StandInGame(folder, false);
        String records = game.play("open w", "tick", "attack zombie 12", "attack zombie 7", "shoot skeleton 25", "shoot armor_stand 40",
                "move 0 10 0", "teleport 0.5 200 0.5", "move 0 1 0", "key J", "tick", "click Records", "tick", "screen");
        assertTrue(records.contains("Strongest Hit\n  12 damage in a single hit\n  Set on day 1 in Overworld"), records);
        assertTrue(records.contains("Reached Y 74"), records);
        assertTrue(records.contains("Hit a target 25.0 blocks away"), records);
    }

    @Test
    void addsUpTheJourneyTotals() {
        StandInGame game = new StandInGame(folder, false);
        game.play("open w", "tick", "break 1 60 1", "tick", "chat /diario finalizar_teste", "chat /diario finalizar_teste",
                "break 2 60 2", "break 3 60 3", "dimension minecraft:the_nether", "tick 3");
        String totals = game.play("key J", "tick", "click History", "tick 2", "click Journey", "tick", "click Details", "screen",
                "scroll 320 200 -1", "scroll 320 200 -1", "scroll 320 200 -1", "scroll 320 200 -1", "scroll 320 200 -1", "screen");
        assertTrue(totals.contains("Blocks broken: 3\n"), totals);
        assertTrue(totals.contains("Completed days: 2\n  Active days: 2\n"), totals);
        assertTrue(totals.contains("Time per dimension\n  The Nether: 0 s\n  Overworld: 0 s\n"), totals);
    }

    @Test
    void writesTheSettingsToTheConfigFile() throws IOException {
        StandInGame game = new StandInGame(folder, false);
        game.play("open w", "tick", "key J", "tick", "click ⚙", "click Notification sound", "click Mini summary", "click +");
        String config = Files.readString(folder.resolve("config/diariodoaventureiro-client.toml"));
        assertTrue(config.contains("sound = false") && config.contains("miniSummary = true") && config.contains("durationSeconds = 8"), config);
        String controls = game.play("click Open diary key", "screen", "click Done", "screen", "click Back", "screen");
        assertTrue(controls.contains("Key Binds\n"), controls);
        assertTrue(controls.contains("Open Diary\n  J\n"), controls);
        assertTrue(controls.contains("[Notification duration: 8 seconds] (inactive)"), controls);
        assertTrue(controls.contains("Diário do Aventureiro\n"), controls);
        String end = game.play("click Close", "break 1 60 1", "tick", "time add 24000", "tick 5", "screen");
        assertFalse(end.contains(SOUND), end);
        assertTrue(end.contains("Day 1 summary is ready\n  Press J to open the diary\n  Blocks: 1"), end);
    }

    @Test
    void answersTheDeveloperCommandsOutsideProductionOnly() {
        StandInGame game = new StandInGame(folder, false);
        String commands = game.play("open w", "tick", "attack zombie 9", "chat /diario recordes", "chat /diario finalizar_teste", "chat /diario status");
        assertTrue(commands.contains("Maior dano causado: 9.00 | dia 1 | minecraft:overworld"), commands);
        assertTrue(commands.contains("Flecha mais longa: Ainda não registrado"), commands);
        assertTrue(commands.contains("dia finalizado para teste"), commands);
        assertTrue(commands.contains("Dia ativo: 2\n"), commands);
        game.play("quit");
        String production = new StandInGame(folder, true).play("open w", "chat /diario status");
        assertTrue(production.contains("chat error: Unknown or incomplete command"), production);
    }

    @Test
    void keepsEverythingAfterQuittingAndReopening() {
        StandInGame game = new StandInGame(folder, false);
        String before = game.play("open w", "tick", "break 1 60 1", "shoot zombie 18", "time add 24000", "tick", "break 2 60 2", "tick",
                "chat /diario status", "chat /diario recordes", "quit");
        String after = game.play("open w", "chat /diario status", "chat /diario recordes");
        assertTrue(after.contains("opened world w at day time 24003"), after);
        String status = before.substring(before.indexOf("chat: Diário: diagnóstico"), before.indexOf("> quit"));
        assertEquals(status, after.substring(after.indexOf("chat: Diário: diagnóstico")));
        assertTrue(after.contains("Dias armazenados: 1") && after.contains("Flecha mais longa: 18.00 blocos | dia 1"), after);
    }
}
