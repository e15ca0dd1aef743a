/*
 * Checks that starting a world through TestHost leaves the mod's content registered and its
 * creative tab well formed. Each test calls TestHost.newWorld first and then reads global
 * registries and static lists, so every assertion relies on that call having run the mod's setup.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvivan.registry.ModCreativeTab;
import com.renvivan.registry.ModEntities;

import java.util.HashSet;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void bootRegistersEverythingTheModDeclares() {
        TestHost.newWorld();
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("renvivan", "omega_sword")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("renvivan", "meteor_block")));
        // The meteor_block id must also resolve in the item registry to a BlockItem, not just to
        // some item.
        assertTrue(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("renvivan", "meteor_block")) instanceof BlockItem);
        // Each of the three mod entity types must have a default attribute supplier, or the test
        // fails for that type.
        assertTrue(DefaultAttributes.hasSupplier(ModEntities.OMEGA_GOLEM.get()));
        assertTrue(DefaultAttributes.hasSupplier(ModEntities.WILD_OMEGA_GOLEM.get()));
        assertTrue(DefaultAttributes.hasSupplier(ModEntities.OMEGA_DRAGON.get()));
        // Payload, key mapping and renderer counts are exact, so adding or removing any of them
        // means changing the matching number here.
        assertEquals(13, PayloadRegistrar.registeredCount());
        List<KeyMapping> keys = RegisterKeyMappingsEvent.REGISTERED;
        assertEquals(8, keys.size());
        assertEquals(5, EntityRenderersEvent.RegisterRenderers.RENDERERS.size());
        assertNotNull(TestHost.server.getCommands().getDispatcher().getRoots().get("meteor"));
    }

    @Test
    void creativeTabListsEveryEntryOnce() {
        TestHost.newWorld();
        List<ItemStack> contents = ModCreativeTab.RENVIVAN_TAB.get().buildContents();
        HashSet<Object> items = new HashSet<>();
        // Set.add returns false for an item already seen, so the failure message names the first
        // duplicated item.
        contents.forEach(stack -> assertTrue(items.add(stack.getItem()), "duplicate " + stack.getItem()));
        assertTrue(contents.stream().noneMatch(stack -> stack.is(Items.AIR)));
        // The lower bound of 100 catches a tab that lost most of its entries without being empty.
        assertTrue(contents.size() > 100);
    }
}
