/*
 * Provides three chat-command diagnostics under "diario". They print the active day's stats, print
 * the global records, or force the current day to close. Each handler first resolves the owner's
 * DiaryService through resolveOwnerService. When that yields null, a failure message has already
 * been sent and the handler returns 0. Otherwise it builds a plain-text reply and returns 1.
 * Decimals and play time are formatted with Locale.ROOT, so the output does not depend on the
 * system locale.
 */
package com.pelrolin.diariodoaventureiro.common;

import com.pelrolin.diariodoaventureiro.data.ActiveDayStats;
import com.pelrolin.diariodoaventureiro.persistence.DiarySavedData;
import com.pelrolin.diariodoaventureiro.records.DiaryRecords;
import com.pelrolin.diariodoaventureiro.records.GlobalRecord;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Diagnostic commands that require the vanilla game-master permission and
 * only respond to the owner of the singleplayer world.
 */
public final class DiaryCommands {
    /**
     * Prepended to every reply, success or failure.
     */
    private static final String DEV_PREFIX = "Diário: ";

    private DiaryCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Builds the tree /diario status, /diario recordes and /diario finalizar_teste, gated as a
        // whole by the game-master permission check.
        dispatcher.register(Commands.literal("diario")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("status")
                        .executes(DiaryCommands::status))
                .then(Commands.literal("recordes")
                        .executes(DiaryCommands::records))
                .then(Commands.literal("finalizar_teste")
                        .executes(DiaryCommands::finalizeForTest)));
    }

    /**
     * Builds one multi-line message from the active day's counters plus the active day number and
     * the count of stored days.
     */
    private static int status(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        DiaryService service = resolveOwnerService(source);
        if (service == null) {
            return 0;
        }
        DiarySavedData state = service.state();
        ActiveDayStats stats = state.activeStats();
        String message = DEV_PREFIX + "diagnóstico do dia ativo"
                + "\nDia ativo: " + state.activeDayNumber()
                + "\nBlocos quebrados: " + stats.blocksBroken()
                + "\nBlocos colocados: " + stats.blocksPlaced()
                + "\nCriaturas derrotadas: " + stats.creaturesDefeated()
                + "\nDano causado: " + formatDecimal(stats.damageCaused())
                + "\nDano recebido: " + formatDecimal(stats.damageReceived())
                + "\nDistância percorrida: " + formatDecimal(stats.distanceTravelled()) + " blocos"
                + "\nItens coletados: " + stats.itemsCollected()
                + "\nItens fabricados: " + stats.itemsCrafted()
                + "\nXP adquirido: " + stats.experiencePoints() + " pontos"
                + "\nMortes: " + stats.deaths()
                + "\nTempo jogado: " + formatTicks(stats.playedTicks())
                + "\nDimensão principal: " + stats.primaryDimension()
                + "\nDias armazenados: " + state.storedDayCount();
        // The false flag keeps the reply from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal(message), false);
        return 1;
    }

    private static int records(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        DiaryService service = resolveOwnerService(source);
        if (service == null) {
            return 0;
        }
        DiaryRecords records = service.state().globalRecords();
        // Lists three records, each through formatRecord with its own unit suffix.
        String message = DEV_PREFIX + "recordes globais"
                + '\n' + formatRecord("Maior dano causado", records.maximumDamage(), "")
                + '\n' + formatRecord("Maior altura alcançada", records.maximumHeight(), " Y")
                + '\n' + formatRecord("Flecha mais longa", records.longestArrowHit(), " blocos");
        source.sendSuccess(() -> Component.literal(message), false);
        return 1;
    }

    /**
     * An empty record prints "label: Ainda não registrado". A present one prints the value, unit,
     * day and dimension, for example "Maior altura alcançada: 312.00 Y | dia 4 | " followed by the
     * record's dimension id.
     */
    private static String formatRecord(String label, Optional<GlobalRecord> record, String unit) {
        return record.map(value -> label + ": "
                        + formatDecimal(value.value()) + unit
                        + " | dia " + value.dayNumber()
                        + " | " + value.dimensionId())
                .orElse(label + ": Ainda não registrado");
    }

    private static int finalizeForTest(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        DiaryService service = resolveOwnerService(source);
        if (service == null) {
            return 0;
        }
        // The service reports success as a boolean; false leads to a failure message and a 0
        // result.
        if (service.finalizeForTest()) {
            source.sendSuccess(() -> Component.literal(DEV_PREFIX
                    + "dia finalizado para teste; um registro vazio foi iniciado sem alterar o horário."), false);
            return 1;
        }
        source.sendFailure(Component.literal(DEV_PREFIX
                + "não foi possível finalizar o dia; consulte o log do mundo."));
        return 0;
    }

    /**
     * Returns the service only when the source is a player on a singleplayer server who is its
     * owner. Each null return has already sent its own failure message, so callers just return 0.
     */
    private static DiaryService resolveOwnerService(CommandSourceStack source) {
        try {
            // Throws when the command comes from a non-player source such as the console. Any
            // exception in this block is answered with the singleplayer-only message.
            ServerPlayer player = source.getPlayerOrException();
            return DiaryServices.get(source.getServer())
                    .filter(service -> service.isOwner(player))
                    .orElseGet(() -> {
                        source.sendFailure(Component.literal(DEV_PREFIX
                                + "comando disponível somente ao dono do mundo singleplayer."));
                        return null;
                    });
        } catch (Exception exception) {
            source.sendFailure(Component.literal(DEV_PREFIX
                    + "comando disponível somente dentro de um mundo singleplayer."));
            return null;
        }
    }

    private static String formatDecimal(double value) {
        // Always prints two decimals with a dot separator: 3.5 becomes "3.50".
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Converts game ticks at 20 per second into hours, minutes and seconds: 73,220 ticks is 3,661
     * seconds, printed as "01:01:01". Hours are not wrapped at 24.
     */
    private static String formatTicks(long ticks) {
        long totalSeconds = ticks / 20L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
