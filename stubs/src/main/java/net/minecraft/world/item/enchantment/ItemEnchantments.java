// Stand-in for Minecraft's ItemEnchantments, written for this project; not the real class.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Levels by enchantment; holders are matched by the enchantment they hold, so any holder of it finds its level.
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new LinkedHashMap<>());

    /**
     * Reads and writes a plain id-to-level map, skipping unknown ids and checking no level range.
     * Minecraft's codec fails on an unknown enchantment, accepts only levels 0 to 255, and also
     * reads a form that carries show_in_tooltip.
     */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(ResourceLocation.CODEC, Codec.INT).xmap(
            ItemEnchantments::fromIds, ItemEnchantments::toIds);

    private final Map<Holder<Enchantment>, Integer> levels;

    /**
     * No show_in_tooltip flag is kept, so equality and the codec ignore it, unlike Minecraft's
     * class.
     */
    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = Collections.unmodifiableMap(levels);
    }

    public int getLevel(Holder<Enchantment> enchantment) { return levelIn(levels, enchantment); }

    public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() { return levels.entrySet(); }

    public int size() { return levels.size(); }

    public boolean isEmpty() { return levels.isEmpty(); }

    private Map<Enchantment, Integer> byValue() {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        levels.forEach((h, l) -> map.put(h.value(), l));
        return map;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemEnchantments other && byValue().equals(other.byValue()); }

    @Override
    public int hashCode() { return byValue().hashCode(); }

    @Override
    public String toString() { return "ItemEnchantments" + toIds(this); }

    private static int levelIn(Map<Holder<Enchantment>, Integer> map, Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : map.entrySet()) {
            if (e.getKey().value() == enchantment.value()) return e.getValue();
        }
        return 0;
    }

    private static ItemEnchantments fromIds(Map<ResourceLocation, Integer> ids) {
        Mutable mutable = new Mutable(EMPTY);
        ids.forEach((id, level) -> BuiltInRegistries.ENCHANTMENT.getHolder(ResourceKey.create(Registries.ENCHANTMENT, id))
                .ifPresent(holder -> mutable.set(holder, level)));
        return mutable.toImmutable();
    }

    private static Map<ResourceLocation, Integer> toIds(ItemEnchantments enchantments) {
        Map<ResourceLocation, Integer> ids = new LinkedHashMap<>();
        enchantments.levels.forEach((holder, level) -> ids.put(holder.unwrapKey().map(ResourceKey::location)
                .orElseGet(() -> BuiltInRegistries.ENCHANTMENT.getKey(holder.value())), level));
        return ids;
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) {
            this.levels = new LinkedHashMap<>(from.levels);
        }

        // A level of 0 or less removes the enchantment.
        public void set(Holder<Enchantment> enchantment, int level) {
            levels.keySet().removeIf(h -> h.value() == enchantment.value());
            if (level > 0) levels.put(enchantment, Math.min(level, 255));
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > getLevel(enchantment)) set(enchantment, level);
        }

        public int getLevel(Holder<Enchantment> enchantment) { return levelIn(levels, enchantment); }

        public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(new LinkedHashMap<>(levels)); }
    }
}
