// Stand-in for Minecraft's GameRules, written for this project; not the real class.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class GameRules {
    private static final Map<String, Type<?>> TYPES = new HashMap<>();
    // One instance per server; values are made from their registered type on first use.
    private final Map<String, Value<?>> rules = new HashMap<>();

    public static synchronized <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        if (TYPES.putIfAbsent(name, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return new Key<>(name, category);
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key.getId(), id -> TYPES.get(id).create());
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public enum Category { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        public String getId() { return id; }
        public Category getCategory() { return category; }
        @Override public String toString() { return id; }
    }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) { this.factory = factory; }

        public T create() { return factory.get(); }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean get() { return value; }

        /**
         * The server argument is ignored and no change callback runs, unlike Minecraft, where
         * setting a rule notifies the rule's listener with that server.
         */
        public void set(boolean value, @Nullable MinecraftServer server) { this.value = value; }

        @Override public String toString() { return Boolean.toString(value); }
    }
}
