/*
 * Checks how dimension ids become text: fixed keys for the three vanilla ids, a key built from
 * namespace and path for any id, and a title-cased fallback made from the path words.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import static com.pelrolin.diariodoaventureiro.presentation.DimensionNameRules.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.Optional;
import org.junit.jupiter.api.Test;

class DimensionNameRulesTest {
    @Test
    void builtInDimensionsHaveTheirOwnKeys() {
        // Only the minecraft namespace qualifies, so othermod:the_end gets no built-in key.
        for (String path : new String[] {"overworld", "the_nether", "the_end"}) {
            assertEquals(Optional.of("diariodoaventureiro.dimension." + path), builtInTranslationKey("minecraft:" + path));
        }
        assertEquals(Optional.empty(), builtInTranslationKey("othermod:the_end"));
    }

    @Test
    void conventionalKeyNeedsNamespaceAndPathAndTurnsSlashesIntoDots() {
        // null, a missing colon, an empty namespace and an empty path all yield empty.
        assertEquals(Optional.of("dimension.mymod.deep.crystal_caves"), conventionalTranslationKey("mymod:deep/crystal_caves"));
        for (String invalid : new String[] {null, "overworld", ":overworld", "mymod:"}) {
            assertEquals(Optional.empty(), conventionalTranslationKey(invalid), invalid);
        }
    }

    @Test
    void readableFallbackCapitalisesThePathWords() {
        // Words split on /, _, - and dots, and empty parts are dropped. Each word is capitalised
        // and the rest lowercased (END becomes End). Without a colon the whole id is used. A null
        // locale is accepted, and a null id gives an empty string.
        assertEquals("Crystal Caves Deep End", readableFallback("mymod:crystal_caves/deep-END", Locale.ROOT));
        assertEquals("Sky Land", readableFallback("sky.land", null));
        assertEquals("Deep", readableFallback("mymod:/deep", Locale.ROOT));
        assertEquals("", readableFallback(null, Locale.ROOT));
    }
}
