/*
 * Declares the key binding that opens the diary and the controls category it is listed under.
 * Other client classes read OPEN_DIARY's translated key name, so their text follows whatever key
 * the player has bound.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public final class DiaryKeyMappings {
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(
            Identifier.fromNamespaceAndPath("diariodoaventureiro", "diary")
    );

    /**
     * Defaults to J, and conflicts are checked only against in-game bindings.
     */
    public static final KeyMapping OPEN_DIARY = new KeyMapping(
            "key.diariodoaventureiro.open_diary",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            CATEGORY
    );

    private DiaryKeyMappings() { }
}
