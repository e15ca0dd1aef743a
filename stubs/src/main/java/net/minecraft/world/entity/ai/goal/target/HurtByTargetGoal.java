// Stand-in for Minecraft's HurtByTargetGoal, written for this project; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

// Inert.
public class HurtByTargetGoal extends Goal {
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { setFlags(EnumSet.of(Flag.TARGET)); }

    @Override
    public boolean canUse() { return false; }
}
