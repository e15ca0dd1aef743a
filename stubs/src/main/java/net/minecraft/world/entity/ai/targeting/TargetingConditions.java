// Stand-in for Minecraft's TargetingConditions, written for this project; not the real class.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

// Range, selector and (for combat) alive, not spectator, not the looker itself. No line of sight.
public class TargetingConditions {
    private final boolean combat;
    private double range = -1.0;
    @Nullable private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean combat) { this.combat = combat; }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions selector(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(@Nullable LivingEntity looker, LivingEntity target) {
        if (looker == target || !target.isAlive()) return false;
        if (combat && (target.isSpectator() || target.isInvulnerable())) return false;
        if (selector != null && !selector.test(target)) return false;
        return range < 0.0 || looker == null || looker.distanceToSqr(target) <= range * range;
    }
}
