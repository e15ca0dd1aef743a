/*
 * Replaces the current client screen with the erase confirmation screen or the dragon screen,
 * built from the given arguments.
 */
package com.renvivan.gui;

import com.renvivan.entity.OmegaDragon;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ClientGuiHelper {
    public static void openConfirmationScreen(BlockPos pos, int radius, int opType) {
        Minecraft.getInstance().setScreen(new ConfirmationScreen(pos, radius, opType));
    }
    
    public static void openDragonScreen(OmegaDragon dragon) {
        Minecraft.getInstance().setScreen(new OmegaDragonScreen(dragon));
    }
}
