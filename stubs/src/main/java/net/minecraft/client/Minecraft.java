// Stand-in for Minecraft's client (Minecraft), written for this project; not the real class.
// One client per JVM, joined to the integrated server through joinStandIn; nothing is drawn.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    public final Font font = new Font();
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    @Nullable
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(@Nullable Screen newScreen) {
        Screen old = screen;
        screen = newScreen;
        if (old != null) old.removed();
        if (newScreen != null) newScreen.init(this, WIDTH, HEIGHT);
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * Stand-in join: the client's player becomes a LocalPlayer linked to the given server player (same id, UUID
     * and Inventory) in a ClientLevel mirroring the server player's level.
     */
    public LocalPlayer joinStandIn(ServerPlayer serverPlayer) {
        setScreen(null);
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer);
        level.addFreshEntity(player);
        connection = new ClientPacketListener(this);
        tick();
        return player;
    }

    /** Stand-in client tick: follows the server player to its level, mirrors it, and refreshes the entity twins. */
    public void tick() {
        if (player == null) return;
        ServerPlayer serverPlayer = player.serverPlayer;
        if (level.getServerLevel() != serverPlayer.serverLevel()) {
            level = new ClientLevel(serverPlayer.serverLevel());
            player.setLevel(level);
            level.addFreshEntity(player);
        }
        player.mirrorServerPlayer();
        level.syncFromServer();
    }
}
