// Stand-in for Minecraft's NbtOps, written for this project; not the real class.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }
    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override
    public Tag createNumeric(Number n) {
        if (n instanceof Integer i) return IntTag.valueOf(i);
        if (n instanceof Double d) return DoubleTag.valueOf(d);
        if (n instanceof Float f) return FloatTag.valueOf(f);
        if (n instanceof Long l) return LongTag.valueOf(l);
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        if (n instanceof Short s) return ShortTag.valueOf(s);
        return DoubleTag.valueOf(n.doubleValue());
    }

    @Override
    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        // Always builds a ListTag, where the game makes a byte, int or long array tag from lists
        // of those numbers.
        list.addAll(values);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag l ? DataResult.success(new ArrayList<>(l)) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return input instanceof CompoundTag c ? DataResult.success(new LinkedHashMap<>(c.entries())) : DataResult.error(() -> "Not a map: " + input);
    }

    // Rebuilds an NBT value with another DynamicOps (identity for NbtOps itself).
    @SuppressWarnings("unchecked")
    public static <U> U convertTo(DynamicOps<U> ops, Tag tag) {
        if (ops instanceof NbtOps) return (U) tag;
        // Byte tags become booleans for other ops; the game's conversion keeps them as bytes.
        if (tag instanceof NumericTag n) return tag instanceof ByteTag ? ops.createBoolean(n.getAsByte() != 0) : ops.createNumeric(n.getAsNumber());
        if (tag instanceof StringTag s) return ops.createString(s.getAsString());
        if (tag instanceof ListTag l) {
            List<U> out = new ArrayList<>();
            for (Tag t : l) out.add(convertTo(ops, t));
            return ops.createList(out);
        }
        if (tag instanceof CompoundTag c) {
            Map<String, U> out = new LinkedHashMap<>();
            c.entries().forEach((k, v) -> out.put(k, convertTo(ops, v)));
            return ops.createMap(out);
        }
        // Any other tag, an int array among them, becomes the empty value; the game converts
        // arrays into number lists.
        return ops.empty();
    }
}
