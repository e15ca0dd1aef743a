package com.renvivan;

import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.StandInLauncher;

/**
 * Boots the mod through the stand-in launcher once, and gives each test a world of its own with
 * one survival player joined to the client.
 */
public final class TestHost {
    public static MinecraftServer server;

    private TestHost() {}

    public static ServerPlayer newWorld() {
        return newWorld(Level.OVERWORLD);
    }

    public static ServerPlayer newWorld(ResourceKey<Level> dimension) {
        StandInLauncher.boot();
        server = StandInLauncher.newServer();
        ServerLevel level = server.getLevel(dimension);
        ServerPlayer player = new ServerPlayer(server, level, "Dev");
        player.setPos(0.5, 64.0, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        Minecraft.getInstance().joinStandIn(player);
        return player;
    }

    /** Runs server ticks, each followed by a client tick. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
            Minecraft.getInstance().tick();
        }
    }

    public static String messages(Player player) {
        return player.receivedMessages.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }
}
