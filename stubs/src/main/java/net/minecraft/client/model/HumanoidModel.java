// Stand-in for Minecraft's HumanoidModel, written for this project; not the real class. It holds no parts.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
}
