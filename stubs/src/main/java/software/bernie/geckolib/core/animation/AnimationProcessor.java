// Stand-in for GeckoLib's AnimationProcessor, written for this project; not the real class.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /** Makes the bones of the given (loaded) model the ones this processor answers for. */
    public void setActiveModel(List<GeoBone> modelBones) {
        bones.clear();
        for (GeoBone bone : modelBones) bones.put(bone.getName(), bone);
    }

    @Nullable
    public GeoBone getBone(String boneName) {
        return bones.get(boneName);
    }
}
