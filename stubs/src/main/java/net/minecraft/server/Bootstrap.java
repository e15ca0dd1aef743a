// Stand-in for Minecraft's Bootstrap, written for this project; not the real class.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

/**
 * Loads the vanilla contents, each of which registers itself into BuiltInRegistries, before any
 * mod registers its own.
 */
public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (Class<?> c : new Class<?>[] {DataComponents.class, Attributes.class, MobEffects.class, Blocks.class,
                Items.class, Enchantments.class, EntityType.class}) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
