// Stand-in for GeckoLib's PlayState, written for this project; not the real class.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE, STOP
}
