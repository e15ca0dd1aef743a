// Stand-in for Minecraft's AttributeSupplier, written for this project; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

// Base values per attribute, keyed by the attribute itself.
public class AttributeSupplier {
    private final Map<Attribute, Holder<Attribute>> holders;
    private final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Holder<Attribute>> holders, Map<Attribute, Double> values) {
        this.holders = Map.copyOf(holders);
        this.values = Map.copyOf(values);
    }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return values.containsKey(attribute.value()); }

    public double getBaseValue(Holder<Attribute> attribute) {
        Double v = values.get(attribute.value());
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return v;
    }

    public double getValue(Holder<Attribute> attribute) { return attribute.value().sanitizeValue(getBaseValue(attribute)); }

    /**
     * Takes only the holder, while the game's createInstance also takes a callback that the new
     * instance calls whenever its value must be recomputed.
     */
    @Nullable
    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        Attribute a = attribute.value();
        return values.containsKey(a) ? new AttributeInstance(holders.get(a), values.get(a)) : null;
    }

    public static class Builder {
        private final Map<Attribute, Holder<Attribute>> holders = new LinkedHashMap<>();
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double value) {
            holders.put(attribute.value(), attribute);
            values.put(attribute.value(), value);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(holders, values); }
    }
}
