/*
 * Registers the mod's entity attributes, entity renderers and menu screens on the mod event bus.
 * The outer class runs on both sides and attaches a built attribute set to each of the three
 * living entity types. The nested client-only class binds entity types to renderer factories and
 * menu types to screen constructors. Every entity and menu type is read with get() from registry
 * holders, so these handlers rely on those registries being filled before the events fire.
 */
package com.renvivan.event;

import com.renvivan.client.renderer.MeteorRenderer;
import com.renvivan.client.renderer.OmegaDragonRenderer;
import com.renvivan.client.renderer.OmegaGolemRenderer;
import com.renvivan.client.renderer.WildOmegaGolemRenderer;
import com.renvivan.entity.OmegaDragon;
import com.renvivan.entity.OmegaGolem;
import com.renvivan.entity.WildOmegaGolem;
import com.renvivan.gui.OmegaBagScreen;
import com.renvivan.gui.OmegaDragonInventoryScreen;
import com.renvivan.registry.ModEntities;
import com.renvivan.registry.ModMenuTypes;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

@EventBusSubscriber(modid = "renvivan", bus = EventBusSubscriber.Bus.MOD)
    public class ModBusEvents {
        @SubscribeEvent
        public static void createAttributes(EntityAttributeCreationEvent event) {
            // Each living entity type needs an attribute set registered here before it can be
            // created. The values come from the entity class's own createAttributes builder.
            event.put(ModEntities.OMEGA_GOLEM.get(), OmegaGolem.createAttributes().build());
            event.put(ModEntities.WILD_OMEGA_GOLEM.get(), WildOmegaGolem.createAttributes().build());
            event.put(ModEntities.OMEGA_DRAGON.get(), OmegaDragon.createAttributes().build());
        }

        /**
         * Dist.CLIENT keeps this nested class from loading on a dedicated server, which has no
         * renderer or screen classes.
         */
        @EventBusSubscriber(modid = "renvivan", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
        public static class ClientModEvents {
            @SubscribeEvent
            public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
                event.registerEntityRenderer(ModEntities.OMEGA_GOLEM.get(), OmegaGolemRenderer::new);
                event.registerEntityRenderer(ModEntities.WILD_OMEGA_GOLEM.get(), WildOmegaGolemRenderer::new);
                event.registerEntityRenderer(ModEntities.OMEGA_DRAGON.get(), OmegaDragonRenderer::new);
                // The fireball gets no renderer class of its own. It is drawn as its item sprite
                // at 3.0 scale with full brightness.
                event.registerEntityRenderer(ModEntities.PHASING_FIREBALL.get(), context -> new ThrownItemRenderer<>(context, 3.0F, true));
                event.registerEntityRenderer(ModEntities.METEOR_ENTITY.get(), MeteorRenderer::new);
            }

            @SubscribeEvent
            public static void registerScreens(RegisterMenuScreensEvent event) {
                // The factory gets the synced menu, the player inventory and the title, and builds
                // the screen on the client when this menu type opens.
                event.register(ModMenuTypes.OMEGA_BAG_MENU.get(), (menu, inventory, title) ->
                        new OmegaBagScreen(menu, inventory, title)
                );
                event.register(ModMenuTypes.OMEGA_DRAGON_MENU.get(), (menu, inventory, title) ->
                        new OmegaDragonInventoryScreen(menu, inventory, title)
                );
            }
        }
    }
