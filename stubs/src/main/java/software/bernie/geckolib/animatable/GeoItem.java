// Stand-in for GeckoLib's GeoItem, written for this project; not the real class.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends GeoAnimatable {
    /** GeckoLib asks the item for its client render provider through this (see GeoRenderProvider.of). */
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {}
}
