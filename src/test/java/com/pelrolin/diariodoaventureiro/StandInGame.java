package com.pelrolin.diariodoaventureiro;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** Drives the stand-in game with typed commands and returns what it printed. */
final class StandInGame {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Main game;

    StandInGame(Path folder, boolean production) {
        game = new Main(folder, production, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    String play(String... lines) {
        output.reset();
        for (String line : lines) {
            game.execute(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }
}
