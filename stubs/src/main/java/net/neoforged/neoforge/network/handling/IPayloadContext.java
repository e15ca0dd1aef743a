// Stand-in for NeoForge's IPayloadContext, written for this project; not the real class.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    // The receiving side's player: the ServerPlayer on the server, the client's player on the client.
    Player player();

    // The stand-in has no separate game thread, so the work runs at once.
    CompletableFuture<Void> enqueueWork(Runnable task);
}
