/*
 * Defines the client TOML settings for the day-summary notification and converts them to and from
 * a DiaryClientOptions record. The static block defines all four entries and then builds SPEC, so
 * SPEC is ready as soon as the class loads. current() reads every entry again on each call. save()
 * writes the whole record back and then persists the file.
 */
package com.pelrolin.diariodoaventureiro.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class DiaryClientConfig {
    public static final String FILE_NAME = "diariodoaventureiro-client.toml";
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue NOTIFICATION_ENABLED;
    private static final ModConfigSpec.BooleanValue SOUND_ENABLED;
    private static final ModConfigSpec.IntValue DURATION_SECONDS;
    private static final ModConfigSpec.BooleanValue MINI_SUMMARY_ENABLED;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Every key defined before pop() is stored inside the notification section, so the
        // duration is stored as notification.durationSeconds.
        builder.push("notification");
        NOTIFICATION_ENABLED = builder
                .comment("Show the completed day summary notification.")
                .translation("config.diariodoaventureiro.notification_enabled")
                .define("enabled", true);
        SOUND_ENABLED = builder
                .comment("Play the vanilla book sound with the notification.")
                .translation("config.diariodoaventureiro.sound_enabled")
                .define("sound", true);
        DURATION_SECONDS = builder
                .comment("Notification duration in seconds.")
                .translation("config.diariodoaventureiro.duration")
                .defineInRange("durationSeconds", DiaryClientOptions.DEFAULT_DURATION_SECONDS, DiaryClientOptions.MIN_DURATION_SECONDS, DiaryClientOptions.MAX_DURATION_SECONDS);
        MINI_SUMMARY_ENABLED = builder
                .comment("Show blocks, creatures and distance in the notification.")
                .translation("config.diariodoaventureiro.mini_summary")
                .define("miniSummary", false);
        builder.pop();
        SPEC = builder.build();
    }

    private DiaryClientConfig() {
    }

    public static DiaryClientOptions current() {
        return new DiaryClientOptions(
                NOTIFICATION_ENABLED.getAsBoolean(),
                SOUND_ENABLED.getAsBoolean(),
                DURATION_SECONDS.getAsInt(),
                MINI_SUMMARY_ENABLED.getAsBoolean()
        );
    }

    public static void save(DiaryClientOptions options) {
        NOTIFICATION_ENABLED.set(options.notificationEnabled());
        SOUND_ENABLED.set(options.soundEnabled());
        DURATION_SECONDS.set(options.durationSeconds());
        MINI_SUMMARY_ENABLED.set(options.miniSummaryEnabled());
        // All four values are set before the single save call, so the file is written once with a
        // matching set of values.
        SPEC.save();
    }
}
