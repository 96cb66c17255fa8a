// Stand-in for Minecraft's integrated server (not served by any registry): one singleplayer world folder with its
// levels, players, saved data, day clock (kept in level.dat) and command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.timeline.Timeline;
import net.minecraft.world.timeline.Timelines;

public class MinecraftServer {
    private final Path worldFolder;
    private final NameAndId owner;
    private final ClockManager clockManager;
    private final RegistryAccess registryAccess;
    private final DimensionDataStorage dataStorage;
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> commandDispatcher = new CommandDispatcher<>();
    private final BooleanSupplier paused;

    public MinecraftServer(Path worldFolder, NameAndId owner, BooleanSupplier paused) throws IOException {
        this.worldFolder = worldFolder;
        this.owner = owner;
        this.paused = paused;
        Files.createDirectories(getWorldPath(LevelResource.DATA));
        Path levelFile = getWorldPath(LevelResource.LEVEL_DATA_FILE);
        CompoundTag levelData = Files.exists(levelFile)
                ? NbtIo.readCompressed(levelFile, NbtAccounter.unlimitedHeap())
                : new CompoundTag();
        this.clockManager = new ClockManager(levelData.getLongOr("DayTime", 0L));
        Registry<Timeline> timelines = new Registry<>();
        timelines.register(Timelines.OVERWORLD_DAY.identifier(), new Timeline(24_000L));
        this.registryAccess = new RegistryAccess().with(Registries.TIMELINE, timelines);
        this.dataStorage = new DimensionDataStorage(getWorldPath(LevelResource.DATA));
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id());
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public boolean isSingleplayer() {
        // This is fixed to true, unlike the game, where a dedicated server answers false.
        return true;
    }

    public boolean isSingleplayerOwner(NameAndId player) {
        return owner.equals(player);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public boolean isPaused() {
        return paused.getAsBoolean();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ClockManager clockManager() {
        return clockManager;
    }

    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() {
        return commandDispatcher;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // An unknown dimension gets a new empty level here, while the game's getLevel returns null
        // for a dimension it has not loaded.
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
    }

    public void saveEverything() throws IOException {
        dataStorage.saveAndJoin();
        // This writes a fresh level.dat holding only DayTime at its root, while the game's
        // level.dat keeps its fields under a Data tag.
        CompoundTag levelData = new CompoundTag();
        levelData.putLong("DayTime", clockManager.getDayTime());
        NbtIo.writeCompressed(levelData, getWorldPath(LevelResource.LEVEL_DATA_FILE));
    }
}
