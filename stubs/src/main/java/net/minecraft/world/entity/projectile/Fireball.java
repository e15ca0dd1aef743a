// Stand-in for Minecraft's Fireball, written for this project; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Fireball extends AbstractHurtingProjectile implements ItemSupplier {
    private ItemStack item = ItemStack.EMPTY;

    protected Fireball(EntityType<? extends Fireball> type, Level level) {
        super(type, level);
    }

    public void setItem(ItemStack stack) { this.item = stack.copy(); }

    @Override
    public ItemStack getItem() { return item; }
}
