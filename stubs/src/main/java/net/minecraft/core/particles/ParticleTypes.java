// Stand-in for Minecraft's ParticleTypes, written for this project; not the real class.
package net.minecraft.core.particles;

// Particles are never drawn; these are names only.
public final class ParticleTypes {
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = simple(true);
    public static final SimpleParticleType DRAGON_BREATH = simple(false);
    public static final SimpleParticleType FLAME = simple(false);
    public static final SimpleParticleType LARGE_SMOKE = simple(false);
    public static final SimpleParticleType LAVA = simple(false);
    public static final SimpleParticleType PORTAL = simple(false);
    public static final SimpleParticleType WITCH = simple(false);

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(boolean overrideLimiter) {
        return new SimpleParticleType(overrideLimiter);
    }
}
