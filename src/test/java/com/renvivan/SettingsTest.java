/*
 * Drives the client screens and key bindings of Omega items and checks the results on the
 * server-side stack: its settings component, enchantments, attribute modifiers and chat messages.
 * Each test gets a world through player, which also grants the tier4 advancement. Widgets on the
 * open screen are found by the start of their label, so the helpers depend on label wording. The
 * last test round-trips the settings packet through its stream codec and checks every field comes
 * back and no bytes are left over.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvivan.event.ModEvents;
import com.renvivan.gui.ConfirmationScreen;
import com.renvivan.gui.OmegaConfigScreen;
import com.renvivan.keybind.ModKeyBinds;
import com.renvivan.network.ModPackets;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModDataComponents.OmegaSettings;
import com.renvivan.registry.ModDimensions;
import com.renvivan.registry.ModItems;

import io.netty.buffer.Unpooled;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SettingsTest {
    private static final Minecraft MC = Minecraft.getInstance();

    private static ServerPlayer player(ResourceKey<Level> dim) {
        ServerPlayer p = TestHost.newWorld(dim);
        ModEvents.grantAdvancement(p, "tier4");
        return p;
    }

    private static AbstractWidget widget(String prefix) {
        // Sliders and toggles show a value after their label, so a prefix such as Radius or Silk
        // Touch: OFF finds them whatever follows. With several matches the first in render order
        // wins, and no match fails the test.
        return MC.screen.renderables.stream().filter(w -> w.getMessage().getString().startsWith(prefix)).findFirst().orElseThrow();
    }

    private static void press(String prefix) {
        ((Button) widget(prefix)).onPress();
    }

    private static OmegaSettings settings(ItemStack stack) {
        return stack.get(ModDataComponents.OMEGA_SETTINGS.get());
    }

    /**
     * Compares the attribute by identity against the registered holder. Only the first matching
     * entry counts, and the test fails if the stack has none.
     */
    private static double modifier(ItemStack stack, Object attribute) {
        return stack.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream()
                .filter(e -> e.attribute() == attribute).findFirst().orElseThrow().modifier().amount();
    }

    @Test
    void configScreenSavesSettingsOnTheServerStack() {
        ServerPlayer p = player(Level.OVERWORLD);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.OMEGA_PICKAXE.get()));
        // The pickaxe is used through the client's player, but results are read from the server
        // stack p holds, so the screen must send its changes to the server.
        MC.player.getMainHandItem().use(MC.level, MC.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(OmegaConfigScreen.class, MC.screen);
        ((AbstractSliderButton) widget("Radius")).setValue(0.5);
        press("Silk Touch: OFF");
        press("Save Settings");
        assertNull(MC.screen);
        ItemStack pick = p.getMainHandItem();
        assertEquals(25, settings(pick).mineRadius());
        assertTrue(settings(pick).silkTouch());
        var ench = p.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // Turning silk touch on must also put Silk Touch at level 1 on the stack, looked up
        // through the world's enchantment registry.
        assertEquals(1, pick.get(DataComponents.ENCHANTMENTS).getLevel(ench.getHolderOrThrow(Enchantments.SILK_TOUCH)));

        // G with nothing Omega in the main hand opens the off-hand sword's controls.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.OMEGA_SWORD.get()));
        // KeyMapping.click fires the config key once, as a single key press would.
        KeyMapping.click(ModKeyBinds.KEY_OPEN_CONFIG.getKey());
        ((AbstractSliderButton) widget("Damage")).setValue(0.25);
        press("Save Settings");
        ItemStack sword = p.getOffhandItem();
        // A damage slider fraction of 0.25 saves 25000. The same value must appear in the attack
        // damage modifier, so the setting and the modifier stay in step.
        assertEquals(25000.0, settings(sword).damage());
        assertEquals(25000.0, modifier(sword, Attributes.ATTACK_DAMAGE));

        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.OMEGA_HELMET.get()));
        KeyMapping.click(ModKeyBinds.KEY_OPEN_CONFIG.getKey());
        ((AbstractSliderButton) widget("Defense")).setValue(0.5);
        press("Save Settings");
        // A defense fraction of 0.5 gives 5000 armor, read from the helmet's modifier while it is
        // held in the main hand.
        assertEquals(5000.0, modifier(p.getMainHandItem(), Attributes.ARMOR));

        // A target block id past the text box's default 32 characters is saved whole.
        String longId = "minecraft:chiseled_polished_blackstone";
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.OMEGA_PICKAXE.get()));
        // The 38-character id is written to the stack before the screen opens. Saving without
        // touching the box must keep all of it, 6 characters past the box's default length.
        p.getMainHandItem().set(ModDataComponents.OMEGA_SETTINGS.get(), settings(p.getMainHandItem()).withTargetBlock(longId));
        KeyMapping.click(ModKeyBinds.KEY_OPEN_CONFIG.getKey());
        press("Save Settings");
        assertEquals(longId, settings(p.getMainHandItem()).targetBlock());

        // In the Omega Void the tool opens nothing and only says so.
        ServerPlayer v = player(ModDimensions.OMEGA_VOID_KEY);
        v.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.OMEGA_PICKAXE.get()));
        // player(...) has just joined v to the client, so this use happens in the Omega Void.
        MC.player.getMainHandItem().use(MC.level, MC.player, InteractionHand.MAIN_HAND);
        assertNull(MC.screen);
        assertTrue(TestHost.messages(MC.player).contains("suppressed in the Omega Void"));
    }

    @Test
    void flightAndVeinMineKeysToggleTheHeldItem() {
        ServerPlayer p = player(Level.OVERWORLD);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.OMEGA_VOID_MACE.get()));
        KeyMapping.click(ModKeyBinds.KEY_TOGGLE_FLIGHT.getKey());
        assertTrue(settings(p.getMainHandItem()).flightEnabled());
        // The flight key on the void mace turns flightEnabled on and reports it as the latest chat
        // line.
        assertTrue(TestHost.messages(p).endsWith("Flight: ENABLED"));

        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.OMEGA_PICKAXE.get()));
        String[] names = {"SINGLE BLOCK", "FULL VEIN", "ALL MATCHING IN CHUNK", "OFF"};
        for (int i = 0; i < 4; i++) {
            KeyMapping.click(ModKeyBinds.KEY_TOGGLE_VEIN_MINE.getKey());
            // Each press advances veinMineMode by one, modulo 4, starting from 0. The presses give
            // modes 1, 2, 3 and 0, so names[i] is the name of mode (i+1)%4.
            assertEquals((i + 1) % 4, settings(p.getMainHandItem()).veinMineMode());
            assertTrue(TestHost.messages(p).endsWith("Vein Mine Mode: " + names[i]));
        }
    }

    @Test
    void worldEraseAtRadius50AsksForConfirmationOnlyWithTheGamerule() {
        ServerPlayer p = player(Level.OVERWORLD);
        var level = p.serverLevel();
        ItemStack pick = new ItemStack(ModItems.OMEGA_PICKAXE.get());
        // World erase mode is switched on with mine radius 50.
        pick.set(ModDataComponents.OMEGA_SETTINGS.get(), settings(pick).withWorldEraseMode(true).withMineRadius(50));
        p.setItemInHand(InteractionHand.MAIN_HAND, pick);
        // far is offset 40 blocks along each axis from pos, which is within radius 50, so an
        // accepted erase at pos must clear it too.
        BlockPos pos = new BlockPos(3, 60, 3), far = pos.offset(40, -40, 40);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(far, Blocks.DIRT.defaultBlockState(), 3);

        p.gameMode.destroyBlock(pos);
        // With the gamerule off, breaking the block refuses the erase with a message and opens no
        // screen.
        assertTrue(TestHost.messages(p).contains("World Erase is disabled by gamerule"));
        assertNull(MC.screen);
        // The confirmation packet is refused on its own too while the gamerule is off.
        MC.getConnection().send(new ModPackets.ConfirmErasePacket(pos, 50, 0));
        assertTrue(TestHost.messages(p).endsWith("World erase is disabled by gamerule on this server."));
        // Three ticks give any queued erase time to run before the stone is checked.
        TestHost.tick(3);
        assertTrue(level.getBlockState(pos).is(Blocks.STONE));

        level.getGameRules().getRule(ModEvents.RENVIVAN_WORLDERASE_GAMERULE).set(true, TestHost.server);
        // A confirmation the server never asked for erases nothing.
        MC.getConnection().send(new ModPackets.ConfirmErasePacket(far, 50, 0));
        TestHost.tick(3);
        assertTrue(level.getBlockState(far).is(Blocks.DIRT) && level.getBlockState(pos).is(Blocks.STONE));
        p.gameMode.destroyBlock(pos);
        // With the gamerule on, breaking pos now opens the confirmation screen rather than erasing
        // at once.
        assertInstanceOf(ConfirmationScreen.class, MC.screen);
        press("CANCEL");
        assertNull(MC.screen);
        TestHost.tick(3);
        // CANCEL closes the screen and the stone survives the following ticks.
        assertTrue(level.getBlockState(pos).is(Blocks.STONE));

        p.gameMode.destroyBlock(pos);
        press("YES");
        TestHost.tick(3);
        assertTrue(level.getBlockState(pos).isAir());
        // YES confirms. After three ticks both pos and the dirt at far are air, so the erase
        // covered the radius around pos.
        assertTrue(level.getBlockState(far).isAir());
    }

    @Test
    void updateSettingsCodecCarriesAll38Fields() {
        TestHost.newWorld();
        // Values are distinct and mix fractions, a negative, a string and both booleans, so a
        // swapped or dropped field changes the decoded packet.
        OmegaSettings s = new OmegaSettings(
                new ModDataComponents.WeaponSettings(1.5, true, 2.5, false, true, 3.5),
                new ModDataComponents.ToolSettings(4.5, 3, "minecraft:stone", 7, true, 9, false, 10.5, true, 11, 12.5, false),
                new ModDataComponents.ArmorMaceSettings(13, 14, 0.15, 0x300005, -16.5, 17, true, false),
                new ModDataComponents.MacePowerSettings(18.5, 19.5, 20, 21.5, 22.5, 23.5, 24, 25.5, false, true, 26.5, 27.5));
        // OFF_HAND is used so that the hand is checked as encoded too.
        var packet = new ModPackets.UpdateOmegaSettingsPacket(s, InteractionHand.OFF_HAND);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ModPackets.UpdateOmegaSettingsPacket.STREAM_CODEC.encode(buf, packet);
        assertEquals(packet, ModPackets.UpdateOmegaSettingsPacket.STREAM_CODEC.decode(buf));
        // An empty buffer after decoding shows decode reads exactly the bytes encode wrote.
        assertFalse(buf.isReadable());
    }
}
