// Stand-in for Minecraft's DamageSources, written for this project; not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Fireball;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    /**
     * Ignores the registries, unlike the game's class, which looks damage types up in them;
     * sources built here hold only the key.
     */
    public DamageSources(RegistryAccess registries) {}

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(key); }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(key, direct, causing);
    }

    public DamageSource magic() { return source(DamageTypes.MAGIC); }

    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }

    public DamageSource lava() { return source(DamageTypes.LAVA); }

    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }

    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }

    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }

    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        boolean byPlayer = causing instanceof Player && direct != null;
        return source(byPlayer ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }

    public DamageSource fireball(Fireball fireball, @Nullable Entity owner) {
        return source(owner == null ? DamageTypes.UNATTRIBUTED_FIREBALL : DamageTypes.FIREBALL, fireball, owner);
    }
}
