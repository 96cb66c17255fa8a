// Stand-in for Minecraft's client entry point (not served by any registry): loads the mod as FML does, then plays
// the game's part from commands typed on standard input, one per line, posting the events the game posts.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.util.Util;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Main {
    private static final NameAndId OWNER = new NameAndId(
            UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player");
    private static final Vec3 SPAWN = new Vec3(0.5D, 64.0D, 0.5D);

    private final Path gameFolder;
    private final PrintStream out;
    private final IEventBus bus;
    private final Minecraft minecraft;
    private MinecraftServer server;
    private String worldName;
    private ServerPlayer player;
    private Connection connection;

    /**
     * Loads the mods and posts the registration events one after another right here, while
     * NeoForge spreads loading over staged, partly parallel work behind a loading screen.
     */
    public Main(Path gameFolder, boolean production, PrintStream out) {
        this.gameFolder = gameFolder;
        this.out = out;
        FMLEnvironment.setProduction(production);
        NetworkRegistry.reset();
        minecraft = new Minecraft(out::println);
        bus = BusBuilder.builder().build();
        NeoForge.EVENT_BUS = bus;
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        namespaces.addAll(ModLoader.load(bus, gameFolder));
        Language.load(minecraft.getLanguageManager().getSelected(), namespaces);
        bus.post(new RegisterPayloadHandlersEvent());
        bus.post(new RegisterClientPayloadHandlersEvent());
        bus.post(new RegisterKeyMappingsEvent(minecraft.options));
        bus.post(new RegisterGuiLayersEvent(minecraft.gui.hudLayers()));
    }

    /**
     * Takes the game folder as the first argument that does not start with --, defaulting to run,
     * and drives the game from standard input; Minecraft's Main instead reads options such as
     * --gameDir and opens a window.
     */
    public static void main(String[] args) throws IOException {
        List<String> arguments = Arrays.asList(args);
        boolean production = arguments.contains("--production");
        Path gameFolder = Path.of(arguments.stream().filter(argument -> !argument.startsWith("--")).findFirst().orElse("run"));
        Main game = new Main(gameFolder, production, System.out);
        game.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public void run(BufferedReader input) throws IOException {
        String line;
        while ((line = input.readLine()) != null) {
            if (!line.isBlank()) {
                execute(line.strip());
            }
        }
        if (server != null) {
            execute("quit");
        }
    }

    public void execute(String line) {
        out.println("> " + line);
        String[] words = line.split("\\s+");
        try {
            dispatch(words[0].toLowerCase(Locale.ROOT), Arrays.copyOfRange(words, 1, words.length), line);
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException exception) {
            out.println("error: " + exception.getMessage());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private void dispatch(String command, String[] args, String line) throws IOException {
        switch (command) {
            case "open" -> open(args[0]);
            case "quit" -> quit();
            case "tick" -> {
                int count = args.length == 0 ? 1 : Integer.parseInt(args[0]);
                for (int index = 0; index < count; index++) {
                    tick();
                }
            }
            case "time" -> time(args[0], Long.parseLong(args[1]));
            // Moves the player with no collision and then ticks once; the game checks movement
            // against blocks.
            case "move" -> {
                requireWorld();
                player.setPos(player.position().add(number(args[0]), number(args[1]), number(args[2])));
                tick();
            }
            case "teleport" -> {
                requireWorld();
                bus.post(new EntityTeleportEvent(player, number(args[0]), number(args[1]), number(args[2])));
                player.setPos(new Vec3(number(args[0]), number(args[1]), number(args[2])));
            }
            case "dimension" -> changeDimension(Identifier.parse(args[0]));
            case "respawn" -> respawn();
            case "spectator" -> {
                requireWorld();
                player.setSpectator(args[0].equals("on"));
            }
            case "break" -> breakBlock(position(args));
            case "place" -> place(position(args), args[3], args.length > 4 ? args[4] : null);
            case "pickup" -> pickup(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
            case "craft" -> {
                requireWorld();
                bus.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(Items.STICK, Integer.parseInt(args[0]))));
            }
            case "xp" -> {
                requireWorld();
                bus.post(new PlayerXpEvent.XpChange(player, Integer.parseInt(args[0])));
            }
            case "attack" -> {
                requireWorld();
                LivingEntity target = spawnLiving(args[0], player.position().add(1.5D, 0.0D, 0.0D));
                hurt(target, new DamageSource(player), Float.parseFloat(args[1]));
            }
            case "hurt" -> {
                requireWorld();
                LivingEntity zombie = spawnLiving("zombie", player.position().add(1.0D, 0.0D, 0.0D));
                hurt(player, new DamageSource(zombie), Float.parseFloat(args[0]));
            }
            // Posts a death whose source has no entity, and no death screen opens as it would in
            // the game.
            case "die" -> {
                requireWorld();
                player.setHealth(0.0F);
                bus.post(new LivingDeathEvent(player, new DamageSource(null)));
                out.println("Player died");
            }
            case "shoot" -> shoot(args[0], number(args[1]));
            case "chat" -> chat(line.substring(line.indexOf(' ') + 1));
            case "key" -> key(args[0]);
            case "screen" -> printScreen();
            case "click" -> click(line.substring(line.indexOf(' ') + 1));
            case "scroll" -> {
                Screen screen = requireScreen();
                screen.mouseScrolled(number(args[0]), number(args[1]), 0.0D, number(args[2]));
            }
            case "esc" -> requireScreen().onClose();
            case "screenshot" -> ImageIO.write(minecraft.gui.render().image(), "png", Path.of(args[0]).toFile());
            default -> throw new IllegalArgumentException("unknown command '" + command + "'");
        }
    }

    private void open(String name) throws IOException {
        if (server != null) {
            throw new IllegalStateException("a world is already open");
        }
        server = new MinecraftServer(gameFolder.resolve("saves").resolve(name), OWNER, minecraft::isPaused);
        worldName = name;
        bus.post(new RegisterCommandsEvent(server.getCommandDispatcher()));
        bus.post(new ServerStartedEvent(server));
        connection = new Connection();
        player = new ServerPlayer(server.getLevel(Level.OVERWORLD), OWNER, connection);
        player.setPos(SPAWN);
        server.getPlayerList().getPlayers().add(player);
        minecraft.level = player.level();
        minecraft.player = player;
        minecraft.setConnection(new ClientPacketListener(connection));
        out.println("opened world " + name + " at day time " + server.clockManager().getDayTime());
    }

    private void quit() throws IOException {
        requireWorld();
        minecraft.gui.setScreen(null);
        minecraft.level = null;
        minecraft.player = null;
        minecraft.setConnection(null);
        bus.post(new ServerStoppingEvent(server));
        server.getPlayerList().getPlayers().clear();
        server.saveEverything();
        bus.post(new ServerStoppedEvent(server));
        out.println("saved and left world " + worldName);
        server = null;
        player = null;
        connection = null;
    }

    /**
     * A tick runs only when a command asks for one and moves the clock 50 ms forward; the game
     * ticks on its own about 20 times per second.
     */
    private void tick() {
        Util.advanceMillis(50L);
        if (connection != null) {
            connection.handlePackets(false, minecraft.player);
        }
        bus.post(new ClientTickEvent.Post());
        if (server != null) {
            for (ServerPlayer online : List.copyOf(server.getPlayerList().getPlayers())) {
                online.connection.handlePackets(true, online);
            }
            if (!server.isPaused()) {
                // Day time advances by one on every unpaused tick no matter the gamerules; the
                // game stops it when the daylight cycle rule is off.
                server.clockManager().setDayTime(server.clockManager().getDayTime() + 1L);
                bus.post(new ServerTickEvent.Post(server));
            }
        }
        if (connection != null) {
            connection.handlePackets(false, minecraft.player);
        }
    }

    private void time(String operation, long value) {
        requireWorld();
        long current = server.clockManager().getDayTime();
        switch (operation) {
            case "add" -> server.clockManager().setDayTime(current + value);
            case "set" -> server.clockManager().setDayTime(value);
            default -> throw new IllegalArgumentException("time add|set <ticks>");
        }
        out.println("day time is now " + server.clockManager().getDayTime());
    }

    private void changeDimension(Identifier dimension) {
        requireWorld();
        ResourceKey<Level> from = player.level().dimension();
        ResourceKey<Level> to = ResourceKey.create(Registries.DIMENSION, dimension);
        if (from.equals(to)) {
            throw new IllegalArgumentException("the player is already in " + dimension);
        }
        ServerLevel level = server.getLevel(to);
        player.setLevel(level);
        minecraft.level = level;
        bus.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /**
     * Always respawns the player at the fixed overworld spawn; the game uses the player's respawn
     * point, such as a bed, when one is set.
     */
    private void respawn() {
        requireWorld();
        ServerPlayer respawned = new ServerPlayer(server.getLevel(Level.OVERWORLD), OWNER, connection);
        respawned.setPos(SPAWN);
        server.getPlayerList().getPlayers().replaceAll(online -> online == player ? respawned : online);
        player.discard();
        player = respawned;
        minecraft.player = respawned;
        minecraft.level = respawned.level();
        bus.post(new PlayerEvent.PlayerRespawnEvent(respawned));
    }

    private void breakBlock(BlockPos position) {
        requireWorld();
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(position);
        if (state.isAir()) {
            throw new IllegalArgumentException("there is no block to break there");
        }
        BreakBlockEvent event = bus.post(new BreakBlockEvent(level, position, state, player));
        if (!event.isCanceled()) {
            level.setBlock(position, Block.byName("air").defaultBlockState());
            out.println("broke " + state.getBlock());
        }
    }

    private void place(BlockPos position, String block, String upperBlock) {
        requireWorld();
        ServerLevel level = player.level();
        BlockSnapshot lower = BlockSnapshot.create(level, position);
        level.setBlock(position, Block.byName(block).defaultBlockState());
        if (upperBlock == null) {
            bus.post(new BlockEvent.EntityPlaceEvent(lower, player));
            return;
        }
        BlockSnapshot upper = BlockSnapshot.create(level, position.above());
        level.setBlock(position.above(), Block.byName(upperBlock).defaultBlockState());
        bus.post(new BlockEvent.EntityMultiPlaceEvent(List.of(lower, upper), player));
    }

    private void pickup(int count, int left) {
        requireWorld();
        if (count <= 0 || left < 0 || left > count) {
            throw new IllegalArgumentException("pickup <count> [<left>] needs 0 <= left <= count");
        }
        ItemEntity item = new ItemEntity(player.level(), new ItemStack(Items.STICK, count));
        item.setPos(player.position());
        ItemStack original = item.getItem().copy();
        item.getItem().setCount(left);
        bus.post(new ItemEntityPickupEvent.Post(player, item, original));
        if (left == 0) {
            item.discard();
        }
    }

    private LivingEntity spawnLiving(String type, Vec3 position) {
        Identifier id = Identifier.parse(type);
        LivingEntity entity = id.getPath().equals("armor_stand")
                ? new ArmorStand(player.level())
                : new Mob(EntityType.byName(id.toString()), player.level());
        entity.setPos(position);
        bus.post(new EntityJoinLevelEvent(entity, player.level(), false));
        return entity;
    }

    private void hurt(LivingEntity target, DamageSource source, float damage) {
        if (!target.isAlive()) {
            throw new IllegalStateException("the target is already dead");
        }
        // Health drops by the raw amount, with none of the armour, effects or invulnerability time
        // that the game applies before LivingDamageEvent.Post.
        target.setHealth(target.getHealth() - damage);
        bus.post(new LivingDamageEvent.Post(target, source, damage));
        String name = target == player ? OWNER.name() : BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).getPath();
        if (target.getHealth() <= 0.0F) {
            bus.post(new LivingDeathEvent(target, source));
            if (target != player) {
                target.discard();
                bus.post(new EntityLeaveLevelEvent(target, target.level()));
            }
            out.println(name + " died");
        } else {
            out.println(name + " has " + target.getHealth() + " health left");
        }
    }

    private void shoot(String targetType, double distance) {
        requireWorld();
        ServerLevel level = player.level();
        AbstractArrow arrow = new AbstractArrow(EntityType.ARROW, level, player) {
        };
        Vec3 origin = player.position().add(0.0D, 1.5D, 0.0D);
        Vec3 impact = origin.add(distance, 0.0D, 0.0D);
        arrow.setPos(origin);
        bus.post(new EntityJoinLevelEvent(arrow, level, false));
        if (targetType.equals("block")) {
            bus.post(new ProjectileImpactEvent(arrow, new BlockHitResult(impact)));
            out.println("the arrow hit a block");
        } else {
            LivingEntity target = spawnLiving(targetType, impact);
            bus.post(new ProjectileImpactEvent(arrow, new EntityHitResult(target, impact)));
            // Arrow damage is fixed at 6, whereas the game works it out from the arrow's speed and
            // base damage.
            hurt(target, new DamageSource(player), 6.0F);
        }
        arrow.discard();
        bus.post(new EntityLeaveLevelEvent(arrow, level));
    }

    private void chat(String text) {
        requireWorld();
        if (!text.startsWith("/")) {
            out.println("chat: <" + OWNER.name() + "> " + text);
            return;
        }
        // Every chat command runs at permission level 4; in the game the level depends on operator
        // status or whether cheats are allowed.
        CommandSourceStack source = new CommandSourceStack(server, player, 4, out::println);
        try {
            server.getCommandDispatcher().execute(text.substring(1), source);
        } catch (CommandSyntaxException exception) {
            out.println("chat error: " + exception.getMessage());
        }
    }

    private void key(String name) {
        int code = InputConstants.keyCode(name);
        if (code < 0) {
            throw new IllegalArgumentException("unknown key '" + name + "'");
        }
        if (code == InputConstants.KEY_ESCAPE) {
            requireScreen().onClose();
        } else if (minecraft.gui.screen() == null) {
            minecraft.options.keyMappings.stream().filter(mapping -> mapping.getKeyCode() == code).forEach(KeyMapping::click);
        }
    }

    private void printScreen() {
        Screen screen = minecraft.gui.screen();
        GuiGraphicsExtractor graphics = minecraft.gui.render();
        out.println(screen == null ? "HUD" : screen.getTitle().getString());
        graphics.texts().forEach(text -> out.println("  " + text));
    }

    private void click(String label) {
        Button button = requireScreen().buttons().stream()
                .filter(candidate -> candidate.getMessage().getString().contains(label))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no button labelled '" + label + "'"));
        if (!button.active) {
            throw new IllegalStateException("the button '" + button.getMessage().getString() + "' is inactive");
        }
        button.onPress();
    }

    private Screen requireScreen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return screen;
    }

    private void requireWorld() {
        if (server == null) {
            throw new IllegalStateException("no world is open");
        }
    }

    private BlockPos position(String[] args) {
        return new BlockPos(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
    }

    private static double number(String value) {
        return Double.parseDouble(value);
    }
}
