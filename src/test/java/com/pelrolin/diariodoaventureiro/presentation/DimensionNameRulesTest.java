package com.pelrolin.diariodoaventureiro.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;
import java.util.Optional;
import org.junit.jupiter.api.Test;

class DimensionNameRulesTest {
    @Test
    void builtInDimensionsHaveTheirOwnKeys() {
        assertEquals(Optional.of("diariodoaventureiro.dimension.overworld"),
                DimensionNameRules.builtInTranslationKey("minecraft:overworld"));
        assertEquals(Optional.of("diariodoaventureiro.dimension.the_nether"),
                DimensionNameRules.builtInTranslationKey("minecraft:the_nether"));
        assertEquals(Optional.of("diariodoaventureiro.dimension.the_end"),
                DimensionNameRules.builtInTranslationKey("minecraft:the_end"));
        assertEquals(Optional.empty(), DimensionNameRules.builtInTranslationKey("othermod:the_end"));
    }

    @Test
    void conventionalKeyNeedsNamespaceAndPathAndTurnsSlashesIntoDots() {
        assertEquals(Optional.of("dimension.mymod.deep.crystal_caves"),
                DimensionNameRules.conventionalTranslationKey("mymod:deep/crystal_caves"));
        assertEquals(Optional.empty(), DimensionNameRules.conventionalTranslationKey(null));
        assertEquals(Optional.empty(), DimensionNameRules.conventionalTranslationKey("overworld"));
        assertEquals(Optional.empty(), DimensionNameRules.conventionalTranslationKey(":overworld"));
        assertEquals(Optional.empty(), DimensionNameRules.conventionalTranslationKey("mymod:"));
    }

    @Test
    void readableFallbackCapitalisesThePathWords() {
        assertEquals("Crystal Caves Deep End",
                DimensionNameRules.readableFallback("mymod:crystal_caves/deep-END", Locale.ROOT));
        assertEquals("Sky Land", DimensionNameRules.readableFallback("sky.land", null));
        assertEquals("", DimensionNameRules.readableFallback(null, Locale.ROOT));
        assertEquals("", DimensionNameRules.readableFallback("  ", Locale.ROOT));
        assertEquals("Deep", DimensionNameRules.readableFallback("mymod:/deep", Locale.ROOT));
    }
}
