// Stand-in for NeoForge's ModConfigSpec (not served by any registry): values defined by a builder, bound to a TOML
// file read and written with night-config; ranges clamp.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public synchronized void bind(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        if (file != null) {
            file.close();
        }
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().build();
        file.load();
        for (ConfigValue<?> value : values) {
            value.load(file.get(value.path));
            file.set(value.path, value.current);
            file.setComment(value.path, value.comment);
        }
        file.save();
    }

    public synchronized void save() {
        if (file == null) {
            return;
        }
        values.forEach(value -> file.set(value.path, value.current));
        file.save();
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public Builder comment(String text) {
            comment = text;
            return this;
        }

        /**
         * The key is dropped here, while NeoForge keeps it as the value's display name in its
         * config screen.
         */
        public Builder translation(String key) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            // With nothing pushed, the path starts with a dot, as in ".name", unlike NeoForge,
            // which keeps a top-level value at the file's root.
            return add(new BooleanValue(String.join(".", path) + "." + name, comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int minimum, int maximum) {
            return add(new IntValue(String.join(".", path) + "." + name, comment, defaultValue, minimum, maximum));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <T extends ConfigValue<?>> T add(T value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        final String path;
        final String comment;
        final T defaultValue;
        T current;

        ConfigValue(String path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.current = defaultValue;
        }

        abstract T accept(Object stored);

        void load(Object stored) {
            T accepted = stored == null ? null : accept(stored);
            current = accepted == null ? defaultValue : accepted;
        }

        /**
         * Before bind, the default is returned here, while NeoForge throws IllegalStateException
         * when a value is read before its config has loaded.
         */
        public T get() {
            return current;
        }

        public void set(T value) {
            current = accept(value);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        Boolean accept(Object stored) {
            return stored instanceof Boolean value ? value : null;
        }

        public boolean getAsBoolean() {
            return get();
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int minimum;
        private final int maximum;

        IntValue(String path, String comment, int defaultValue, int minimum, int maximum) {
            super(path, comment, defaultValue);
            this.minimum = minimum;
            this.maximum = maximum;
        }

        @Override
        Integer accept(Object stored) {
            return stored instanceof Number number ? (int) Math.clamp(number.longValue(), minimum, maximum) : null;
        }

        public int getAsInt() {
            return get();
        }
    }
}
