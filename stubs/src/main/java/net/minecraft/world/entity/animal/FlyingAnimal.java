// Stand-in for Minecraft's FlyingAnimal, written for this project; not the real class.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean isFlying();
}
