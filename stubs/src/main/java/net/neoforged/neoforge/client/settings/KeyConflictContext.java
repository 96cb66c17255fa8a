// Stand-in for NeoForge's KeyConflictContext (not served by any registry).
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    UNIVERSAL,
    GUI,
    IN_GAME
}
