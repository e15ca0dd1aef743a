/*
 * Registers two menu types whose client-side factories rebuild a menu from the extra buffer sent
 * when the server opens it. Each factory must read fields in exactly the order and types the
 * opener wrote them, or later reads get the wrong bytes.
 */
package com.renvivan.registry;

import com.renvivan.gui.OmegaBagMenu;
import com.renvivan.gui.OmegaDragonMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
        DeferredRegister.create(Registries.MENU, "renvivan");

    public static final DeferredHolder<MenuType<?>, MenuType<OmegaBagMenu>> OMEGA_BAG_MENU =
        MENU_TYPES.register("omega_bag_menu", () -> IMenuTypeExtension.create((windowId, inv, data) -> {
            // The buffer layout is a presence flag, then the hand enum only when that flag is
            // true, then the meteor-sword flag. Without a hand, the menu is built with null.
            boolean hasHand = data.readBoolean();
            InteractionHand hand = hasHand ? data.readEnum(InteractionHand.class) : null;
            boolean isMeteorSword = data.readBoolean();
            return new OmegaBagMenu(windowId, inv, hand, isMeteorSword);
        }));

    public static final DeferredHolder<MenuType<?>, MenuType<OmegaDragonMenu>> OMEGA_DRAGON_MENU =
        MENU_TYPES.register("omega_dragon_menu", () -> IMenuTypeExtension.create((windowId, inv, data) -> {
            // The dragon arrives only as an int entity id, which is the whole payload.
            int dragonId = data.readInt();
            return new OmegaDragonMenu(windowId, inv, dragonId);
        }));
}
