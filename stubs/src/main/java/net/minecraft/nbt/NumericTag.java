// Stand-in for Minecraft's NumericTag, written for this project; not the real class.
package net.minecraft.nbt;

// Numeric tags are immutable, so copy() hands back the same instance.
public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public byte getAsByte() { return getAsNumber().byteValue(); }
    public int getAsInt() { return getAsNumber().intValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }

    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return getAsNumber().toString(); }
    @Override public String toString() { return getAsString(); }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override public int hashCode() { return getAsNumber().hashCode(); }
}
