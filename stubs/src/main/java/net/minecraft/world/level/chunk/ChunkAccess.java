// Stand-in for Minecraft's ChunkAccess, written for this project; not the real class.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

// Blocks live in the Level's map, so a chunk is only its position.
public class ChunkAccess {
    private final ChunkPos pos;

    public ChunkAccess(ChunkPos pos) { this.pos = pos; }

    public ChunkPos getPos() { return pos; }
}
