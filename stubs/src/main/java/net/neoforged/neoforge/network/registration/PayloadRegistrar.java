// Stand-in for NeoForge's PayloadRegistrar, written for this project; not the real class.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

// Keeps each payload's codec and handler per direction, and runs the loopback: a sent payload is
// encoded into a byte buffer, decoded again and handed to the receiving side's handler.
public class PayloadRegistrar {
    private static final Map<ResourceLocation, Entry<?>> TO_SERVER = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new LinkedHashMap<>();
    /**
     * Only version() reads this; nothing compares it with the other side, unlike NeoForge, which
     * checks payload versions when a connection is negotiated.
     */
    private final String version;

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private record Context(Player player) implements IPayloadContext {
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public String version() { return version; }

    /**
     * Only the two play-phase directions exist here; NeoForge also has playBidirectional,
     * configuration-phase registration and optional or versioned registrars.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_SERVER, type, new Entry<>(codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_CLIENT, type, new Entry<>(codec, handler));
    }

    private PayloadRegistrar add(Map<ResourceLocation, Entry<?>> map, CustomPacketPayload.Type<?> type, Entry<?> entry) {
        if (map.putIfAbsent(type.id(), entry) != null) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        return this;
    }

    // Stand-in: how many payloads are registered, both directions together.
    public static int registeredCount() {
        Set<ResourceLocation> ids = new LinkedHashSet<>(TO_SERVER.keySet());
        ids.addAll(TO_CLIENT.keySet());
        return ids.size();
    }

    // Stand-in loopback, client -> server: the handler sees the given ServerPlayer.
    public static void sendToServer(CustomPacketPayload payload, ServerPlayer player) {
        deliver(TO_SERVER, payload, player, "server");
    }

    // Stand-in loopback, server -> client: the handler sees the given client-side player.
    public static void sendToClient(CustomPacketPayload payload, Player player) {
        deliver(TO_CLIENT, payload, player, "client");
    }

    private static void deliver(Map<ResourceLocation, Entry<?>> map, CustomPacketPayload payload, Player receiver, String side) {
        Entry<?> entry = map.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("No " + side + "-bound handler for payload " + payload.type().id());
        handle(entry, payload, receiver);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Entry<T> entry, CustomPacketPayload payload, Player receiver) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        entry.codec().encode(buf, (T) payload);
        T decoded = entry.codec().decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        entry.handler().handle(decoded, new Context(receiver));
    }
}
