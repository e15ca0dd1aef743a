/*
 * Iron golem variant. createAttributes starts from the iron golem's attribute set and overrides
 * max health to 400 and attack damage to 25. Every other attribute stays as the iron golem has it.
 */
package com.renvivan.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.Level;

/**
 * The arena's wild golems, kept topped up by ModDimensions.maintainWildGolems.
 */
public class WildOmegaGolem extends IronGolem {
    public WildOmegaGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return IronGolem.createAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.ATTACK_DAMAGE, 25.0);
    }
}
