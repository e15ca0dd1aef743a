// Stand-in for Minecraft's LocalPlayer, written for this project; not the real class.
// It is linked to the integrated server's player: same id and UUID, the same stacks, and it mirrors
// that player's synced data, position and rotation on each Minecraft.tick().
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer extends AbstractClientPlayer {
    /** Stand-in link to the server side of this player (what the connection reaches). */
    public final ServerPlayer serverPlayer;
    private Inventory sharedInventory;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getName().getString());
        this.serverPlayer = serverPlayer;
        setId(serverPlayer.getId());
        setUUID(serverPlayer.getUUID());
        mirrorServerPlayer();
    }

    /** Stand-in: copies the server player's synced state (see ClientLevel.copyState). */
    public void mirrorServerPlayer() {
        ClientLevel.copyState(serverPlayer, this);
    }

    /** The server player's stacks and selected slot, as if the host had synced every slot. */
    @Override
    public Inventory getInventory() {
        if (serverPlayer == null) return super.getInventory();
        if (sharedInventory == null) sharedInventory = new Inventory(this, serverPlayer.getInventory());
        sharedInventory.selected = serverPlayer.getInventory().selected;
        return sharedInventory;
    }

    /** Closing on the client closes the server's menu too (the host sends a close packet), then returns to the inventory menu. */
    @Override
    public void closeContainer() {
        if (serverPlayer.containerMenu != serverPlayer.inventoryMenu) serverPlayer.closeContainer();
        if (containerMenu != inventoryMenu) {
            containerMenu.removed(this);
            containerMenu = inventoryMenu;
        }
    }
}
