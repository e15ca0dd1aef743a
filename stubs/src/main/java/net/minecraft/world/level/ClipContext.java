// Stand-in for Minecraft's ClipContext, written for this project; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Block blockMode() { return block; }

    // COLLIDER skips blocks without collision (fire, crops); the others stop at any block.
    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid { NONE, ANY }
}
