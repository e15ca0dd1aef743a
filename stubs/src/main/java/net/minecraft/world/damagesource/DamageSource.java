// Stand-in for Minecraft's DamageSource, written for this project; not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

// The type is held by its key; tag membership comes from DamageTypeTags.
public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type) { this(type, null, null); }

    public boolean is(ResourceKey<DamageType> key) { return type == key; }

    public boolean is(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, type); }

    @Nullable
    public Entity getEntity() { return causingEntity; }

    @Nullable
    public Entity getDirectEntity() { return directEntity; }

    @Override
    public String toString() { return "DamageSource (" + type.location() + ")"; }
}
