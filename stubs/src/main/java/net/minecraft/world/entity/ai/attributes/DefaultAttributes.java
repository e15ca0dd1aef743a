// Stand-in for Minecraft's DefaultAttributes, written for this project; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;

// Vanilla living types register here; EntityAttributeCreationEvent.put adds the mod's.
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityType.IRON_GOLEM, IronGolem.createAttributes().build());
    }

    // A type nobody registered gets the plain living attributes.
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        return s != null ? s : LivingEntity.createLivingAttributes().build();
    }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }

    // Stand-in: where EntityAttributeCreationEvent.put stores.
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
