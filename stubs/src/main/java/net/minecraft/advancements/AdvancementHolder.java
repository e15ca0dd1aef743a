// Stand-in for Minecraft's AdvancementHolder, written for this project; not the real class.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

// An advancement as the stand-in reads it from JSON: its id, criterion names and requirements
// (each inner list is satisfied by any one of its criteria; all lists must be satisfied).
public record AdvancementHolder(ResourceLocation id, List<String> criteria, List<List<String>> requirements) {
    @Override
    public boolean equals(Object o) { return this == o; }

    @Override
    public int hashCode() { return System.identityHashCode(this); }
}
