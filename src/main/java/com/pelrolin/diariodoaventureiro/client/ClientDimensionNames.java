/*
 * Turns a dimension identifier into display text, trying three sources in order: a built-in
 * translation key, then a conventional key used only if the current language defines it, then a
 * readable literal built for the selected game locale.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.presentation.DimensionNameRules;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

final class ClientDimensionNames {
    private ClientDimensionNames() {
    }

    static Component resolve(String identifier) {
        final var builtIn = DimensionNameRules.builtInTranslationKey(identifier);
        if (builtIn.isPresent()) {
            return Component.translatable(builtIn.get());
        }
        final var conventional = DimensionNameRules.conventionalTranslationKey(identifier);
        if (conventional.isPresent() && Language.getInstance().has(conventional.get())) {
            return Component.translatable(conventional.get());
        }
        return Component.literal(DimensionNameRules.readableFallback(identifier, selectedLocale()));
    }

    static Locale selectedLocale() {
        final var code = Minecraft.getInstance().getLanguageManager().getSelected();
        // Game language codes use underscores, such as "en_us", so swapping in a hyphen gives
        // "en-us", a tag that Locale.forLanguageTag can parse.
        final var locale = Locale.forLanguageTag(code.replace('_', '-'));
        // A tag that does not parse gives a locale with an empty language, and Locale.ROOT
        // replaces it.
        return locale.getLanguage().isBlank() ? Locale.ROOT : locale;
    }
}
