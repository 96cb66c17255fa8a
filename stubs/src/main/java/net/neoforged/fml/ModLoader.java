// Stand-in for FML's mod loading (not served by any registry): reads META-INF/neoforge.mods.toml, constructs each
// mod's client @Mod class with its ModContainer and registers that mod's client @EventBusSubscriber classes on the bus.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private ModLoader() {
    }

    public static List<String> load(IEventBus bus, Path gameFolder) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL modsToml = loader.getResource(MODS_TOML);
        if (modsToml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        }
        List<String> modIds = new ArrayList<>();
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            Config config = TomlFormat.instance().createParser().parse(reader);
            List<Config> mods = config.get("mods");
            mods.forEach(mod -> modIds.add(mod.get("modId")));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        List<Class<?>> classes = scan(modsToml, loader);
        for (String modId : modIds) {
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                    construct(type, new ModContainer(modId, gameFolder.resolve("config")));
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)
                        && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    // Subscribers go on the single bus passed in and must name the mod id exactly.
                    // FML fills an empty modid from the owning mod and keeps the mod and game
                    // buses apart.
                    bus.register(type);
                }
            }
        }
        return modIds;
    }

    private static void construct(Class<?> type, ModContainer container) {
        try {
            type.getConstructor(ModContainer.class).newInstance(container);
        } catch (InvocationTargetException exception) {
            throw new IllegalStateException("Mod " + container.getModId() + " failed to construct", exception.getCause());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Mod " + container.getModId() + " has no constructor taking its ModContainer", exception);
        }
    }

    private static List<Class<?>> scan(URL modsToml, ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            if (modsToml.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
                    jar.stream().map(entry -> entry.getName()).filter(name -> name.endsWith(".class")).forEach(names::add);
                }
            } else {
                Path root = Path.of(modsToml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(file -> file.toString().endsWith(".class"))
                            .forEach(file -> names.add(root.relativize(file).toString().replace('\\', '/')));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("module-info.class") || name.endsWith("package-info.class")) {
                continue;
            }
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            } catch (ClassNotFoundException | LinkageError ignored) {
                // A class that cannot be linked holds no mod entry point.
            }
        }
        return classes;
    }
}
