/*
 * Game tests for the Omega Dragon on both the server and the client: taming and riding, the
 * owner-only settings console, the paged inventory, owner hotkeys, persistence and chunk loading,
 * bundle storage and the wild boss fight. Helpers spawn a dragon, optionally tamed to an owner,
 * list live entities of a class and count large fireballs by owner. Others find screen widgets by
 * label prefix, open the console by shift-using the dragon from the client player, place stone and
 * press key mappings. Screen clicks are computed from a 196 by 208 panel centred on the screen.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.*;

import com.renvivan.entity.OmegaDragon;
import com.renvivan.entity.PhasingFireball;
import com.renvivan.event.ModEvents;
import com.renvivan.gui.OmegaDragonInventoryScreen;
import com.renvivan.gui.OmegaDragonScreen;
import com.renvivan.keybind.ModKeyBinds;
import com.renvivan.network.ModPackets;
import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.ModEntities;
import com.renvivan.registry.ModItems;
import com.renvivan.registry.OmegaFightData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DragonTest {
    static final InteractionHand H = InteractionHand.MAIN_HAND;

    /**
     * A null owner leaves the dragon wild. tame runs before addFreshEntity, so the dragon joins
     * the world already owned.
     */
    static OmegaDragon spawn(ServerLevel l, double x, double y, double z, ServerPlayer owner) {
        OmegaDragon d = ModEntities.OMEGA_DRAGON.get().create(l);
        d.setPos(x, y, z);
        if (owner != null) d.tame(owner);
        l.addFreshEntity(d);
        return d;
    }

    /**
     * Scans every entity in the level and drops removed ones, so discarded fireballs or dragons
     * are not counted.
     */
    static <T extends Entity> List<T> all(ServerLevel l, Class<T> c) {
        return l.getAllEntities().stream().filter(e -> c.isInstance(e) && !e.isRemoved()).map(c::cast).toList();
    }

    /**
     * Counts live LargeFireball instances, subclasses included, whose owner is this exact entity
     * object.
     */
    static long shotsBy(ServerLevel l, Entity owner) {
        return all(l, LargeFireball.class).stream().filter(f -> f.getOwner() == owner).count();
    }

    /**
     * Returns the first renderable on the open screen whose label starts with prefix, so labels
     * ending in a changing value still match. It throws if none matches.
     */
    static AbstractWidget widget(String prefix) {
        return Minecraft.getInstance().screen.renderables.stream()
                .filter(w -> w.getMessage().getString().startsWith(prefix)).findFirst().orElseThrow();
    }

    static void press(String label) { ((Button) widget(label)).onPress(); }

    /**
     * One tick first lets the client know the dragon, which the client player then finds by
     * network id and uses while sneaking.
     */
    static void openConsole(OmegaDragon d) {
        var mc = Minecraft.getInstance();
        TestHost.tick(1);
        mc.player.setShiftKeyDown(true);
        mc.player.interactOn(mc.level.getEntity(d.getId()), H);
        mc.player.setShiftKeyDown(false);
    }

    static BlockPos stone(ServerLevel l, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        l.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        return pos;
    }

    /**
     * KeyMapping.click registers one press on the mapping bound to that key.
     */
    static void key(KeyMapping k) { KeyMapping.click(k.getKey()); }

    @Test
    void tameSaddleRideAndShoot() {
        ServerPlayer p = TestHost.newWorld(ModDimensions.OMEGA_VOID_KEY);
        ServerLevel l = p.serverLevel();
        OmegaDragon wild = spawn(l, 4, 64, 0, null);
        ItemStack ingots = new ItemStack(ModItems.OMEGA_INGOT.get(), 30);
        p.setItemInHand(H, ingots);
        // In the Omega Void a dragon not spawned by an egg refuses ingots: it stays wild and the
        // stack stays at 30.
        p.interactOn(wild, H);
        assertTrue(TestHost.messages(p).contains("cannot be tamed"));
        assertFalse(wild.isTame() || ingots.getCount() != 30);
        wild.discard();
        OmegaDragon d = spawn(l, 0.5, 71, 6.5, null);
        d.setSpawnedByEgg(true);
        // A fixed seed makes the random taming rolls repeat. Up to 20 uses are tried, and taming
        // consumes ingots and leaves the dragon sitting.
        d.getRandom().setSeed(7);
        for (int i = 0; i < 20 && !d.isTame(); i++) p.interactOn(d, H);
        assertTrue(d.isTame() && d.isOrderedToSit() && d.isOwnedBy(p) && ingots.getCount() < 30);
        p.setItemInHand(H, new ItemStack(ModItems.OMEGA_SADDLE.get()));
        // Saddling uses up the saddle in hand, and a second use on the saddled dragon mounts the
        // player.
        p.interactOn(d, H);
        assertTrue(d.isSaddled() && p.getMainHandItem().isEmpty());
        p.interactOn(d, H);
        assertSame(d, p.getVehicle());
        // A swing while riding makes the dragon fire exactly one fireball after a tick.
        p.swing(H);
        TestHost.tick(1);
        assertEquals(1, shotsBy(l, d));
    }

    @Test
    void consoleAppliesSettingsForOwnerOnly() {
        ServerPlayer p = TestHost.newWorld();
        OmegaDragon d = spawn(p.serverLevel(), 3, 64, 0, p);
        openConsole(d);
        assertInstanceOf(OmegaDragonScreen.class, Minecraft.getInstance().screen);
        ((AbstractSliderButton) widget("Fireball Damage")).setValue(0.5);
        // After the slider is set to 0.5, Super Speed is toggled on and Apply is pressed, the
        // dragon has 515 fireball damage and movement speed 1.4.
        press("Super Speed: OFF");
        press("Apply & Close");
        assertEquals(515f, d.getFireballDamage(), 0.01f);
        assertEquals(1.4, d.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        // A second player takes over the client and sends a settings packet for the same dragon.
        // Because that player is not the owner, god mode and sitting stay off and the damage stays
        // 515.
        ServerPlayer q = new ServerPlayer(TestHost.server, p.serverLevel(), "Other");
        TestHost.server.getPlayerList().placeNewPlayer(q);
        Minecraft.getInstance().joinStandIn(q);
        Minecraft.getInstance().getConnection().send(new ModPackets.UpdateDragonSettingsPacket(d.getId(), 30f, 1f, 20, 1f, false, true, true, true));
        assertFalse(d.isGodModeEnabled() || d.isOrderedToSit());
        assertEquals(515f, d.getFireballDamage(), 0.01f);
    }

    static void clickSlot(OmegaDragonInventoryScreen s, int i) {
        var slot = s.getMenu().slots.get(i);
        // Slot positions are relative to the centred 196 by 208 panel, and the +1 lands inside the
        // slot.
        s.mouseClicked((s.width - 196) / 2 + slot.x + 1, (s.height - 208) / 2 + slot.y + 1, 0);
    }

    static void clickTab(OmegaDragonInventoryScreen s, int tab) {
        // Tab n sits at x 8 + 44n + 5 from the panel's left and 7 above its top; for example, tab
        // 3 is at x offset 145.
        s.mouseClicked((s.width - 196) / 2 + 8 + tab * 44 + 5, (s.height - 208) / 2 - 7, 0);
    }

    @Test
    void inventoryPagesAreTheDragonsAndSaved() {
        ServerPlayer p = TestHost.newWorld();
        OmegaDragon d = spawn(p.serverLevel(), 3, 64, 0, p);
        p.getInventory().setItem(0, new ItemStack(ModItems.OMEGA_INGOT.get(), 5));
        p.getInventory().setItem(1, new ItemStack(ModItems.OMEGA_SADDLE.get()));
        openConsole(d);
        press("Open Dragon Inventory");
        OmegaDragonInventoryScreen s = assertInstanceOf(OmegaDragonInventoryScreen.class, Minecraft.getInstance().screen);
        Screen.shiftDown = true;
        clickSlot(s, 77);
        Screen.shiftDown = false;
        clickTab(s, 3);
        assertEquals(3, s.getMenu().getActiveTab());
        clickSlot(s, 78);
        clickSlot(s, 45);
        assertTrue(s.getMenu().slots.get(45).getItem().isEmpty());
        clickSlot(s, 5);
        clickTab(s, 0);
        // After these clicks the dragon's own inventory holds the 5 ingots at index 0 and the
        // saddle at index 155, so the pages write to the dragon itself. A save-and-load copy keeps
        // both.
        assertEquals(5, d.getInventory().getItem(0).getCount());
        assertTrue(d.getInventory().getItem(155).is(ModItems.OMEGA_SADDLE.get()));
        CompoundTag t = new CompoundTag();
        d.saveWithoutId(t);
        OmegaDragon copy = ModEntities.OMEGA_DRAGON.get().create(p.serverLevel());
        copy.load(t);
        assertTrue(copy.getInventory().getItem(0).is(ModItems.OMEGA_INGOT.get()) && copy.getInventory().getItem(155).is(ModItems.OMEGA_SADDLE.get()));
    }

    @Test
    void dragonHotkeys() {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel l = p.serverLevel();
        OmegaDragon d = spawn(l, 0.5, 64, 3, p);
        // Yaw -90 faces +x, toward the stone blocks at x 10 and x 20.
        p.setYRot(-90f);
        BlockPos wall = stone(l, 10, 65, 1), target = stone(l, 20, 65, 0);
        TestHost.tick(1);
        key(ModKeyBinds.KEY_DRAGON_SHOOT);
        assertEquals(1, all(l, PhasingFireball.class).size());
        TestHost.tick(40);
        // Within 40 ticks the phasing fireball is gone, the wall block still stands and the target
        // stone has been destroyed.
        assertTrue(all(l, PhasingFireball.class).isEmpty() && !l.getBlockState(wall).isAir() && l.getBlockState(target).isAir());
        p.setPos(60, 64, 60);
        // The teleport hotkey brings the dragon to within one block of the owner.
        key(ModKeyBinds.KEY_DRAGON_TELEPORT);
        assertTrue(d.distanceTo(p) < 1);
        // Called to another dimension the dragon arrives as a new entity; the owner's record
        // names where it now is.
        ServerLevel v = TestHost.server.getLevel(ModDimensions.OMEGA_VOID_KEY);
        p.teleportTo(v, 60, 64, 60, Set.of(), -90f, 0f);
        key(ModKeyBinds.KEY_DRAGON_TELEPORT);
        assertEquals("renvivan:omega_void", p.getPersistentData().getString("renvivan.dragon_dim"));
        // d is rebound to the dragon now in the void, which is a different object.
        d = all(v, OmegaDragon.class).get(0);
        p.teleportTo(l, 60, 64, 60, Set.of(), -90f, 0f);
        TestHost.tick(1);
        // With that dragon discarded, the teleport key rebuilds one in the owner's level. The new
        // dragon is tame, stands beside the owner and has a new UUID.
        d.discard();
        key(ModKeyBinds.KEY_DRAGON_TELEPORT);
        OmegaDragon back = all(l, OmegaDragon.class).get(0);
        assertTrue(back.isTame() && back.distanceTo(p) < 1 && !back.getUUID().equals(d.getUUID()));
        IronGolem mob = EntityType.IRON_GOLEM.create(l);
        mob.setPos(70, 64, 60);
        l.addFreshEntity(mob);
        // Roar leaves the iron golem 10 blocks away at 60 of its 100 health and withered, while
        // the owner keeps full health of 20.
        key(ModKeyBinds.KEY_DRAGON_ROAR);
        assertTrue(mob.getHealth() == 60f && mob.hasEffect(MobEffects.WITHER) && p.getHealth() == 20f);
        BlockPos pt = stone(l, 80, 65, 60);
        mob.setPos(74, 65, 60);
        mob.setDeltaMovement(Vec3.ZERO);
        // The singularity pulls the golem past x 74.5 within 10 ticks. After 85 ticks in all it is
        // gone from ACTIVE_SINGULARITIES and the stone at x 80 has been destroyed.
        key(ModKeyBinds.KEY_DRAGON_SINGULARITY);
        TestHost.tick(10);
        assertTrue(mob.getX() > 74.5);
        TestHost.tick(75);
        assertTrue(ModEvents.ACTIVE_SINGULARITIES.isEmpty() && l.getBlockState(pt).isAir());
        back.discard();
        // With no tamed dragon left, roar only sends the player a message.
        key(ModKeyBinds.KEY_DRAGON_ROAR);
        assertTrue(TestHost.messages(p).contains("You need a tamed Omega Dragon nearby"));
    }

    @Test
    void persistenceChunkAndAutoShoot() {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel l = p.serverLevel();
        OmegaDragon d = spawn(l, 40, 64, 40, p);
        TestHost.tick(1);
        // After one tick the owner's persistent data holds the dragon's UUID and a snapshot whose
        // Tame flag is set.
        assertEquals(d.getUUID(), p.getPersistentData().getUUID("renvivan.dragon_uuid"));
        assertTrue(p.getPersistentData().getCompound("renvivan.dragon_nbt").getBoolean("Tame"));
        CompoundTag t = new CompoundTag();
        d.saveWithoutId(t);
        OmegaDragon copy = ModEntities.OMEGA_DRAGON.get().create(l);
        // A loaded copy given a fresh UUID is removed within a tick, so only one instance of the
        // owner's dragon stays in the world.
        copy.load(t);
        copy.setUUID(UUID.randomUUID());
        l.addFreshEntity(copy);
        TestHost.tick(1);
        assertTrue(copy.isRemoved());
        // The dragon's chunk is force-loaded while it lives and released once it is discarded.
        assertTrue(l.getForcedChunks().contains(d.chunkPosition()));
        d.setAutoShootEnabled(true);
        // The anonymous Monster built from the iron golem type serves as a hostile mob. It stands
        // 20 blocks from the dragon and draws exactly one auto-shot fireball within 20 ticks.
        Monster m = new Monster((EntityType) EntityType.IRON_GOLEM, l) {};
        m.setPos(60, 64, 40);
        l.addFreshEntity(m);
        TestHost.tick(20);
        assertEquals(1, shotsBy(l, d));
        d.discard();
        assertFalse(l.getForcedChunks().contains(d.chunkPosition()));
        // A tamed dragon dying outside the arena drops no egg and builds no exit portal.
        OmegaDragon pet = spawn(l, 3, 64, 3, p);
        pet.hurt(l.damageSources().magic(), 1.0E9F);
        assertTrue(pet.isDeadOrDying() && !OmegaFightData.get(l).isDragonDefeated());
        // No portal block appears at 0, 66, 0 and no item entities are left.
        assertTrue(l.getBlockState(new BlockPos(0, 66, 0)).isAir() && all(l, ItemEntity.class).isEmpty());
    }

    @Test
    void bundleStoresAndReleases() {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel l = p.serverLevel();
        OmegaDragon d = spawn(l, 3, 64, 0, p);
        d.setFireballDamage(77f);
        p.setItemInHand(H, new ItemStack(ModItems.OMEGA_SADDLE.get()));
        p.interactOn(d, H);
        ItemStack bundle = new ItemStack(ModItems.OMEGA_BUNDLE.get());
        p.setItemInHand(H, bundle);
        p.setShiftKeyDown(true);
        // Sneak-using the bundle on the saddled dragon removes the dragon and reports it stored,
        // and the bundle's tooltip then names it.
        p.interactOn(d, H);
        p.setShiftKeyDown(false);
        assertTrue(d.isRemoved() && TestHost.messages(p).contains("stored"));
        List<Component> lines = new ArrayList<>();
        bundle.getItem().appendHoverText(bundle, Item.TooltipContext.of(l), lines, TooltipFlag.NORMAL);
        assertTrue(lines.stream().anyMatch(c -> c.getString().contains("Contains: Omega Dragon")));
        p.setPos(20, 64, 20);
        // Using the bundle elsewhere releases the dragon beside the player with the same UUID, its
        // 77 fireball damage, its tame state and its saddle. It can then be ridden again.
        p.gameMode.useItem(p, l, bundle, H);
        OmegaDragon back = all(l, OmegaDragon.class).get(0);
        assertTrue(back.getUUID().equals(d.getUUID()) && back.getFireballDamage() == 77f && back.isTame() && back.distanceTo(p) < 1);
        assertTrue(back.isSaddled());
        p.interactOn(back, H);
        assertTrue(p.getVehicle() == back);
    }

    @Test
    void wildDragonBoss() throws Exception {
        ServerPlayer p = TestHost.newWorld(ModDimensions.OMEGA_VOID_KEY);
        ServerLevel l = p.serverLevel();
        OmegaDragon d = spawn(l, 0.5, 90, 20.5, null);
        int shots = 0;
        // Waits up to 90 ticks for the wild dragon's first fireball.
        for (int i = 0; i < 90 && shots == 0; i++) { TestHost.tick(1); shots += shotsBy(l, d); }
        assertTrue(shots > 0);
        // Its own fireball's explosion does not hurt it.
        LargeFireball own = all(l, LargeFireball.class).stream().filter(f -> f.getOwner() == d).findFirst().orElseThrow();
        d.hurt(l.damageSources().explosion(own, d), 10f);
        assertEquals(d.getMaxHealth(), d.getHealth());
        // Reflection reads the private boss bar so its viewers and progress can be checked.
        var f = OmegaDragon.class.getDeclaredField("bossEvent");
        f.setAccessible(true);
        var bar = (ServerBossEvent) f.get(d);
        assertTrue(bar.getPlayers().contains(p));
        // At 40% health, one tick brings the frenzy message, and the bar's progress follows health
        // at 0.4.
        d.setHealth(d.getMaxHealth() * 0.4f);
        TestHost.tick(1);
        assertTrue(TestHost.messages(p).contains("enters a frenzy"));
        assertEquals(0.4f, bar.getProgress(), 0.01f);
        // Placed 200 blocks out, the dragon is back within 120 blocks of x 0, z 0 after a single
        // tick.
        d.setPos(200, 100, 0);
        TestHost.tick(1);
        assertTrue(Math.hypot(d.getX(), d.getZ()) < 120);
        // A strafe burst's first shot is aimed at the target and also has a spread shot beside it.
        OmegaDragon e = spawn(l, 0.5, 90, -20.5, null);
        var strafe = new OmegaDragon.WildDragonAttackGoal(e);
        strafe.start();
        var state = OmegaDragon.WildDragonAttackGoal.class.getDeclaredField("state");
        state.setAccessible(true);
        // The private state field is set by reflection, and the raw Class cast lets Enum.valueOf
        // reach the goal's private enum type.
        state.set(strafe, Enum.valueOf((Class) state.getType(), "STRAFE"));
        strafe.tick();
        assertEquals(2, shotsBy(l, e));
    }
}
