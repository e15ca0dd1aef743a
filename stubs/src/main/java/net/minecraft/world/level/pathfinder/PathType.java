// Stand-in for Minecraft's PathType, written for this project; not the real class.
package net.minecraft.world.level.pathfinder;

public enum PathType { WATER, LAVA, DANGER_FIRE, DAMAGE_FIRE }
