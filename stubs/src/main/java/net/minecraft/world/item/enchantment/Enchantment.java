// Stand-in for Minecraft's Enchantment, written for this project; not the real class.
package net.minecraft.world.item.enchantment;

// Stand-in: enchantments carry only their maximum level; their effects are not modelled.
public final class Enchantment {
    private final int maxLevel;

    public Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

}
