// Stand-in for GeckoLib's GeoModel, written for this project; not the real class.
// Bones come from the geo file (assets/<ns>/<path>: minecraft:geometry[0].bones[].name); a missing file gives none.
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationProcessor;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private final Map<ResourceLocation, List<GeoBone>> bakedModels = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /** One frame's animation step, as the renderer runs it: load the model's bones, run the controllers, then setCustomAnimations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        // Bones are parsed once per model location and kept for this model's life. GeckoLib takes
        // baked models from its cache, which is rebuilt on resource reload, and fails on an
        // unknown model rather than running with an empty bone list.
        processor.setActiveModel(bakedModels.computeIfAbsent(getModelResource(animatable), GeoModel::readBones));
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.process(animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    private static List<GeoBone> readBones(ResourceLocation location) {
        List<GeoBone> bones = new ArrayList<>();
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return bones;
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject geometry = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            if (geometry.has("bones")) {
                // Only each bone's name is kept. There is no parent, pivot, rotation or cube data
                // such as GeckoLib's baked bones carry.
                for (JsonElement bone : geometry.getAsJsonArray("bones")) bones.add(new GeoBone(bone.getAsJsonObject().get("name").getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bones;
    }
}
