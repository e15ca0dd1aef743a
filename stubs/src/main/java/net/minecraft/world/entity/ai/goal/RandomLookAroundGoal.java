// Stand-in for Minecraft's RandomLookAroundGoal, written for this project; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

// Inert: idle looking has no effect the stand-in keeps.
public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

    @Override
    public boolean canUse() { return false; }
}
