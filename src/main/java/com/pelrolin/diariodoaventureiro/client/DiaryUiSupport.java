/*
 * Turns diary snapshots into values ready to display on the client screens: labelled stat rows,
 * the day's largest activity, record icons and values, and played time. All formatting goes
 * through SummaryFormatters, using the locale from ClientDimensionNames and translated unit words,
 * so numbers and units follow the selected game language. Both row builders return fixed-order
 * immutable lists of StatLine, each carrying a label, value, colour and icon together.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot;
import com.pelrolin.diariodoaventureiro.presentation.JourneyTotalsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.SummaryFormatters;
import com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

final class DiaryUiSupport {
    /**
     * Shared row colours: green for ordinary values, red for damage received and for a nonzero
     * death count.
     */
    static final int GREEN = 0xFF7AC943;
    static final int RED = 0xFFEF6655;

    private DiaryUiSupport() {
    }

    /**
     * Returns twelve rows for one day in a fixed order: eleven numeric stats, then the primary
     * dimension, whose text comes from ClientDimensionNames.resolve instead of a number. The unit
     * words are translated once per call and reused for the distance row.
     */
    static List<StatLine> summaryLines(final DiarySummarySnapshot summary) {
        final Locale locale = ClientDimensionNames.selectedLocale();
        final String blocks = Component.translatable("unit.diariodoaventureiro.blocks").getString();
        final String kilometers = Component.translatable("unit.diariodoaventureiro.kilometers").getString();
        return List.of(
                line("blocks_broken", SummaryFormatters.integer(summary.blocksBroken(), locale), GREEN, Items.IRON_PICKAXE),
                line("blocks_placed", SummaryFormatters.integer(summary.blocksPlaced(), locale), GREEN, Items.GRASS_BLOCK),
                line("creatures_defeated", SummaryFormatters.integer(summary.creaturesDefeated(), locale), GREEN, Items.IRON_SWORD),
                line("damage_caused", SummaryFormatters.damage(summary.damageCaused(), locale), GREEN, Items.DIAMOND_SWORD),
                line("damage_received", SummaryFormatters.damage(summary.damageReceived(), locale), RED, Items.SHIELD),
                line("distance", SummaryFormatters.distance(summary.distanceTravelled(), locale, blocks, kilometers), GREEN, Items.LEATHER_BOOTS),
                line("items_collected", SummaryFormatters.integer(summary.itemsCollected(), locale), GREEN, Items.CHEST),
                line("items_crafted", SummaryFormatters.integer(summary.itemsCrafted(), locale), GREEN, Items.CRAFTING_TABLE),
                line("experience", SummaryFormatters.integer(summary.experiencePoints(), locale), GREEN, Items.EXPERIENCE_BOTTLE),
                line("deaths", SummaryFormatters.integer(summary.deaths(), locale), summary.deaths() > 0 ? RED : GREEN, Items.SKELETON_SKULL),
                line("played_time", formatTime(summary.playedTicks()), GREEN, Items.CLOCK),
                new StatLine(
                        Component.translatable("screen.diariodoaventureiro.stat.primary_dimension"),
                        ClientDimensionNames.resolve(summary.primaryDimension()),
                        GREEN,
                        Items.COMPASS
                )
        );
    }

    /**
     * Produces the same eleven stat rows as summaryLines but over the whole journey, followed by
     * most-played dimension, completed days and active days, for fourteen rows in total. The
     * deaths row turns red as soon as the total is above zero.
     */
    static List<StatLine> journeyTotalsLines(final JourneyTotalsSnapshot totals) {
        final Locale locale = ClientDimensionNames.selectedLocale();
        final String blocks = Component.translatable("unit.diariodoaventureiro.blocks").getString();
        final String kilometers = Component.translatable("unit.diariodoaventureiro.kilometers").getString();
        return List.of(
                line("blocks_broken", SummaryFormatters.integer(totals.blocksBroken(), locale), GREEN, Items.IRON_PICKAXE),
                line("blocks_placed", SummaryFormatters.integer(totals.blocksPlaced(), locale), GREEN, Items.GRASS_BLOCK),
                line("creatures_defeated", SummaryFormatters.integer(totals.creaturesDefeated(), locale), GREEN, Items.IRON_SWORD),
                line("damage_caused", SummaryFormatters.damage(totals.damageCaused(), locale), GREEN, Items.DIAMOND_SWORD),
                line("damage_received", SummaryFormatters.damage(totals.damageReceived(), locale), RED, Items.SHIELD),
                line("distance", SummaryFormatters.distance(totals.distanceTravelled(), locale, blocks, kilometers), GREEN, Items.LEATHER_BOOTS),
                line("items_collected", SummaryFormatters.integer(totals.itemsCollected(), locale), GREEN, Items.CHEST),
                line("items_crafted", SummaryFormatters.integer(totals.itemsCrafted(), locale), GREEN, Items.CRAFTING_TABLE),
                line("experience", SummaryFormatters.integer(totals.experiencePoints(), locale), GREEN, Items.EXPERIENCE_BOTTLE),
                line("deaths", SummaryFormatters.integer(totals.deaths(), locale), totals.deaths() > 0 ? RED : GREEN, Items.SKELETON_SKULL),
                line("played_time", formatTime(totals.playedTicks()), GREEN, Items.CLOCK),
                new StatLine(
                        Component.translatable("screen.diariodoaventureiro.journey.most_played_dimension"),
                        ClientDimensionNames.resolve(totals.mostPlayedDimension()),
                        GREEN,
                        Items.COMPASS
                ),
                new StatLine(
                        Component.translatable("screen.diariodoaventureiro.journey.completed_days"),
                        Component.literal(SummaryFormatters.integer(totals.completedDays(), locale)),
                        GREEN,
                        Items.WRITABLE_BOOK
                ),
                new StatLine(
                        Component.translatable("screen.diariodoaventureiro.journey.active_days"),
                        Component.literal(SummaryFormatters.integer(totals.activeDays(), locale)),
                        GREEN,
                        Items.CLOCK
                )
        );
    }

    /**
     * Describes the largest activity picked by SummaryHighlightRules, and NONE gets a fixed
     * message. The translation key is built from the kind's lower-cased enum name, so
     * BLOCKS_BROKEN reads screen.diariodoaventureiro.activity.blocks_broken.
     */
    static Component activity(final DiarySummarySnapshot summary) {
        final SummaryHighlightRules.ActivityHighlight activity = SummaryHighlightRules.largestActivity(summary);
        if (activity.kind() == SummaryHighlightRules.ActivityKind.NONE) {
            return Component.translatable("screen.diariodoaventureiro.highlight.none");
        }
        final Locale locale = ClientDimensionNames.selectedLocale();
        // Distance is formatted with the block and kilometre unit words. Every other kind is a
        // count, so its value is cast to long and formatted as an integer.
        final String value = activity.kind() == SummaryHighlightRules.ActivityKind.DISTANCE_TRAVELLED
                ? SummaryFormatters.distance(
                activity.value(),
                locale,
                Component.translatable("unit.diariodoaventureiro.blocks").getString(),
                Component.translatable("unit.diariodoaventureiro.kilometers").getString()
        )
                : SummaryFormatters.integer((long) activity.value(), locale);
        // Lower-casing with Locale.ROOT keeps the key independent of the system language.
        return Component.translatable(
                "screen.diariodoaventureiro.activity." + activity.kind().name().toLowerCase(Locale.ROOT),
                value
        );
    }

    /**
     * Calls largestActivity again instead of sharing a result with activity, so the icon and the
     * text match only if both calls see the same summary. The switch expression has no default and
     * lists all five kinds, so a new kind will not compile until it is mapped here.
     */
    static Item activityIcon(final DiarySummarySnapshot summary) {
        return switch (SummaryHighlightRules.largestActivity(summary).kind()) {
            case BLOCKS_BROKEN -> Items.IRON_PICKAXE;
            case DISTANCE_TRAVELLED -> Items.LEATHER_BOOTS;
            case CREATURES_DEFEATED -> Items.IRON_SWORD;
            case ITEMS_COLLECTED -> Items.CHEST;
            case NONE -> Items.WRITABLE_BOOK;
        };
    }

    /**
     * Maps each record kind to an icon, with NONE shown as a nether star. Like activityIcon, it
     * must stay exhaustive to compile.
     */
    static Item recordIcon(final DiarySummarySnapshot.RecordKind kind) {
        return switch (kind) {
            case MAXIMUM_HEIGHT -> Items.ELYTRA;
            case MAXIMUM_DAMAGE -> Items.DIAMOND_SWORD;
            case LONGEST_ARROW_HIT -> Items.ARROW;
            case NONE -> Items.NETHER_STAR;
        };
    }

    /**
     * Passes the translated hour, minute and second words so SummaryFormatters.time can label each
     * unit in the selected language.
     */
    static String formatTime(final long ticks) {
        return SummaryFormatters.time(
                ticks,
                Component.translatable("unit.diariodoaventureiro.hours").getString(),
                Component.translatable("unit.diariodoaventureiro.minutes").getString(),
                Component.translatable("unit.diariodoaventureiro.seconds").getString()
        );
    }

    /**
     * Formats a record's value according to its kind in the selected locale, passing only the
     * blocks unit word.
     */
    static String recordValue(final DiarySummarySnapshot.RecordHighlight record) {
        return SummaryFormatters.recordValue(
                record.kind(),
                record.value(),
                ClientDimensionNames.selectedLocale(),
                Component.translatable("unit.diariodoaventureiro.blocks").getString()
        );
    }

    /**
     * The label key is screen.diariodoaventureiro.stat. followed by key, and the already formatted
     * value is shown as literal text without further translation.
     */
    private static StatLine line(final String key, final String value, final int color, final Item icon) {
        return new StatLine(Component.translatable("screen.diariodoaventureiro.stat." + key), Component.literal(value), color, icon);
    }

    /**
     * One display row: translated label, value text, colour and the item used as its icon.
     */
    record StatLine(Component label, Component value, int color, Item icon) {
    }
}
