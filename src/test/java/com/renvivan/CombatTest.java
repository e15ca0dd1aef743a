/*
 * Game tests for the mod's damage rules, each on a fresh TestHost world with one server player.
 * Helpers spawn an entity beside the player, put an item into the selected hotbar slot, stamp
 * OMEGA_SETTINGS onto a stack, build a player-attack damage source and measure health lost. The
 * cases cover advancement-locked tiers, omega sword damage with area and one-shot settings and how
 * the Omega Void cancels them, tier sword sweeps, the meteor sword's million damage, armour
 * immunities and the dragon's damage rules.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvivan.entity.OmegaDragon;
import com.renvivan.event.ModEvents;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModDataComponents.OmegaSettings;
import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.ModEntities;
import com.renvivan.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.junit.jupiter.api.Test;

class CombatTest {
    /**
     * Written by the LOWEST-priority LivingDamageEvent.Pre listener, so it holds the damage after
     * higher-priority handlers have changed it.
     */
    private static float lastDamage;

    /**
     * Places the entity at the player's height, offset by dx on x and dz on z, and adds it to the
     * player's level.
     */
    private static <T extends Entity> T spawn(ServerPlayer p, EntityType<T> type, double dx, double dz) {
        T e = type.create(p.serverLevel());
        e.setPos(p.getX() + dx, p.getY(), p.getZ() + dz);
        p.serverLevel().addFreshEntity(e);
        return e;
    }

    /**
     * Replaces the stack in the selected hotbar slot, which the main hand reads, and returns it so
     * the caller can watch that same stack.
     */
    private static ItemStack hold(ServerPlayer p, Supplier<Item> item) {
        ItemStack stack = new ItemStack(item.get());
        p.getInventory().items.set(p.getInventory().selected, stack);
        return stack;
    }

    private static ItemStack omega(Supplier<Item> item, OmegaSettings settings) {
        ItemStack stack = new ItemStack(item.get());
        stack.set(ModDataComponents.OMEGA_SETTINGS.get(), settings);
        return stack;
    }

    private static DamageSource hit(ServerPlayer p) { return p.damageSources().playerAttack(p); }

    /**
     * Health lost so far; a full-health mob that survives a 7 hit returns 7.
     */
    private static float lost(LivingEntity e) { return e.getMaxHealth() - e.getHealth(); }

    @Test
    void lockedTierItemsAreRefusedUntilTheAdvancement() {
        ServerPlayer p = TestHost.newWorld();
        p.getInventory().selected = 8;
        LivingEntity mob = spawn(p, EntityType.IRON_GOLEM, 0, 2);
        hold(p, ModItems.GLARPHINIUM_SWORD);
        // Without the tier1 advancement, the glarphinium sword's hit costs the golem nothing and
        // the player gets a message containing "locked".
        p.attack(mob);
        assertEquals(0f, lost(mob));
        assertTrue(TestHost.messages(p).contains("locked"));
        BlockPos pos = new BlockPos(3, 64, 3);
        p.serverLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        hold(p, ModItems.GLARPHINIUM_PICKAXE);
        // Breaking with the locked pickaxe fails and the stone stays in place.
        assertFalse(p.gameMode.destroyBlock(pos));
        assertTrue(p.serverLevel().getBlockState(pos).is(Blocks.STONE));
        ItemStack crafted = new ItemStack(ModItems.GLARPHINIUM_HELMET.get());
        // Firing the crafting event for a locked piece empties the crafted result stack.
        net.neoforged.neoforge.event.EventHooks.firePlayerCraftingEvent(p, crafted, new SimpleContainer(9));
        assertTrue(crafted.isEmpty());
        p.getInventory().armor.set(3, new ItemStack(ModItems.GLARPHINIUM_HELMET.get()));
        // After one tick the locked pickaxe in hand has been dropped as an item entity within 5
        // blocks, and the locked helmet has moved from the head slot into the main inventory.
        TestHost.tick(1);
        assertTrue(p.getMainHandItem().isEmpty());
        assertTrue(p.serverLevel().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(5))
                .stream().anyMatch(i -> i.getItem().is(ModItems.GLARPHINIUM_PICKAXE.get())));
        assertTrue(p.getInventory().armor.get(3).isEmpty());
        assertTrue(p.getInventory().items.stream().anyMatch(s -> s.is(ModItems.GLARPHINIUM_HELMET.get())));
        // Granting tier1 unlocks the glarphinium tier, so the same sword now deals damage.
        ModEvents.grantAdvancement(p, "tier1");
        hold(p, ModItems.GLARPHINIUM_SWORD);
        p.attack(mob);
        assertTrue(lost(mob) > 0f);
    }

    @Test
    void omegaSwordDamageOneShotAoeAndVoid() {
        ServerPlayer p = TestHost.newWorld();
        ModEvents.grantAdvancement(p, "tier4");
        LivingEntity mob = spawn(p, ModEntities.OMEGA_GOLEM.get(), 0, 2);
        LivingEntity near = spawn(p, ModEntities.OMEGA_GOLEM.get(), 2, 3);
        // The near golem sits at dx 2, dz 3, about 2.24 blocks from the victim and inside the area
        // of 4. It therefore loses the same 500 even though only the victim is attacked; both
        // 1000-health golems survive.
        ItemStack sword = omega(ModItems.OMEGA_SWORD, OmegaSettings.DEFAULT.withDamage(500).withAoe(4));
        p.getInventory().items.set(p.getInventory().selected, sword);
        p.attack(mob);
        assertEquals(500f, lost(mob));
        assertEquals(500f, lost(near));
        // With oneShot on, the near golem, left with 500 of its 1000 health, drops to 0 in one
        // hit.
        p.getInventory().items.set(p.getInventory().selected, omega(ModItems.OMEGA_SWORD, OmegaSettings.DEFAULT.withOneShot(true)));
        p.attack(near);
        assertEquals(0f, near.getHealth());
        // In the Omega Void the same sword's settings do not apply, so a 7-damage hit costs
        // exactly 7, not 500.
        ServerPlayer v = TestHost.newWorld(ModDimensions.OMEGA_VOID_KEY);
        ModEvents.grantAdvancement(v, "tier4");
        v.getInventory().items.set(v.getInventory().selected, sword.copy());
        LivingEntity voidMob = spawn(v, ModEntities.OMEGA_GOLEM.get(), 0, 2);
        voidMob.hurt(hit(v), 7f);
        assertEquals(7f, lost(voidMob));
    }

    @Test
    void tieredSwordSweepsInFrontAxeHitsVictimOnly() {
        ServerPlayer p = TestHost.newWorld();
        ModEvents.grantAdvancement(p, "tier2");
        // At yaw 0 the player faces +z, so front, at dx 0.5 and dz 3, stands just beyond the
        // victim, and behind, at dz -2, is on the other side.
        LivingEntity victim = spawn(p, EntityType.IRON_GOLEM, 0, 2);
        LivingEntity front = spawn(p, EntityType.IRON_GOLEM, 0.5, 3);
        LivingEntity behind = spawn(p, EntityType.IRON_GOLEM, 0, -2);
        hold(p, ModItems.ZYPHONITE_SWORD);
        // With the zyphonite sword held, a 7 hit comes out as 56, eight times the input. The golem
        // in front loses the same 56 and the one behind loses nothing.
        victim.hurt(hit(p), 7f);
        assertEquals(56f, lost(victim));
        assertEquals(56f, lost(front));
        assertEquals(0f, lost(behind));
        front.setHealth(front.getMaxHealth());
        victim.setHealth(victim.getMaxHealth());
        // The zyphonite axe scales the hit the same way, to 56, but only the victim is hurt.
        hold(p, ModItems.ZYPHONITE_AXE);
        victim.hurt(hit(p), 7f);
        assertEquals(56f, lost(victim));
        assertEquals(0f, lost(front));
    }

    @Test
    void meteorSwordDealsAMillion() {
        // Registered at LOWEST priority so lastDamage is the value left after every other handler
        // has run.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDamageEvent.Pre.class, e -> lastDamage = e.getNewDamage());
        ServerPlayer p = TestHost.newWorld();
        ModEvents.grantAdvancement(p, "tier5");
        LivingEntity mob = spawn(p, ModEntities.OMEGA_GOLEM.get(), 0, 2);
        hold(p, ModItems.METEOR_SWORD);
        p.attack(mob);
        // 1,000,000 exceeds the omega golem's 1000 health, so the golem dies.
        assertEquals(1_000_000f, lastDamage);
        assertTrue(mob.isDeadOrDying());
    }

    @Test
    void meteorAndOmegaArmourDefence() {
        ServerPlayer p = TestHost.newWorld();
        LivingEntity golem = spawn(p, EntityType.IRON_GOLEM, 0, 2);
        var armor = p.getInventory().armor;
        armor.set(0, new ItemStack(ModItems.METEOR_BOOTS.get()));
        armor.set(1, new ItemStack(ModItems.METEOR_LEGGINGS.get()));
        armor.set(2, new ItemStack(ModItems.METEOR_CHESTPLATE.get()));
        armor.set(3, new ItemStack(ModItems.METEOR_HELMET.get()));
        // A full meteor set turns a 10-damage explosion into no loss.
        p.hurt(p.damageSources().explosion(null, null), 10f);
        assertEquals(0f, lost(p));
        // With the boots swapped for omega boots with effect 9 on, and the three other meteor
        // pieces still worn, a 10-damage golem hit also costs nothing.
        armor.set(0, omega(ModItems.OMEGA_BOOTS, OmegaSettings.DEFAULT.withEffect(9, true)));
        p.hurt(p.damageSources().mobAttack(golem), 10f);
        assertEquals(0f, lost(p));
        for (int i = 0; i < 4; i++) armor.set(i, ItemStack.EMPTY);
        // With only an omega helmet with effect 2 on, falling out of the world costs no health,
        // lifts the player 150 blocks and sends a "Void Immunity" message.
        armor.set(3, omega(ModItems.OMEGA_HELMET, OmegaSettings.DEFAULT.withEffect(2, true)));
        double y = p.getY();
        p.hurt(p.damageSources().fellOutOfWorld(), 10f);
        assertEquals(0f, lost(p));
        assertEquals(y + 150, p.getY(), 1e-6);
        assertTrue(TestHost.messages(p).contains("Void Immunity"));
    }

    @Test
    void dragonDamageRules() {
        ServerPlayer p = TestHost.newWorld();
        Level level = p.serverLevel();
        OmegaDragon dragon = spawn(p, ModEntities.OMEGA_DRAGON.get(), 0, 5);
        // With fireball damage set to 5, a fireball hit of 1 costs the player 5, so the dragon's
        // setting replaces the incoming amount.
        dragon.setFireballDamage(5f);
        LargeFireball ball = new LargeFireball(EntityType.FIREBALL, level);
        ball.setOwner(dragon);
        p.hurt(level.damageSources().fireball(ball, dragon), 1f);
        assertEquals(5f, lost(p));
        // An omega golem alive 50 blocks away is enough to make the dragon take no damage, and the
        // attacker is told it is immune.
        LivingEntity golem = spawn(p, ModEntities.OMEGA_GOLEM.get(), 50, 0);
        dragon.hurt(hit(p), 100f);
        assertEquals(0f, lost(dragon));
        assertTrue(TestHost.messages(p).contains("immune"));
        golem.discard();
        // With the golem gone, a 100 hit takes off exactly 0.005 of the dragon's max health.
        dragon.hurt(hit(p), 100f);
        assertEquals((float) (dragon.getMaxHealth() * 0.005), lost(dragon), 1e-3);
        dragon.setHealth(dragon.getMaxHealth());
        // God mode blocks the same hit entirely.
        dragon.setGodModeEnabled(true);
        dragon.hurt(hit(p), 100f);
        assertEquals(0f, lost(dragon));
    }
}
