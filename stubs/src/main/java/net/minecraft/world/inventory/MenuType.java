// Stand-in for Minecraft's MenuType, written for this project; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    // NeoForge's extra-data form: factories made by IMenuTypeExtension.create read the buffer.
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return constructor instanceof IContainerFactory<T> factory
                ? factory.create(containerId, inventory, extraData) : constructor.create(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
