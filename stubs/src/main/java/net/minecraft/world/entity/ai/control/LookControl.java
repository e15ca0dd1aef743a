// Stand-in for Minecraft's LookControl, written for this project; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

// Holds the point to look at; each tick turns the head straight toward it.
public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected boolean lookAtRequested;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Vec3 pos) { setLookAt(pos.x, pos.y, pos.z); }

    public void setLookAt(Entity entity) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }

    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMax, xMax); }

    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10.0F, 40.0F); }

    /**
     * Both limits are ignored, while the game caps each tick's head turn by them.
     */
    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z;
        lookAtRequested = true;
    }

    public double getWantedX() { return wantedX; }

    public double getWantedY() { return wantedY; }

    public double getWantedZ() { return wantedZ; }

    public void tick() {
        if (!lookAtRequested) return;
        lookAtRequested = false;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
        // Yaw snaps at once and pitch stays, unlike the game.
        if (dx * dx + dz * dz > 1.0E-7) mob.yHeadRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }
}
