// Stand-in for Minecraft's ClientPacketListener, written for this project; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Delivers the payload through the loopback to the linked server player's handler. */
    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.sendToServer(payload, minecraft.player.serverPlayer);
    }
}
