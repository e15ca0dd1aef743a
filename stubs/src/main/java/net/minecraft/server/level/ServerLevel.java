// Stand-in for Minecraft's ServerLevel, written for this project; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Set<ChunkPos> forcedChunks = new HashSet<>();
    /**
     * Fixed at 0, 64, 0 in this stub, where Minecraft takes the shared spawn from the level's
     * saved data.
     */
    private final BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    // Returns whether the forced set changed.
    public boolean setChunkForced(int x, int z, boolean add) {
        ChunkPos pos = new ChunkPos(x, z);
        return add ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    public Set<ChunkPos> getForcedChunks() { return Collections.unmodifiableSet(forcedChunks); }

    public BlockPos getSharedSpawnPos() { return sharedSpawnPos; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    @Nullable
    public Entity getEntity(UUID id) {
        for (Entity e : getAllEntities()) if (e.getUUID().equals(id)) return e;
        return null;
    }

    // Particles are not drawn; no player is counted as having been sent any.
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return 0;
    }

    /**
     * Only entities tick here, and hasTimeLeft is ignored, where Minecraft's level tick also
     * advances time, weather and scheduled block ticks.
     */
    public void tick(BooleanSupplier hasTimeLeft) { tickEntities(); }
}
