/*
 * Runs after each client tick and decides whether the player is actively playing: a level and a
 * player exist, no screen or overlay is open, and the game is not paused. It publishes that flag
 * to ClientSessionActivity, then passes the tick on to DiaryClientController.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.DiarioDoAventureiro;
import com.pelrolin.diariodoaventureiro.common.ClientSessionActivity;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = DiarioDoAventureiro.MOD_ID, value = Dist.CLIENT)
public final class ClientActivityTracker {
    private ClientActivityTracker() {
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        final var minecraft = Minecraft.getInstance();
        final var active = minecraft.level != null
                && minecraft.player != null
                && minecraft.gui.screen() == null
                && minecraft.gui.overlay() == null
                && !minecraft.isPaused();
        ClientSessionActivity.setActiveGameplay(active);
        DiaryClientController.tick(minecraft);
    }
}
