// Stand-in for Minecraft's PathNavigation, written for this project; not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

// No pathfinding: settings are held, stop() does nothing further, and it is always done.
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected boolean canFloat, canOpenDoors, canPassDoors = true;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }

    public boolean canFloat() { return canFloat; }

    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }

    public boolean isDone() { return true; }

    public void stop() {}

    public void tick() {}
}
