// Stand-in for Minecraft's CommandSourceStack (not served by any registry): feedback goes to the player's chat.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<String> chat;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, Consumer<String> chat) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.chat = chat;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * The broadcastToOps flag is ignored here and only the caller's chat gets the message, whereas
     * Minecraft also relays it to online operators when the flag is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        chat.accept("chat: " + message.get().getString());
    }

    public void sendFailure(Component message) {
        chat.accept("chat error: " + message.getString());
    }
}
