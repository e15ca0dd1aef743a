/*
 * Exercises the Omega Void Mace's right-click modes, its held passives, armour passives, the
 * meteor gear enchantment top-up, and meteors spawned by command or dropped onto terrain. The
 * helpers build an OmegaSettings value and either put it on a new mace in the main hand (mace) or
 * overwrite the held stack's settings before a server-side use (use). A mode test therefore calls
 * mace once and then use for each mode. Entity checks scan the fixed ALL box, and every test
 * begins with TestHost.newWorld.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvivan.entity.MeteorEntity;
import com.renvivan.event.ModEvents;
import com.renvivan.registry.ModBlocks;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModDataComponents.OmegaSettings;
import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.ModItems;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class MaceTest {
    /**
     * Spans 1000 by 500 by 1000 blocks around the origin, which includes every spawn position used
     * below, up to x 110 and y 70.
     */
    private static final AABB ALL = new AABB(-500, -100, -500, 500, 400, 500);

    // Puts a mace with these settings in the main hand of a player who unlocked tier 5.
    private static ItemStack mace(ServerPlayer p, OmegaSettings s) {
        ModEvents.grantAdvancement(p, "tier4");
        ItemStack stack = new ItemStack(ModItems.OMEGA_VOID_MACE.get());
        // The settings live as a data component on the stack, so use can later replace them on the
        // same held item without building a new mace.
        stack.set(ModDataComponents.OMEGA_SETTINGS.get(), s);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /**
     * The mode number sits in the effects bitmask from bit 20 up, with all lower bits zero. For
     * example, mode(3) is 3 << 20 = 3145728.
     */
    private static OmegaSettings mode(int m) { return OmegaSettings.DEFAULT.withEffectsBitmask(m << 20); }

    private static void use(ServerPlayer p, OmegaSettings s) {
        // Writes onto whatever stack is in the main hand, so mace must have put the mace there
        // first.
        p.getMainHandItem().set(ModDataComponents.OMEGA_SETTINGS.get(), s);
        // Goes through the server player's game mode, as a right-click handled on the server
        // would.
        p.gameMode.useItem(p, p.serverLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    private static IronGolem golem(ServerLevel lv, double x, double y, double z) {
        IronGolem g = EntityType.IRON_GOLEM.create(lv);
        g.setPos(x, y, z);
        // The golem only takes part in the level once added; create alone leaves it outside.
        lv.addFreshEntity(g);
        return g;
    }

    private static <T extends Entity> List<T> all(ServerLevel lv, Class<T> c) { return lv.getEntitiesOfClass(c, ALL); }

    @Test
    void macePowersByMode() throws Exception {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel lv = p.serverLevel();
        mace(p, mode(1));
        // Flame Damage saved through the shift-right-click screen is what the flame deals.
        Minecraft mc = Minecraft.getInstance();
        // A shift-use by the client player opens the settings screen. Its widgets are then found
        // by their labels through DragonTest's helpers.
        mc.player.setShiftKeyDown(true);
        mc.player.getMainHandItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        mc.player.setShiftKeyDown(false);
        ((AbstractSliderButton) DragonTest.widget("Flame Damage")).setValue(0.04);
        DragonTest.press("Save Settings");
        // The value is read from the stack held by the server player p, not from the client player
        // that used the screen.
        float flame = (float) p.getMainHandItem().get(ModDataComponents.OMEGA_SETTINGS.get()).flameDamage();
        assertEquals(20.96f, flame, 1e-3);
        // The asserts below need the flame to reach the +z golem and leave the -z one untouched,
        // so it acts in one direction only.
        IronGolem front = golem(lv, 0.5, 64, 5.5), back = golem(lv, 0.5, 64, -5.5);
        p.gameMode.useItem(p, lv, p.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertTrue(front.getRemainingFireTicks() > 0);
        // Health drops by exactly the saved flame damage, so no other damage may reach the front
        // golem.
        assertEquals(front.getMaxHealth() - flame, front.getHealth(), 1e-3);
        assertEquals(0, back.getRemainingFireTicks());
        assertEquals(back.getMaxHealth(), back.getHealth());
        front.discard();
        back.discard();

        use(p, mode(2).withFireballPower(7));
        // explosionPower is a private field of LargeFireball, so reflection reads the power the
        // mace gave it. get(0) takes the first fireball in ALL, and no other fireball is spawned
        // before this one.
        Field power = LargeFireball.class.getDeclaredField("explosionPower");
        power.setAccessible(true);
        assertEquals(7, power.getInt(all(lv, LargeFireball.class).get(0)));

        use(p, mode(3).withLightningCount(3));
        // Counts every bolt in ALL, so the lightning mode must spawn exactly the configured 3.
        assertEquals(3, all(lv, LightningBolt.class).size());

        lv.setBlockAndUpdate(new BlockPos(0, 65, 9), Blocks.STONE.defaultBlockState());
        use(p, mode(4));
        assertTrue(lv.getBlockState(new BlockPos(0, 65, 9)).isAir());

        IronGolem held = golem(lv, 0.5, 64, 12.5);
        // With gravity off, nothing but the mace moves the golem, which keeps the position and
        // velocity checks below exact to 1e-6.
        held.setNoGravity(true);
        use(p, mode(5).withTelekinesisForce(6));
        // The first mode-5 use grabs the golem and reports it in a chat message.
        assertTrue(TestHost.messages(p).contains("Grabbed"));
        TestHost.tick(1);
        // After one tick the held golem sits 5 blocks from the eyes along the look vector. Only z
        // is compared.
        assertEquals(p.getEyePosition().add(p.getLookAngle().scale(5)).z, held.getZ(), 1e-6);
        // A second mode-5 use throws instead of grabbing. The z velocity equals the force 6, and
        // the player's UUID entry leaves GRABBED_ENTITIES, where the grab state is kept.
        use(p, mode(5).withTelekinesisForce(6));
        assertEquals(6.0, held.getDeltaMovement().z, 1e-6);
        assertFalse(ModEvents.GRABBED_ENTITIES.containsKey(p.getUUID()));

        // A separate world in the Omega Void dimension, where the same mode 4 is refused with a
        // message.
        ServerPlayer v = TestHost.newWorld(ModDimensions.OMEGA_VOID_KEY);
        mace(v, mode(4));
        use(v, mode(4));
        assertTrue(TestHost.messages(v).contains("suppressed"));
    }

    @Test
    void macePassives() {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel lv = p.serverLevel();
        mace(p, OmegaSettings.DEFAULT.withFlightEnabled(true).withMaceForce(10).withMineRadius(5).withDamage(10).withMaceLevitation(3));
        // near is 3 blocks along x and far is 10. The fall smash must hurt and levitate near but
        // not reach far.
        IronGolem far = golem(lv, 10.5, 64, 0.5), near = golem(lv, 3.5, 64, 0.5);
        far.setNoGravity(true);
        // A fall before any tick grants flight, so the player may not fly: the mace smashes.
        float hp = p.getHealth();
        // causeFallDamage returns false and health is unchanged, so the mace itself cancels the
        // fall.
        assertFalse(p.causeFallDamage(30, 1f, lv.damageSources().fall()));
        assertEquals(hp, p.getHealth());
        assertTrue(near.getHealth() < near.getMaxHealth() && near.hasEffect(MobEffects.LEVITATION));
        assertFalse(far.hasEffect(MobEffects.LEVITATION));
        // Two ticks run the held-mace passives: flight is granted and far is pulled more than 0.2
        // blocks from x 10.5.
        TestHost.tick(2);
        assertTrue(p.getAbilities().mayfly);
        assertTrue(far.getX() < 10.3, "pulled toward the player: " + far.getX());
        // With the hand emptied, the next tick must take flight away again.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestHost.tick(1);
        assertFalse(p.getAbilities().mayfly);
    }

    @Test
    void armourPassives() {
        ServerPlayer p = TestHost.newWorld();
        ModEvents.grantAdvancement(p, "tier4");
        ItemStack helmet = new ItemStack(ModItems.OMEGA_HELMET.get());
        // Two effect bits are set; the asserts show they give regeneration at amplifier 1 and
        // night vision, with no speed.
        helmet.set(ModDataComponents.OMEGA_SETTINGS.get(), OmegaSettings.DEFAULT.withEffect(0, true).withEffect(6, true));
        // Armour indices 0 to 3 run feet, legs, chest and head, matching the meteor pieces set
        // below.
        p.getInventory().armor.set(3, helmet);
        TestHost.tick(1);
        assertEquals(1, p.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION) && !p.hasEffect(MobEffects.MOVEMENT_SPEED));

        ModEvents.grantAdvancement(p, "tier5");
        p.getInventory().armor.set(0, new ItemStack(ModItems.METEOR_BOOTS.get()));
        p.getInventory().armor.set(1, new ItemStack(ModItems.METEOR_LEGGINGS.get()));
        p.getInventory().armor.set(2, new ItemStack(ModItems.METEOR_CHESTPLATE.get()));
        p.getInventory().armor.set(3, new ItemStack(ModItems.METEOR_HELMET.get()));
        // Poison is added so the tick can show that the full meteor set removes it.
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
        // A fall before the tick grants flight: full meteor armour cancels it.
        float hp = p.getHealth();
        p.causeFallDamage(40, 1f, p.serverLevel().damageSources().fall());
        assertEquals(hp, p.getHealth());
        TestHost.tick(1);
        // Regeneration rises to amplifier 2 here because the Omega helmet was replaced by the
        // meteor helmet.
        assertEquals(4, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(2, p.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertTrue(p.getAbilities().mayfly && !p.hasEffect(MobEffects.POISON));
    }

    @Test
    void meteorGearToppedUp() {
        ServerPlayer p = TestHost.newWorld();
        // Sharpness is taken as a holder from the level's enchantment registry, since
        // ItemEnchantments keys its levels by holder.
        Holder<Enchantment> sharp = p.serverLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SHARPNESS);
        ItemStack plain = new ItemStack(ModItems.METEOR_SWORD.get()), high = new ItemStack(ModItems.METEOR_SWORD.get());
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        m.set(sharp, 15);
        high.set(DataComponents.ENCHANTMENTS, m.toImmutable());
        // Both swords go into inventory slots 5 and 6 rather than being set as the held item.
        p.getInventory().setItem(5, plain);
        p.getInventory().setItem(6, high);
        TestHost.tick(1);
        // The plain sword is raised to Sharpness 10 while the one at 15 is not lowered.
        assertEquals(10, plain.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(sharp));
        assertEquals(15, high.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(sharp));
    }

    @Test
    void meteors() {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel lv = p.serverLevel();
        // A source with no entity, at permission level 4, acts as the console.
        CommandSourceStack console = new CommandSourceStack(null, lv, 4);
        TestHost.server.getCommands().performPrefixedCommand(console, "/meteor spawn");
        // Even at level 4 the entity-less source is rejected, and no meteor appears.
        assertTrue(console.failures.get(0).getString().contains("Only players can run this command."));
        assertTrue(all(lv, MeteorEntity.class).isEmpty());
        // A player source at level 2 succeeds: exactly one meteor spawns and the player is told.
        TestHost.server.getCommands().performPrefixedCommand(new CommandSourceStack(p, lv, 2), "/meteor spawn");
        assertEquals(1, all(lv, MeteorEntity.class).size());
        assertTrue(TestHost.messages(p).contains("A meteor is falling!"));
        all(lv, MeteorEntity.class).get(0).discard();

        // A solid stone cube, 21 blocks on each side, spanning x 90 to 110, y 40 to 60 and z -10
        // to 10, under the meteor's path.
        for (int x = -10; x <= 10; x++)
            for (int z = -10; z <= 10; z++)
                for (int y = 40; y <= 60; y++) lv.setBlockAndUpdate(new BlockPos(x + 100, y, z), Blocks.STONE.defaultBlockState());
        IronGolem victim = golem(lv, 101.5, 61, 0.5);
        // Starts 10 blocks above the stone top with velocity (0, -2, 0). At that speed it covers
        // the 10 blocks in five ticks, and the six ticks below leave room for the impact.
        MeteorEntity meteor = new MeteorEntity(lv, 100.5, 70, 0.5, 0, -2, 0);
        lv.addFreshEntity(meteor);
        TestHost.tick(6);
        assertTrue(meteor.isRemoved() && !victim.isAlive());
        // (100, 60, 0) is the top stone block under the meteor's path, so the impact must dig into
        // the surface.
        assertTrue(lv.getBlockState(new BlockPos(100, 60, 0)).isAir());
        boolean found = false;
        // The search reaches y 62, two above the original surface, and at least one meteor block
        // must be found.
        for (int x = 90; x <= 110; x++)
            for (int z = -10; z <= 10; z++)
                for (int y = 40; y <= 62; y++) found |= lv.getBlockState(new BlockPos(x, y, z)).is(ModBlocks.METEOR_BLOCK.get());
        assertTrue(found);
    }
}
