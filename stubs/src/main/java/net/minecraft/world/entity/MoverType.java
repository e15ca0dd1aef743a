// Stand-in for Minecraft's MoverType, written for this project; not the real class.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
