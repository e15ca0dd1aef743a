// Stand-in for Minecraft's MoveControl, written for this project; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

// Holds the wanted position; the stand-in does no steering.
public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public boolean hasWanted() { return hasWanted; }

    public double getWantedX() { return wantedX; }

    public double getWantedY() { return wantedY; }

    public double getWantedZ() { return wantedZ; }

    public void tick() {}
}
