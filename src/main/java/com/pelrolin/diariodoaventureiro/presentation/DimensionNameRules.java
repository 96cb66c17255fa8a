package com.pelrolin.diariodoaventureiro.presentation;

import java.util.Locale;
import java.util.Optional;

/**
 * Chooses translation keys for dimension identifiers and a readable fallback
 * for dimensions without one.
 *
 * <p>Callers can render {@link #readableFallback(String, Locale)} rather than
 * exposing raw identifiers.</p>
 */
public final class DimensionNameRules {
    private DimensionNameRules() {}

    /**
     * Only the three built-in dimensions get keys from this mod. Others return empty so callers
     * can fall back. A null identifier throws NullPointerException from the string switch.
     */
    public static Optional<String> builtInTranslationKey(String identifier) {
        return switch (identifier) {
            case "minecraft:overworld" -> Optional.of("diariodoaventureiro.dimension.overworld");
            case "minecraft:the_nether" -> Optional.of("diariodoaventureiro.dimension.the_nether");
            case "minecraft:the_end" -> Optional.of("diariodoaventureiro.dimension.the_end");
            default -> Optional.empty();
        };
    }

    /**
     * Returns a deterministic namespaced key for any {@code namespace:path}
     * identifier with a non-empty namespace and path.
     */
    public static Optional<String> conventionalTranslationKey(String identifier) {
        // Splits at the first colon, so later colons stay in the path. "mymod:deep/caves" gives
        // "dimension.mymod.deep.caves". ":x", "x:", null and ids with no colon give empty.
        int separator = identifier == null ? -1 : identifier.indexOf(':');
        if (separator <= 0 || separator == identifier.length() - 1) return Optional.empty();
        String namespace = identifier.substring(0, separator);
        String path = identifier.substring(separator + 1).replace('/', '.');
        return Optional.of("dimension." + namespace + "." + path);
    }

    /** Humanizes an identifier without exposing namespace/path syntax. */
    public static String readableFallback(String identifier, Locale locale) {
        if (identifier == null || identifier.isBlank()) return "";
        int separator = identifier.indexOf(':');
        // With no colon, or a trailing colon, the whole string is humanized.
        String path = separator >= 0 && separator < identifier.length() - 1
                ? identifier.substring(separator + 1)
                : identifier;
        // Runs of / . _ - separate words, so "minecraft:the_nether" becomes "The Nether". A
        // leading separator yields an empty first word, which the loop skips.
        String[] words = path.split("[/._-]+");
        StringBuilder result = new StringBuilder();
        // Casing follows the given locale; null falls back to Locale.ROOT.
        Locale safeLocale = locale == null ? Locale.ROOT : locale;
        for (String word : words) {
            if (word.isBlank()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(word.substring(0, 1).toUpperCase(safeLocale));
            if (word.length() > 1) result.append(word.substring(1).toLowerCase(safeLocale));
        }
        return result.toString();
    }
}
