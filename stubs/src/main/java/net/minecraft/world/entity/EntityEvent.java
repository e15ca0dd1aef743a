// Stand-in for Minecraft's EntityEvent, written for this project; not the real class.
package net.minecraft.world.entity;

public class EntityEvent {
    public static final byte TAMING_FAILED = 6;
    public static final byte TAMING_SUCCEEDED = 7;
}
