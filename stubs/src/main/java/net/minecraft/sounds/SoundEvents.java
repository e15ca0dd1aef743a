// Stand-in for Minecraft's SoundEvents, written for this project; not the real class.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

// Sounds are never played; these are names only.
public final class SoundEvents {
    public static final Holder<SoundEvent> ARMOR_EQUIP_DIAMOND = Holder.direct(create("item.armor.equip_diamond"));
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = create("entity.dragon_fireball.explode");
    public static final SoundEvent ENDERMAN_TELEPORT = create("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_GROWL = create("entity.ender_dragon.growl");
    public static final SoundEvent GENERIC_EXPLODE = create("entity.generic.explode");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = create("entity.lightning_bolt.thunder");

    private SoundEvents() {
    }

    private static SoundEvent create(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
