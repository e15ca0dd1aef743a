// Stand-in for Minecraft's ListTag, written for this project; not the real class.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

// All elements share one tag type, fixed by the first element added.
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {
    }

    private void checkType(Tag tag) {
        if (tag.getId() == TAG_END) throw new UnsupportedOperationException("Can't add an end tag to a list");
        if (type == TAG_END) {
            type = tag.getId();
        } else if (type != tag.getId()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }

    @Override
    public Tag set(int i, Tag tag) {
        // With at most one element, set adopts the new tag's type unchecked, even an end tag; the
        // game's list rejects a different type.
        if (list.size() > 1) checkType(tag); else type = tag.getId();
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        checkType(tag);
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    public int getElementType() { return type; }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(int i) {
        return i >= 0 && i < size() && get(i) instanceof ListTag l ? l : new ListTag();
    }

    private NumericTag numeric(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n : IntTag.valueOf(0);
    }

    public int getInt(int i) { return numeric(i).getAsInt(); }
    public float getFloat(int i) { return numeric(i).getAsFloat(); }
    public double getDouble(int i) { return numeric(i).getAsDouble(); }

    public String getString(int i) {
        return i >= 0 && i < size() ? get(i).getAsString() : "";
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    /**
     * Gives the inherited list text [1, 2], not the game's SNBT form [1,2].
     */
    @Override public String getAsString() { return toString(); }
}
