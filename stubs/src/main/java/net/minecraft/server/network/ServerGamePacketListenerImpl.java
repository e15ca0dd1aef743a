// Stand-in for Minecraft's ServerGamePacketListenerImpl, written for this project; not the real class.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Stand-in: a player's connection is the loopback to the one integrated client.
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    // Delivered to the client's player; dropped when no client has joined.
    public void send(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            PayloadRegistrar.sendToClient(payload, minecraft.player);
        }
    }
}
