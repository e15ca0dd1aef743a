// Stand-in for GeckoLib's GeoRenderProvider, written for this project; not the real class.
package software.bernie.geckolib.animatable.client;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoItem;

public interface GeoRenderProvider {
    GeoRenderProvider DEFAULT = new GeoRenderProvider() {};
    Map<Item, GeoRenderProvider> PROVIDERS = new HashMap<>();

    /** The provider a GeoItem hands over through createGeoRenderer, asked once per item. */
    static GeoRenderProvider of(Item item) {
        return PROVIDERS.computeIfAbsent(item, it -> {
            GeoRenderProvider[] found = {DEFAULT};
            if (it instanceof GeoItem geoItem) geoItem.createGeoRenderer(p -> found[0] = p);
            return found[0];
        });
    }

    default <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(@Nullable T livingEntity, ItemStack itemStack,
            @Nullable EquipmentSlot equipmentSlot, @Nullable HumanoidModel<T> original) {
        return null;
    }
}
