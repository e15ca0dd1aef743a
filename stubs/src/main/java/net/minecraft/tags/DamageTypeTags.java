// Stand-in for Minecraft's DamageTypeTags, written for this project; not the real class.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

// Tag contents are fixed here, as the vanilla data pack would give them.
public final class DamageTypeTags {
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = new HashMap<>();

    /**
     * Vanilla's tags hold more types than these, such as arrows in is_projectile and fireworks in
     * is_explosion, and such types are outside the tags here.
     */
    public static final TagKey<DamageType> IS_FIRE = tag("is_fire", DamageTypes.IN_FIRE, DamageTypes.ON_FIRE,
            DamageTypes.LAVA, DamageTypes.FIREBALL, DamageTypes.UNATTRIBUTED_FIREBALL);
    public static final TagKey<DamageType> IS_EXPLOSION = tag("is_explosion", DamageTypes.EXPLOSION,
            DamageTypes.PLAYER_EXPLOSION);
    public static final TagKey<DamageType> IS_PROJECTILE = tag("is_projectile", DamageTypes.FIREBALL,
            DamageTypes.UNATTRIBUTED_FIREBALL);
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = tag("bypasses_invulnerability",
            DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL);

    private DamageTypeTags() {}

    @SafeVarargs
    private static TagKey<DamageType> tag(String name, ResourceKey<DamageType>... members) {
        TagKey<DamageType> key = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
        MEMBERS.put(key, Set.of(members));
        return key;
    }

    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        Set<ResourceKey<DamageType>> set = MEMBERS.get(tag);
        return set != null && set.contains(type);
    }
}
