// Stand-in for NeoForge's RegisterMenuScreensEvent, written for this project; not the real class.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

/** What is registered lands in MenuScreens.SCREENS, where MenuScreens.create finds it. */
public class RegisterMenuScreensEvent extends Event {
    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> menuType, MenuScreens.ScreenConstructor<M, U> factory) {
        MenuScreens.SCREENS.put(menuType, factory);
    }
}
