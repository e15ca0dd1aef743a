// Stand-in for Minecraft's MaceItem, written for this project; not the real class.
package net.minecraft.world.item;

public class MaceItem extends Item {
    public MaceItem(Properties properties) {
        super(properties);
    }
}
