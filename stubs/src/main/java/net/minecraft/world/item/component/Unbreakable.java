// Stand-in for Minecraft's Unbreakable, written for this project; not the real class.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Unbreakable(boolean showInTooltip) {
    public static final Codec<Unbreakable> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.fieldOf("show_in_tooltip").orElse(true).forGetter(Unbreakable::showInTooltip)
    ).apply(i, Unbreakable::new));
}
