// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal, written for this project; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

// Inert: no wandering.
public class WaterAvoidingRandomFlyingGoal extends Goal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) { setFlags(EnumSet.of(Flag.MOVE)); }

    @Override
    public boolean canUse() { return false; }
}
