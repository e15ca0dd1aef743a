// Stand-in for Minecraft's NearestAttackableTargetGoal, written for this project; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

// Inert.
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { setFlags(EnumSet.of(Flag.TARGET)); }

    @Override
    public boolean canUse() { return false; }
}
