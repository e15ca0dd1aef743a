// Stand-in for Minecraft's ServerPlayer, written for this project; not the real class.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

// The server side of the player. openMenu also builds the client twin menu for the linked
// LocalPlayer (when Minecraft.joinStandIn linked one) and opens its screen.
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    @Override
    public MinecraftServer getServer() { return server; }

    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // No PlayerContainerEvent.Open is posted here, where NeoForge's openMenu posts it once the
        // new menu is set.
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        extraData.accept(buf);
        LocalPlayer local = Minecraft.getInstance().player;
        MenuType<?> type = menu.getType();
        if (local != null && local.serverPlayer == this && type != null) {
            AbstractContainerMenu clientMenu = type.create(id, local.getInventory(), buf);
            menu.clientTwin = clientMenu;
            local.containerMenu = clientMenu;
            MenuScreens.create(type, Minecraft.getInstance(), id, provider.getDisplayName());
            menu.broadcastChanges();
        }
        return OptionalInt.of(id);
    }

    // Tells the open menu it is removed and returns to the inventory menu, on both sides.
    @Override
    public void closeContainer() {
        AbstractContainerMenu open = containerMenu;
        containerMenu = inventoryMenu;
        if (open == inventoryMenu) return;
        // No PlayerContainerEvent.Close is posted here, where NeoForge posts it when a player
        // closes a container.
        open.removed(this);
        LocalPlayer local = Minecraft.getInstance().player;
        if (local != null && local.serverPlayer == this && local.containerMenu != local.inventoryMenu) {
            local.containerMenu.removed(local);
            local.containerMenu = local.inventoryMenu;
            Minecraft.getInstance().setScreen(null);
        }
    }
}
