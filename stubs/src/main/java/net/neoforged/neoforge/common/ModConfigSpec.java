// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults, ranges and validators.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public final class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public List<ConfigValue<?>> values() {
        return values;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /** A value that is missing or of the wrong kind falls back to its default; a number out of range is clamped, as NeoForge corrects it. */
    @Override
    public void load(Map<String, Object> raw) {
        // Each value is read by its whole path as one flat key, while NeoForge splits a dotted
        // path into nested config sections.
        for (ConfigValue<?> v : values) v.accept(raw.get(v.path));
        loaded = true;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            this.comment = lines;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = new String[0];
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(path, def));
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, def, min, max));
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(path, def, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E def) {
            return add(new EnumValue<>(path, def));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> def,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            // The newElement supplier is ignored here; NeoForge uses it to make new list entries
            // in the config screen.
            return add(new ConfigValue<>(path, def, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator),
                    o -> List.copyOf((List<? extends T>) o)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        private final T def;
        private final Predicate<Object> valid;
        private final java.util.function.Function<Object, T> convert;
        String[] comment = new String[0];
        private T value;

        ConfigValue(String path, T def, Predicate<Object> valid, java.util.function.Function<Object, T> convert) {
            this.path = path;
            this.def = def;
            this.valid = valid;
            this.convert = convert;
            this.value = def;
        }

        void accept(Object raw) {
            value = raw != null && valid.test(raw) ? convert.apply(raw) : def;
        }

        public String getPath() {
            return path;
        }

        public String[] getComment() {
            return comment;
        }

        @Override
        public T get() {
            // Before load this returns the default, while NeoForge throws IllegalStateException
            // when a value is read before its config is loaded.
            return value;
        }

        public T getDefault() {
            return def;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) {
            super(path, def, o -> o instanceof Boolean, o -> (Boolean) o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, int min, int max) {
            super(path, def, o -> o instanceof Number n && n.doubleValue() == n.longValue(),
                    o -> (int) Math.max(min, Math.min(max, ((Number) o).longValue())));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double def, double min, double max) {
            super(path, def, o -> o instanceof Number,
                    o -> Math.max(min, Math.min(max, ((Number) o).doubleValue())));
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, E def) {
            super(path, def, o -> o instanceof String s && java.util.Arrays.stream(def.getDeclaringClass().getEnumConstants())
                    .anyMatch(e -> e.name().equalsIgnoreCase(s)), o -> Enum.valueOf(def.getDeclaringClass(), ((String) o).toUpperCase(java.util.Locale.ROOT)));
        }
    }
}
