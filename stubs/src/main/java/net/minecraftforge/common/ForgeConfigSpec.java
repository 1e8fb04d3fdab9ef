// Stand-in for Forge 47: a config specification (sections, typed values with defaults, comments and validity rules).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private volatile CommentedConfig childConfig;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    /** Binds loaded config data; from now on each value's {@code get()} reads from it. */
    public void acceptConfig(CommentedConfig data) {
        this.childConfig = data;
    }

    /**
     * Brings {@code config} in line with this spec: a missing or invalid value gets its default, invalid list
     * entries are dropped and keys the spec does not define are removed. The values are laid out again in the
     * order the spec defines them, each with its comment. Returns the number of changes made.
     */
    public int correct(CommentedConfig config) {
        CommentedConfig ordered = config.createSubConfig();
        Set<List<String>> known = new HashSet<>();
        int count = 0;
        for (ConfigValue<?> value : values) {
            List<String> path = value.getPath();
            known.add(path);
            Object current = valueAt(config, path);
            if (!value.test(current)) {
                current = value.correct(current);
                count++;
            }
            CommentedConfig parent = sectionOf(ordered, path);
            parent.set(last(path), current);
            parent.setComment(last(path), value.getComment());
        }
        count += countUnknown(config, List.of(), known);
        config.clear();
        config.putAll(ordered);
        config.putAllComments(ordered);
        return count;
    }

    /** The value stored at {@code path}, or null when it or one of its sections is absent. */
    private static Object valueAt(Config config, List<String> path) {
        Object current = config;
        for (String key : path) {
            if (!(current instanceof Config section)) {
                return null;
            }
            current = section.get(Collections.singletonList(key));
        }
        return current;
    }

    /** The section holding {@code path}, created if missing. */
    private static CommentedConfig sectionOf(CommentedConfig config, List<String> path) {
        CommentedConfig current = config;
        for (String section : path.subList(0, path.size() - 1)) {
            Object next = current.get(Collections.singletonList(section));
            if (!(next instanceof CommentedConfig)) {
                next = current.createSubConfig();
                current.set(Collections.singletonList(section), next);
            }
            current = (CommentedConfig) next;
        }
        return current;
    }

    private static int countUnknown(Config config, List<String> prefix, Set<List<String>> known) {
        int count = 0;
        for (Map.Entry<String, Object> entry : config.valueMap().entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (known.contains(path)) {
                continue;
            }
            count += entry.getValue() instanceof Config section ? countUnknown(section, path, known) : 1;
        }
        return count;
    }

    private static String last(List<String> path) {
        return path.get(path.size() - 1);
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop a config path when none is pushed");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** Comment lines for the next value defined. */
        public Builder comment(String... comment) {
            this.comment = comment.clone();
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, takeComment(), new Range<>(Integer.class, min, max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, takeComment(), new Range<>(Double.class, min, max)));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            return add(new ListValue<>(fullPath(path), defaultValue, takeComment(), elementValidator));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return Collections.unmodifiableList(full);
        }

        private String takeComment() {
            String joined = String.join("\n", comment);
            comment = new String[0];
            return joined;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (!value.test(value.getDefault())) {
                throw new IllegalArgumentException("Default of config value " + String.join(".", value.getPath()) + " is not valid");
            }
            values.add(value);
            return value;
        }
    }

    /** Inclusive bounds of a numeric value. */
    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) {
            if (min.compareTo(max) > 0) {
                throw new IllegalArgumentException("Range min must be less than or equal to max: " + min + " > " + max);
            }
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        /** Whether {@code value} is a number of this range's kind (integral for an int range) within the bounds. */
        public boolean test(Object value) {
            V v = adapt(value);
            return v != null && v.compareTo(min) >= 0 && v.compareTo(max) <= 0;
        }

        private V adapt(Object value) {
            if (clazz == Integer.class) {
                // TOML integers are read as Integer, or as Long when large
                return value instanceof Integer || value instanceof Long l && l == l.intValue()
                        ? clazz.cast(((Number) value).intValue()) : null;
            }
            if (clazz == Double.class) {
                // a double written without a fraction, e.g. 4, is read as an integer
                return value instanceof Number n ? clazz.cast(n.doubleValue()) : null;
            }
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        }

        @Override
        public String toString() {
            return min + " ~ " + max;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** Section names then the key, e.g. {@code [CombatSettings, kickDamage]}. */
        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The comment written above the key, lines separated by {@code \n}. */
        public String getComment() {
            return comment;
        }

        /** Whether {@code value}, as read from a config file, can be used as it is. */
        public boolean test(Object value) {
            return value != null && defaultValue.getClass().isInstance(value);
        }

        /** What replaces an invalid {@code value} read from a config file. */
        public Object correct(Object value) {
            return defaultValue;
        }

        @Override
        public T get() {
            ForgeConfigSpec owner = spec;
            CommentedConfig config = owner == null ? null : owner.childConfig;
            if (config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            Object raw = valueAt(config, path);
            return test(raw) ? adapt(raw) : defaultValue;
        }

        /** Turns a valid stored value into this value's type. */
        @SuppressWarnings("unchecked")
        T adapt(Object raw) {
            return (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    /** A number that must lie within its range. */
    private static class RangedValue<T extends Comparable<? super T>> extends ConfigValue<T> {
        private final Range<T> range;

        RangedValue(List<String> path, T defaultValue, String comment, Range<T> range) {
            super(path, defaultValue, comment + "\nRange: " + range);
            this.range = range;
        }

        @Override
        public boolean test(Object value) {
            return range.test(value);
        }

        @Override
        T adapt(Object raw) {
            return range.adapt(raw);
        }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, Range<Integer> range) {
            super(path, defaultValue, comment, range);
        }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, Range<Double> range) {
            super(path, defaultValue, comment, range);
        }
    }

    /** A list whose entries must each pass the element validator. */
    private static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;

        ListValue(List<String> path, List<? extends T> defaultValue, String comment, Predicate<Object> elementValidator) {
            super(path, defaultValue, comment);
            this.elementValidator = elementValidator;
        }

        @Override
        public boolean test(Object value) {
            return value instanceof List<?> list && list.stream().allMatch(elementValidator);
        }

        /** Keeps the well-formed entries of a list; anything that is not a list becomes the default. */
        @Override
        public Object correct(Object value) {
            if (!(value instanceof List<?> list)) {
                return getDefault();
            }
            List<Object> kept = new ArrayList<>(list);
            kept.removeIf(elementValidator.negate());
            return kept;
        }

        @Override
        @SuppressWarnings("unchecked")
        List<? extends T> adapt(Object raw) {
            return Collections.unmodifiableList((List<? extends T>) raw);
        }
    }
}
