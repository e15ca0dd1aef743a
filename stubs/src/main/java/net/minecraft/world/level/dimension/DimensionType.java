// Stand-in for Minecraft's DimensionType, written for this project; not the real class.
package net.minecraft.world.level.dimension;

// Only named as a registry key type; the stand-in keeps no dimension properties.
public final class DimensionType {
}
