// Stand-in for Minecraft's CompoundTag, written for this project; not the real class.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keys keep insertion order here, while the game's compound tag keeps them in a hash map with no
 * set order.
 */
public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) {
            return DataResult.success(NbtOps.convertTo(ops, input.copy()));
        }

        // Accepts only input that is already a CompoundTag, so data read through any other
        // DynamicOps fails; the game's codec first converts the input to NBT.
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return input instanceof CompoundTag c ? DataResult.success(c.copy())
                    : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    Map<String, Tag> entries() { return tags; }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public Tag remove(String key) { return tags.remove(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }

    public byte getTagType(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.getId();
    }

    // Type 99 accepts any numeric tag.
    public boolean contains(String key, int type) {
        byte id = getTagType(key);
        return id == type || (type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE);
    }

    public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
    public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }
    public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
    public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }

    public void putUUID(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4;
    }

    public UUID getUUID(String key) {
        if (!hasUUID(key)) throw new IllegalArgumentException("No UUID under " + key);
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    private NumericTag numeric(String key) {
        return tags.get(key) instanceof NumericTag n ? n : IntTag.valueOf(0);
    }

    public byte getByte(String key) { return numeric(key).getAsByte(); }
    public int getInt(String key) { return numeric(key).getAsInt(); }
    public float getFloat(String key) { return numeric(key).getAsFloat(); }
    public double getDouble(String key) { return numeric(key).getAsDouble(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // An absent key, or a list of another element type, gives a fresh empty list.
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType)) return l;
        return new ListTag();
    }

    public CompoundTag merge(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) {
                mine.merge(c);
            } else {
                tags.put(e.getKey(), e.getValue().copy());
            }
        }
        return this;
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override public String getAsString() { return toString(); }
    /**
     * Prints the Java map form, such as {a=1}, not the game's SNBT form {a:1}.
     */
    @Override public String toString() { return tags.toString(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
