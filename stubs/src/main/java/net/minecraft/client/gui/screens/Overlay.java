// Stand-in for Minecraft's Overlay (not served by any registry): the loading overlay, never shown here.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
