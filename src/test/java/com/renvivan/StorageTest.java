/*
 * Exercises Omega bag and meteor sword storage through the client screen, clicking at pixel
 * positions worked out from the screen size. It then checks the CUSTOM_DATA tag the items save
 * into, one list per tab under Tab_<n>. The click helpers assume an 854x480 window with the screen
 * centred. shiftClickInv maps a player inventory index to its slot's position. Screen.shiftDown is
 * a static flag, so it is cleared after every test in case an assertion failed while it was set.
 * Several steps rely on a re-sync that writes storage back to the item for 100 ticks after a
 * close.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvivan.event.ModEvents;
import com.renvivan.gui.OmegaBagMenu;
import com.renvivan.gui.OmegaBagScreen;
import com.renvivan.keybind.ModKeyBinds;
import com.renvivan.registry.ModItems;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StorageTest {
    // OmegaBagScreen is 196x222 in a 854x480 window.
    private static final int LEFT = (854 - 196) / 2, TOP = (480 - 222) / 2;

    @AfterEach
    void unshift() { Screen.shiftDown = false; }

    private static OmegaBagScreen screen() { return assertInstanceOf(OmegaBagScreen.class, Minecraft.getInstance().screen); }

    /**
     * The +1 moves the click one pixel inside the slot's corner. Button 0 is the left mouse
     * button.
     */
    private static void click(int x, int y) { screen().mouseClicked(LEFT + x + 1, TOP + y + 1, 0); }

    // Player inventory slot i (9..35) sits at menu slot 91+i; the hotbar i (0..8) at 127+i.
    private static void shiftClickInv(int i) {
        Screen.shiftDown = true;
        // The hotbar row is at y 198, and main inventory rows start at y 140, 18 pixels apart. For
        // example, i = 13 gives column (13-9)%9 = 4, so x = 8+72 = 80, and row (13-9)/9 = 0, so y
        // = 140.
        if (i < 9) click(8 + i * 18, 198); else click(8 + (i - 9) % 9 * 18, 140 + (i - 9) / 9 * 18);
        Screen.shiftDown = false;
    }

    private static ListTag tab(ItemStack stack, int t) {
        // Each tab's contents are a list of compound entries under Tab_<t>, with t starting at 0.
        return stack.get(DataComponents.CUSTOM_DATA).copyTag().getList("Tab_" + t, Tag.TAG_COMPOUND);
    }

    @Test
    void omegaBagKeepsTabsAndOpensWorn() {
        ServerPlayer p = TestHost.newWorld();
        ItemStack bag = new ItemStack(ModItems.OMEGA_BAG.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, bag);
        p.getInventory().setItem(9, new ItemStack(Items.WHEAT_SEEDS, 5));
        p.getInventory().setItem(10, new ItemStack(Items.WHEAT, 64));
        p.getInventory().setItem(11, new ItemStack(ModItems.VRETHITE_DUST.get(), 7));
        p.getInventory().setItem(12, new ItemStack(ModItems.OMEGA_BAG.get()));
        p.gameMode.useItem(p, p.serverLevel(), bag, InteractionHand.MAIN_HAND);
        // Shift-clicking slots 9 to 12 moves the seeds, wheat and dust into bag slots 0 to 2. The
        // bag in slot 12 is refused and stays in the inventory.
        for (int i = 9; i <= 12; i++) shiftClickInv(i);
        OmegaBagMenu client = screen().getMenu();
        assertEquals(5, client.getSlot(0).getItem().getCount());
        assertTrue(client.getSlot(2).getItem().is(ModItems.VRETHITE_DUST.get()));
        assertTrue(client.getSlot(3).getItem().isEmpty(), "a bag is never put in a bag slot");
        assertTrue(p.getInventory().getItem(12).is(ModItems.OMEGA_BAG.get()));
        // Tab buttons are 18 pixels apart starting at x 8, on the row at y -15; x offset 2*18 is
        // the third tab, index 2.
        click(8 + 2 * 18, -15); // tab 3
        assertEquals(2, client.getActiveTab());
        assertTrue(client.getSlot(0).getItem().isEmpty());
        click(8, -15);
        assertEquals(0, client.getActiveTab());
        assertTrue(client.getSlot(1).getItem().is(Items.WHEAT));
        screen().onClose();
        // After closing, tab 0 holds three entries (seeds, wheat, dust) and tab 2 none.
        assertEquals(3, tab(bag, 0).size());
        assertEquals(0, tab(bag, 2).size());
        // Reopened within the re-sync's 100 ticks: what goes in now stays.
        p.getInventory().setItem(13, new ItemStack(ModItems.GLARPHINIUM_INGOT.get(), 5));
        p.gameMode.useItem(p, p.serverLevel(), bag, InteractionHand.MAIN_HAND);
        // The reopened menu shows the 64 wheat saved before, in slot 1.
        assertEquals(64, screen().getMenu().getSlot(1).getItem().getCount());
        shiftClickInv(13);
        click(8 + 2 * 18, -15);
        // A tick passes while another tab is shown, so the re-sync runs. Coming back to tab 0, the
        // new ingot must still be in slot 3.
        TestHost.tick(1);
        click(8, -15);
        assertTrue(screen().getMenu().getSlot(3).getItem().is(ModItems.GLARPHINIUM_INGOT.get()));
        screen().onClose();
        // Closing a second bag, in hotbar 6, leaves the first one's contents as they were.
        ItemStack second = p.getInventory().removeItemNoUpdate(12);
        p.getInventory().setItem(6, second);
        // The second bag is moved to hotbar 6 and selected, so the main hand holds it.
        p.getInventory().selected = 6;
        p.gameMode.useItem(p, p.serverLevel(), second, InteractionHand.MAIN_HAND);
        screen().onClose();
        TestHost.tick(1);
        // The first bag now has four entries including the ingot, and the second bag's empty close
        // wrote nothing over it.
        assertEquals(4, tab(bag, 0).size());
        assertEquals(0, tab(second, 0).size());
        p.getInventory().selected = 0;
        // Worn in the chest slot, B opens it.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The main hand is emptied, so the bag key can only find the bag worn in the chest slot.
        p.setItemSlot(EquipmentSlot.CHEST, bag);
        KeyMapping.click(ModKeyBinds.KEY_OPEN_OMEGA_BAG.getKey());
        assertTrue(screen().getMenu().getSlot(2).getItem().is(ModItems.VRETHITE_DUST.get()));
        // The server side holds the bag menu too, not only the client screen.
        assertInstanceOf(OmegaBagMenu.class, p.containerMenu);
        // Unstackable items keep their limit of one a slot, shift-clicked in or clicked onto.
        p.getInventory().setItem(14, new ItemStack(ModItems.VRETHITE_SWORD.get()));
        p.getInventory().setItem(15, new ItemStack(ModItems.VRETHITE_SWORD.get()));
        shiftClickInv(14);
        shiftClickInv(15);
        // The swords landed in bag slots 4 and 5. Clicking slot 5 picks its sword up, and clicking
        // slot 4 cannot stack a second sword there.
        click(8 + 5 * 18, 18);
        click(8 + 4 * 18, 18);
        assertEquals(1, p.containerMenu.getSlot(4).getItem().getCount());
        // Slot 4 stays at one and one sword is still carried.
        assertEquals(1, p.containerMenu.getCarried().getCount());
        screen().onClose();
        // Closed just before the world is left: the re-sync does not reach a bag in the next one.
        ServerPlayer next = TestHost.newWorld();
        ItemStack other = new ItemStack(ModItems.OMEGA_BAG.get());
        next.setItemSlot(EquipmentSlot.CHEST, other);
        // After a tick the new bag still has no CUSTOM_DATA.
        TestHost.tick(1);
        assertFalse(other.has(DataComponents.CUSTOM_DATA));
    }

    @Test
    void meteorSwordStoresThousandAndKillDrops() {
        ServerPlayer p = TestHost.newWorld();
        ModEvents.grantAdvancement(p, "tier5");
        ItemStack sword = new ItemStack(ModItems.METEOR_SWORD.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, sword);
        // Sixteen stacks of 64 wheat make 1024 items.
        for (int i = 9; i < 25; i++) p.getInventory().setItem(i, new ItemStack(Items.WHEAT, 64));
        p.gameMode.useItem(p, p.serverLevel(), sword, InteractionHand.MAIN_HAND);
        assertTrue(screen().getMenu().isMeteorSword());
        for (int i = 9; i < 25; i++) shiftClickInv(i);
        // Slot 0 takes 1000, well past 64, and the other 24 of the 1024 go to slot 1.
        assertEquals(1000, screen().getMenu().getSlot(0).getItem().getCount());
        assertEquals(24, screen().getMenu().getSlot(1).getItem().getCount());
        screen().onClose();
        // A count above the normal limit is saved in the entry's CountOverridden field.
        assertEquals(1000, tab(sword, 0).getCompound(0).getInt("CountOverridden"));
        // A kill with the sword: the golem's one seed becomes 999 in storage.
        assertTrue(kill(p, Items.WHEAT_SEEDS).isEmpty());
        TestHost.tick(1); // within the re-sync's 100 ticks after the close
        CompoundTag third = tab(sword, 0).getCompound(2);
        // The seed goes to the third entry, slot 2, after the two wheat slots, and no drop is left
        // on the ground.
        assertEquals(2, third.getInt("Slot"));
        assertEquals(999, third.getInt("CountOverridden"));
        // Storage full: 999 drop as invulnerable stacks of at most 64.
        CompoundTag full = new CompoundTag();
        ListTag slots = new ListTag();
        // Every one of 100 slots in all ten tabs holds 1000 wheat, so nothing fits and the kill's
        // drops must go to the ground.
        for (int s = 0; s < 100; s++) {
            CompoundTag e = new CompoundTag();
            e.putInt("Slot", s);
            e.put("Item", new ItemStack(Items.WHEAT).save(p.registryAccess()));
            e.putInt("CountOverridden", 1000);
            slots.add(e);
        }
        for (int t = 0; t < 10; t++) full.put("Tab_" + t, slots.copy());
        sword.set(DataComponents.CUSTOM_DATA, CustomData.of(full));
        List<ItemEntity> drops = kill(p, ModItems.VRETHITE_DUST.get());
        assertEquals(999, drops.stream().mapToInt(e -> e.getItem().getCount()).sum());
        // 999 split into stacks of at most 64 is 15 full stacks (960) plus one of 39, which makes
        // 16 entities.
        assertEquals(16, drops.size());
        assertTrue(drops.stream().allMatch(e -> e.isInvulnerable() && e.getItem().getCount() <= 64));
    }

    private static List<ItemEntity> kill(ServerPlayer p, net.minecraft.world.item.Item carried) {
        // Spawns an iron golem at (2, 64, 0) holding the given item, has p attack it once and
        // requires it dead. It returns items of that kind inside a box around the origin.
        IronGolem golem = new IronGolem(EntityType.IRON_GOLEM, p.serverLevel());
        golem.setPos(2, 64, 0);
        golem.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(carried));
        p.serverLevel().addFreshEntity(golem);
        p.attack(golem);
        assertFalse(golem.isAlive());
        return p.serverLevel().getEntitiesOfClass(ItemEntity.class, new AABB(-10, 50, -10, 10, 80, 10), e -> e.getItem().is(carried));
    }
}
