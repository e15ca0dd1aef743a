/*
 * Declares eight client-side key mappings that share one Controls category, and hands each one to
 * the game when NeoForge fires the key-mapping registration event on the mod bus. The public
 * static fields are the same objects that get registered, so code that checks these keys reads
 * those fields.
 */
package com.renvivan.keybind;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = "renvivan", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeyBinds {
    /**
     * Translation key shared by all eight mappings, so they are grouped under one category in the
     * Controls screen.
     */
    public static final String KEY_CATEGORY = "key.categories.renvivan";

    /**
     * Each mapping takes a translation key for its label, KEYSYM so the default is read as a
     * keyboard key code, the default key (G here) and the category.
     */
    public static final KeyMapping KEY_OPEN_CONFIG = new KeyMapping(
            "key.renvivan.open_config",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_G,
            KEY_CATEGORY
    );

    public static final KeyMapping KEY_TOGGLE_FLIGHT = new KeyMapping(
            "key.renvivan.toggle_flight",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_H,
            KEY_CATEGORY
    );

    public static final KeyMapping KEY_TOGGLE_VEIN_MINE = new KeyMapping(
            "key.renvivan.toggle_vein_mine",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_J,
            KEY_CATEGORY
    );

    // Dragon power hotkeys
    public static final KeyMapping KEY_DRAGON_SHOOT = new KeyMapping(
            "key.renvivan.dragon_shoot",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_X,
            KEY_CATEGORY
    );

    public static final KeyMapping KEY_DRAGON_TELEPORT = new KeyMapping(
            "key.renvivan.dragon_teleport",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            KEY_CATEGORY
    );

    public static final KeyMapping KEY_DRAGON_ROAR = new KeyMapping(
            "key.renvivan.dragon_roar",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_R,
            KEY_CATEGORY
    );

    public static final KeyMapping KEY_DRAGON_SINGULARITY = new KeyMapping(
            "key.renvivan.dragon_singularity",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_Z,
            KEY_CATEGORY
    );

    // Default: B. Rebindable in MC Settings → Controls.
    public static final KeyMapping KEY_OPEN_OMEGA_BAG = new KeyMapping(
            "key.renvivan.open_omega_bag",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_B,
            KEY_CATEGORY
    );

    /**
     * A mapping only takes effect once it is registered here, so a new field left off this list
     * gets no entry in the key options.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEY_OPEN_CONFIG);
        event.register(KEY_TOGGLE_FLIGHT);
        event.register(KEY_TOGGLE_VEIN_MINE);
        event.register(KEY_DRAGON_SHOOT);
        event.register(KEY_DRAGON_TELEPORT);
        event.register(KEY_DRAGON_ROAR);
        event.register(KEY_DRAGON_SINGULARITY);
        event.register(KEY_OPEN_OMEGA_BAG);
    }
}
