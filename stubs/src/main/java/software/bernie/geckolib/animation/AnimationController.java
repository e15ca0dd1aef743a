// Stand-in for GeckoLib's AnimationController, written for this project; not the real class. It picks animations; nothing plays.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;
    private PlayState playState;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    /** Runs the state handler for one frame, as the renderer does before drawing. */
    public PlayState process(AnimationState<T> state) {
        state.controller = this;
        playState = stateHandler.handle(state);
        return playState;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
