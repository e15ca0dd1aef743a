// Stand-in for Minecraft's StringTag, written for this project; not the real class.
package net.minecraft.nbt;

import java.util.Objects;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = Objects.requireNonNull(data);
    }

    public static StringTag valueOf(String data) {
        return new StringTag(data);
    }

    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return data; }
    /**
     * Wraps in double quotes with no escaping; the game's SNBT form escapes quotes and
     * backslashes.
     */
    @Override public String toString() { return '"' + data + '"'; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
