package com.renvivan.item;

import com.renvivan.gui.OmegaConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

public class ClientItemHelper {
    // Opens the Omega configuration screen for the item held in the given hand
    public static void openOmegaConfigScreen(InteractionHand hand) {
        Minecraft.getInstance().setScreen(new OmegaConfigScreen(hand));
    }
}
