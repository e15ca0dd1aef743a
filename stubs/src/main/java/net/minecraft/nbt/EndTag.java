// Stand-in for Minecraft's EndTag, written for this project; not the real class.
package net.minecraft.nbt;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override public byte getId() { return TAG_END; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return ""; }
    @Override public String toString() { return "END"; }
}
