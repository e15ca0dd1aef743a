// Stand-in for Minecraft's MobEffect, written for this project; not the real class.
package net.minecraft.world.effect;

// An effect kind only; the stand-in applies no per-tick behaviour.
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }

    public int getColor() { return color; }

}
