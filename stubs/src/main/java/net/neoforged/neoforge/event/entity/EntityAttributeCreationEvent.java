// Stand-in for NeoForge's EntityAttributeCreationEvent, written for this project; not the real class.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    /** Stand-in registry: every type given attributes through this event, for the launcher's count. */
    public static final List<EntityType<?>> REGISTERED = new ArrayList<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        DefaultAttributes.put(entity, map);
        if (!REGISTERED.contains(entity)) REGISTERED.add(entity);
    }
}
