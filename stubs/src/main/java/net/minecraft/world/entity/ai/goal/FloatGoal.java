// Stand-in for Minecraft's FloatGoal, written for this project; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

// Inert: there is no water in the stand-in.
public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) { setFlags(EnumSet.of(Flag.JUMP)); }

    @Override
    public boolean canUse() { return false; }
}
