// Stand-in for Minecraft's HolderLookup, written for this project; not the real class.
package net.minecraft.core;

public interface HolderLookup<T> {
    // The mod only passes providers along; RegistryAccess is the one implementation.
    interface Provider {
    }
}
