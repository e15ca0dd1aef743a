// Stand-in for Minecraft's RelativeMovement, written for this project; not the real class.
package net.minecraft.world.entity;

public enum RelativeMovement { X, Y, Z, Y_ROT, X_ROT }
