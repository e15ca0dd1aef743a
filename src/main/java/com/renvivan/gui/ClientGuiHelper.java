package com.renvivan.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Opens screens through Minecraft.getInstance, so these methods only work on the client side.
 */
public class ClientGuiHelper {
    public static void openConfirmationScreen(BlockPos pos, int radius, int opType) {
        Minecraft.getInstance().setScreen(new ConfirmationScreen(pos, radius, opType));
    }
    
    public static void openDragonScreen(com.renvivan.entity.OmegaDragon dragon) {
        Minecraft.getInstance().setScreen(new com.renvivan.gui.OmegaDragonScreen(dragon));
    }
}
