/*
 * Registers five entity types: three in the MONSTER category and two in MISC. Each entry gives the
 * builder a constructor reference, a hitbox size and a client tracking range.
 */
package com.renvivan.registry;

import com.renvivan.entity.MeteorEntity;
import com.renvivan.entity.OmegaDragon;
import com.renvivan.entity.OmegaGolem;
import com.renvivan.entity.PhasingFireball;
import com.renvivan.entity.WildOmegaGolem;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers this mod's entity types under the "renvivan" namespace. Each Supplier only yields a
 * type after registration has run.
 */
public class ModEntities {
    /**
     * Each register call below adds one entry whose id is this namespace plus the given path.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = 
        DeferredRegister.create(Registries.ENTITY_TYPE, "renvivan");

    /**
     * sized takes width then height in blocks, so this hitbox is 1.6 wide and 3.0 tall.
     * clientTrackingRange is in chunks, so clients get updates for it within 16 chunks.
     */
    public static final Supplier<EntityType<OmegaGolem>> OMEGA_GOLEM = ENTITY_TYPES.register("omega_golem",
            () -> EntityType.Builder.of(OmegaGolem::new, MobCategory.MONSTER)
                    .sized(1.6f, 3.0f)
                    .clientTrackingRange(16)
                    .build("omega_golem"));

    public static final Supplier<EntityType<WildOmegaGolem>> WILD_OMEGA_GOLEM = ENTITY_TYPES.register("wild_omega_golem",
            () -> EntityType.Builder.of(WildOmegaGolem::new, MobCategory.MONSTER)
                    .sized(1.4f, 2.7f)
                    .clientTrackingRange(12)
                    .build("wild_omega_golem"));

    /**
     * This hitbox is wider than it is tall, at 6.0 by 4.0 blocks.
     */
    public static final Supplier<EntityType<OmegaDragon>> OMEGA_DRAGON = ENTITY_TYPES.register("omega_dragon",
            () -> EntityType.Builder.of(OmegaDragon::new, MobCategory.MONSTER)
                    .sized(6.0f, 4.0f)
                    .clientTrackingRange(16)
                    .build("omega_dragon"));

    /**
     * The explicit type argument on of fixes the builder's generic type, so build returns
     * EntityType<PhasingFireball> to match the field.
     */
    public static final Supplier<EntityType<PhasingFireball>> PHASING_FIREBALL = ENTITY_TYPES.register("phasing_fireball",
            () -> EntityType.Builder.<PhasingFireball>of(PhasingFireball::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f)
                    .clientTrackingRange(10)
                    .build("phasing_fireball"));

    /**
     * The meteor has the largest tracking range here, 24 chunks, against 10 to 16 for the others.
     */
    public static final Supplier<EntityType<MeteorEntity>> METEOR_ENTITY = ENTITY_TYPES.register("meteor_entity",
            () -> EntityType.Builder.<MeteorEntity>of(MeteorEntity::new, MobCategory.MISC)
                    .sized(1.5f, 1.5f)
                    .clientTrackingRange(24)
                    .build("meteor_entity"));
}
