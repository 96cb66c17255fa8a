/*
 * Client-only entry point of the mod: when the loader constructs it with its container, it
 * registers the client config spec under its own file name, then writes a debug log line.
 */
package com.pelrolin.diariodoaventureiro;

import com.pelrolin.diariodoaventureiro.config.DiaryClientConfig;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(value = DiarioDoAventureiro.MOD_ID, dist = Dist.CLIENT)
public final class DiarioDoAventureiro {
    /**
     * Namespace used by the event subscribers and by resource identifiers such as the notification
     * layer id.
     */
    public static final String MOD_ID = "diariodoaventureiro";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DiarioDoAventureiro(final ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, DiaryClientConfig.SPEC, DiaryClientConfig.FILE_NAME);
        LOGGER.debug("Initializing Diário do Aventureiro singleplayer core");
    }
}
