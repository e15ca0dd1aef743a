// Stand-in for Minecraft's ItemCooldowns, written for this project; not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

// Remaining cooldown ticks per item; the owning player ticks it.
public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    public void addCooldown(Item item, int ticks) { remaining.put(item, ticks); }

    public boolean isOnCooldown(Item item) { return remaining.getOrDefault(item, 0) > 0; }

    public void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
