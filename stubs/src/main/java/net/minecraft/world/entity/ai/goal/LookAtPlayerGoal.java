// Stand-in for Minecraft's LookAtPlayerGoal, written for this project; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

// Inert.
public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() { return false; }
}
