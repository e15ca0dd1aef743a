// Stand-in for Minecraft's SynchedEntityData, written for this project; not the real class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

// Holds an entity's synced values by accessor id. There is no wire: a client twin mirrors its
// server entity through copyFrom.
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();
    private final Object entity;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Object entity, Map<Integer, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    // Ids continue from the nearest superclass that defined any, so each class hierarchy counts its own.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (LAST_ID_BY_CLASS.containsKey(clazz)) {
            id = LAST_ID_BY_CLASS.get(clazz) + 1;
        } else {
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID_BY_CLASS.containsKey(c)) {
                    id = LAST_ID_BY_CLASS.get(c) + 1;
                    break;
                }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big: " + id);
        LAST_ID_BY_CLASS.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Unknown data id " + accessor.id() + " for " + entity.getClass().getName());
        }
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        values.put(accessor.id(), value);
    }

    public boolean has(EntityDataAccessor<?> accessor) {
        return values.containsKey(accessor.id());
    }

    // Stand-in: take over every value the other holder defines (same entity type on both sides).
    public void copyFrom(SynchedEntityData other) {
        values.putAll(other.values);
    }

    public static class Builder {
        private final Object entity;
        private final Map<Integer, Object> values = new TreeMap<>();

        public Builder(Object entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + " in " + entity.getClass().getName());
            }
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity, new HashMap<>(values));
        }
    }
}
