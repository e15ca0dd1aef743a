// Stand-in for Minecraft's Heightmap, written for this project; not the real class.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    // Every type is read the same way here: one above the highest non-air block.
    public enum Types { WORLD_SURFACE, MOTION_BLOCKING }
}
