// Stand-in for Minecraft's OwnerHurtByTargetGoal, written for this project; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

// Inert.
public class OwnerHurtByTargetGoal extends Goal {
    public OwnerHurtByTargetGoal(TamableAnimal tamable) { setFlags(EnumSet.of(Flag.TARGET)); }

    @Override
    public boolean canUse() { return false; }
}
