/*
 * Checks two kinds of wiring in a new test world: that the mod's entity renderers resolve to
 * bundled textures and GeckoLib models, and that fight progress and item settings come back intact
 * after a save and load. Each test starts from TestHost.newWorld. The player's level is used both
 * to create entities and for saved-data storage. The renderer helper looks up the provider
 * registered for an entity type and builds a renderer from it, so a missing registration fails
 * with the type's name.
 */
package com.renvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvivan.client.renderer.OmegaBagRenderer;
import com.renvivan.entity.OmegaDragon;
import com.renvivan.registry.ModDataComponents;
import com.renvivan.registry.ModDataComponents.OmegaSettings;
import com.renvivan.registry.ModDataComponents.WeaponSettings;
import com.renvivan.registry.ModEntities;
import com.renvivan.registry.ModItems;
import com.renvivan.registry.OmegaFightData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class PersistenceTest {
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static EntityRenderer<Entity> renderer(EntityType<?> type) {
        EntityRendererProvider provider = EntityRenderersEvent.RegisterRenderers.RENDERERS.get(type);
        assertNotNull(provider, "no renderer for " + type);
        return provider.create(new EntityRendererProvider.Context());
    }

    @Test
    @SuppressWarnings("unchecked")
    void renderersAndModelsAreJoined() {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel level = p.serverLevel();
        // Golems, dragon and meteor draw their own textures, which ship with the mod.
        Set<ResourceLocation> textures = new HashSet<>();
        // The four types are expected to use four different textures. Collecting them in a set
        // means two renderers pointing at the same file shrink it and fail the size check.
        for (EntityType<?> type : new EntityType<?>[] {ModEntities.OMEGA_GOLEM.get(), ModEntities.WILD_OMEGA_GOLEM.get(),
                ModEntities.OMEGA_DRAGON.get(), ModEntities.METEOR_ENTITY.get()}) {
            ResourceLocation tex = renderer(type).getTextureLocation(type.create(level));
            // Looks the texture up on the classpath as assets/<namespace>/<path>. A reference with
            // no matching file fails, and the message is the texture's location.
            assertNotNull(getClass().getClassLoader().getResource("assets/" + tex.getNamespace() + "/" + tex.getPath()), tex.toString());
            textures.add(tex);
        }
        assertEquals(4, textures.size());
        // The phasing fireball has no texture check; it is expected to be drawn by the vanilla
        // thrown-item renderer.
        assertInstanceOf(ThrownItemRenderer.class, renderer(ModEntities.PHASING_FIREBALL.get()));
        // The dragon renderer's GeckoLib model shows the saddle bone only on a saddled dragon.
        GeoModel<OmegaDragon> model = ((GeoEntityRenderer<OmegaDragon>) (Object) renderer(ModEntities.OMEGA_DRAGON.get())).getGeoModel();
        OmegaDragon dragon = ModEntities.OMEGA_DRAGON.get().create(level);
        // handleAnimations runs before each visibility check, so the second call is needed for the
        // model to read the saddle flag set just before it.
        model.handleAnimations(dragon, dragon.getId(), new AnimationState<>(dragon, 0, 0, 0, false));
        assertTrue(model.getAnimationProcessor().getBone("saddle").isHidden());
        dragon.setSaddled(true);
        model.handleAnimations(dragon, dragon.getId(), new AnimationState<>(dragon, 0, 0, 0, false));
        assertFalse(model.getAnimationProcessor().getBone("saddle").isHidden());
        // The worn bag hands GeckoLib its OmegaBagRenderer.
        ItemStack bag = new ItemStack(ModItems.OMEGA_BAG.get());
        // Only the bag stack is given; the other arguments are null.
        assertInstanceOf(OmegaBagRenderer.class, GeoRenderProvider.of(bag.getItem()).getGeoArmorRenderer(null, bag, null, null));
    }

    @Test
    void fightDataAndSettingsSurviveSaveAndLoad() {
        ServerPlayer p = TestHost.newWorld();
        ServerLevel level = p.serverLevel();
        OmegaFightData before = OmegaFightData.get(level);
        // Setting the dragon flag, saving, then reloading storage must give a new OmegaFightData
        // instance. That shows the value was read back from storage, not taken from the cached
        // object.
        before.setDragonDefeated(true);
        level.getDataStorage().save();
        level.getDataStorage().reloadForTest();
        OmegaFightData after = OmegaFightData.get(level);
        assertNotSame(before, after);
        assertTrue(after.isDragonDefeated());
        // The golem flag was never set, so it must load as false.
        assertFalse(after.areGolemsSpawned());

        ItemStack sword = new ItemStack(ModItems.OMEGA_SWORD.get());
        // Only the weapon part is customised; the tool, armour and mace parts are copied from
        // DEFAULT, so the equality check covers every part.
        OmegaSettings set = new OmegaSettings(new WeaponSettings(42.5, true, 3.0, true, false, 2.0),
                OmegaSettings.DEFAULT.tool(), OmegaSettings.DEFAULT.armor(), OmegaSettings.DEFAULT.macePower());
        sword.set(ModDataComponents.OMEGA_SETTINGS.get(), set);
        // The saved tag holds the component under components, then renvivan:omega_settings, then
        // weapon, which is the path the removal below walks.
        CompoundTag saved = (CompoundTag) sword.save(p.registryAccess());
        assertEquals(set, ItemStack.parse(p.registryAccess(), saved).orElseThrow().get(ModDataComponents.OMEGA_SETTINGS.get()));
        // A field missing from the saved tag loads its default; the others keep their values.
        saved.getCompound("components").getCompound("renvivan:omega_settings").getCompound("weapon").remove("damage");
        OmegaSettings loaded = ItemStack.parse(p.registryAccess(), saved).orElseThrow().get(ModDataComponents.OMEGA_SETTINGS.get());
        // OmegaSettings exposes the weapon's fields directly, so damage, aoe and oneShot are read
        // without going through weapon().
        assertEquals(WeaponSettings.DEFAULT.damage(), loaded.damage());
        assertEquals(3.0, loaded.aoe());
        assertTrue(loaded.oneShot());
    }
}
