// Stand-in for Minecraft's ItemAttributeModifiers, written for this project; not the real class.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemAttributeModifiers(List<Entry> modifiers, boolean showInTooltip) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of(), true);

    // Attributes are saved by registry id, slots and operations by enum name.
    private static final Codec<Holder<Attribute>> ATTRIBUTE_CODEC = ResourceLocation.CODEC.xmap(
            id -> BuiltInRegistries.ATTRIBUTE.getHolderOrThrow(ResourceKey.create(Registries.ATTRIBUTE, id)),
            holder -> holder.unwrapKey().map(ResourceKey::location).orElseGet(() -> BuiltInRegistries.ATTRIBUTE.getKey(holder.value())));

    /**
     * Operations and slots are written by Java enum name, where the game writes lower-case
     * serialized names.
     */
    public static final Codec<Entry> ENTRY_CODEC = RecordCodecBuilder.create(i -> i.group(
            ATTRIBUTE_CODEC.fieldOf("type").forGetter(Entry::attribute),
            ResourceLocation.CODEC.fieldOf("id").forGetter(e -> e.modifier().id()),
            Codec.DOUBLE.fieldOf("amount").forGetter(e -> e.modifier().amount()),
            Codec.STRING.fieldOf("operation").forGetter(e -> e.modifier().operation().name()),
            Codec.STRING.fieldOf("slot").forGetter(e -> e.slot().name())
    ).apply(i, (attribute, id, amount, operation, slot) -> new Entry(attribute,
            new AttributeModifier(id, amount, AttributeModifier.Operation.valueOf(operation)), EquipmentSlotGroup.valueOf(slot))));

    /**
     * Only the entry list is saved and every list reads back with showInTooltip true, so a hidden
     * tooltip is lost; the game's codec also stores a show_in_tooltip field.
     */
    public static final Codec<ItemAttributeModifiers> CODEC = ENTRY_CODEC.listOf().xmap(
            list -> new ItemAttributeModifiers(List.copyOf(list), true), ItemAttributeModifiers::modifiers);

    public static Builder builder() { return new Builder(); }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {}

    public static class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
            entries.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public ItemAttributeModifiers build() { return new ItemAttributeModifiers(List.copyOf(entries), true); }
    }
}
