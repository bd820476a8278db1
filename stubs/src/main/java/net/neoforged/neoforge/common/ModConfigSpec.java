// Stand-in for NeoForge's ModConfigSpec; not NeoForge's code.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

/** A config spec: values with defaults, comments and ranges, held in memory. */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public List<ConfigValue<?>> getValues() { return values; }

    /** The value at a dotted path such as "general.enableMarket", or null. */
    public ConfigValue<?> getValue(String dottedPath) {
        for (ConfigValue<?> v : values) if (String.join(".", v.getPath()).equals(dottedPath)) return v;
        return null;
    }

    /** Host side: puts every value back to its default. */
    public void resetToDefaults() { values.forEach(ConfigValue::reset); }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";
        private String translation;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }

        public Builder translation(String key) { translation = key; return this; }

        public Builder push(String name) { path.addAll(Arrays.asList(name.split("\\."))); clearNotes(); return this; }

        public Builder push(List<String> names) { path.addAll(names); clearNotes(); return this; }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > path.size()) throw new IllegalArgumentException("Attempted to pop " + count + " levels, only " + path.size() + " pushed");
            for (int i = 0; i < count; i++) path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            // Any non-null value passes here; NeoForge also requires a value of the default's
            // class.
            return add(new ConfigValue<>(this, name, defaultValue, Objects::nonNull));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(this, name, defaultValue, validator));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(this, name, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(this, name, defaultValue, range(min, max)));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(this, name, defaultValue, range(min, max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, name, defaultValue, range(min, max)));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(values);
        }

        private static <N extends Comparable<N>> Predicate<Object> range(N min, N max) {
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min must be <= max");
            @SuppressWarnings("unchecked")
            Predicate<Object> p = o -> o != null && min.getClass().isInstance(o)
                    && min.compareTo((N) o) <= 0 && max.compareTo((N) o) >= 0;
            return p;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values)
                if (v.getPath().equals(value.getPath())) throw new IllegalArgumentException("Duplicate config value " + value.getPath());
            if (!value.validator.test(value.getDefault()))
                throw new IllegalArgumentException("Default of " + value.getPath() + " is not valid");
            values.add(value);
            clearNotes();
            return value;
        }

        private void clearNotes() { comment = ""; translation = null; }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final String translation;
        final Predicate<Object> validator;
        private T value;

        ConfigValue(Builder b, String name, T defaultValue, Predicate<Object> validator) {
            List<String> p = new ArrayList<>(b.path);
            p.addAll(Arrays.asList(name.split("\\.")));
            this.path = List.copyOf(p);
            this.defaultValue = defaultValue;
            this.comment = b.comment;
            this.translation = b.translation;
            this.validator = validator;
            this.value = defaultValue;
        }

        public List<String> getPath() { return path; }

        /**
         * Returns the default until set; NeoForge throws if the config has not been loaded yet.
         */
        @Override
        public T get() { return value; }

        public T getDefault() { return defaultValue; }

        /** Sets the value; a value outside the defined range is refused. */
        public void set(T newValue) {
            if (!validator.test(newValue))
                throw new IllegalArgumentException("Invalid value " + newValue + " for config " + String.join(".", path));
            value = newValue;
        }

        void reset() { value = defaultValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, String name, boolean def) { super(b, name, def, o -> o instanceof Boolean); }

        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, String name, int def, Predicate<Object> v) { super(b, name, def, v); }

        public int getAsInt() { return get(); }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(Builder b, String name, long def, Predicate<Object> v) { super(b, name, def, v); }

        public long getAsLong() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String name, double def, Predicate<Object> v) { super(b, name, def, v); }

        public double getAsDouble() { return get(); }
    }
}
