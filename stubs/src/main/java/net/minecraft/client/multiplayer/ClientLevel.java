// Stand-in for Minecraft's ClientLevel, written for this project; not the real class.
// It reads the blocks of the server level it mirrors and keeps a client twin of each non-player server entity.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true);
        this.serverLevel = serverLevel;
    }

    /** Stand-in: the server level this client level mirrors. */
    public ServerLevel getServerLevel() {
        return serverLevel;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel.getBlockState(pos);
    }

    /** Stand-in sync: twins (same id, UUID and type) are added for new server entities, refreshed, or dropped when gone. */
    public void syncFromServer() {
        Set<Integer> live = new HashSet<>();
        for (Entity source : serverLevel.getAllEntities()) {
            if (source instanceof Player) continue;
            live.add(source.getId());
            Entity twin = getEntity(source.getId());
            if (twin == null) {
                twin = source.getType().create(this);
                if (twin == null) continue;
                twin.setId(source.getId());
                twin.setUUID(source.getUUID());
                copyState(source, twin);
                addFreshEntity(twin);
            } else {
                copyState(source, twin);
            }
        }
        for (Entity twin : getAllEntities()) {
            if (!(twin instanceof Player) && !live.contains(twin.getId())) twin.discard();
        }
    }

    /** Stand-in: copies what the host syncs to the client (entity data, position, rotation, motion, sneaking). */
    public static void copyState(Entity source, Entity twin) {
        twin.getEntityData().copyFrom(source.getEntityData());
        twin.setPos(source.getX(), source.getY(), source.getZ());
        twin.setYRot(source.getYRot());
        twin.setXRot(source.getXRot());
        twin.setDeltaMovement(source.getDeltaMovement());
        twin.setShiftKeyDown(source.isShiftKeyDown());
    }
}
