// Stand-in for GeckoLib's GeoEntity, written for this project; not the real class.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
