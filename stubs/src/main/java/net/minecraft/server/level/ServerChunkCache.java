// Stand-in for Minecraft's ServerChunkCache, written for this project; not the real class.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import org.jetbrains.annotations.Nullable;

// Every chunk is always present in the stand-in, so loading one only names it.
public class ServerChunkCache {
    @Nullable
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        return new ChunkAccess(new ChunkPos(x, z));
    }
}
