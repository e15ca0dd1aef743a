// Stand-in for Minecraft's EquipmentSlotGroup, written for this project; not the real class.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public enum EquipmentSlotGroup {
    ANY(s -> true), MAINHAND(s -> s == EquipmentSlot.MAINHAND), OFFHAND(s -> s == EquipmentSlot.OFFHAND),
    HAND(s -> s.getType() == EquipmentSlot.Type.HAND), FEET(s -> s == EquipmentSlot.FEET),
    LEGS(s -> s == EquipmentSlot.LEGS), CHEST(s -> s == EquipmentSlot.CHEST), HEAD(s -> s == EquipmentSlot.HEAD),
    ARMOR(s -> s.getType() == EquipmentSlot.Type.HUMANOID_ARMOR), BODY(s -> s == EquipmentSlot.BODY);

    private final Predicate<EquipmentSlot> predicate;

    EquipmentSlotGroup(Predicate<EquipmentSlot> predicate) { this.predicate = predicate; }

    public boolean test(EquipmentSlot slot) { return predicate.test(slot); }

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> MAINHAND;
            case OFFHAND -> OFFHAND;
            case FEET -> FEET;
            case LEGS -> LEGS;
            case CHEST -> CHEST;
            case HEAD -> HEAD;
            case BODY -> BODY;
        };
    }
}
