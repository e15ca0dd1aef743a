/*
 * Chest-slot armour item that doubles as portable storage and is drawn with GeckoLib. Using it, or
 * using a meteor sword through the shared openStorage, opens OmegaBagMenu on the server for the
 * hand holding the item. The extra data written to the open-menu buffer lets the client build its
 * matching menu. The GeoRenderProvider hands GeckoLib an OmegaBagRenderer, and the instance cache
 * holds GeckoLib's per-item animation state.
 */
package com.renvivan.item;

import com.renvivan.client.renderer.OmegaBagRenderer;
import com.renvivan.gui.OmegaBagMenu;
import com.renvivan.registry.ModArmorMaterials;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A bag worn in the chest slot. Using it opens its ten tabs of storage, kept in its custom data.
 */
public class OmegaBagItem extends ArmorItem implements GeoItem {
    /**
     * Created once with the item and returned by getAnimatableInstanceCache for every stack of it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public OmegaBagItem(Item.Properties properties) {
        // Uses the shared OMEGA armour material and the chestplate type, so it equips into the
        // chest slot.
        super(ModArmorMaterials.OMEGA, ArmorItem.Type.CHESTPLATE, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        // false marks the menu as the bag's own, not the meteor sword's.
        openStorage(world, player, hand, false);
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), world.isClientSide());
    }

    /**
     * The buffer is read by the OMEGA_BAG_MENU factory: hasHand, the hand, isMeteorSword.
     */
    static void openStorage(Level world, Player player, InteractionHand hand, boolean isMeteorSword) {
        // Only the server player opens menus; on the client this returns, and the screen opens
        // when the server's open request arrives.
        if (world.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) return;
        // The stack is captured once, and the menu title follows its hover name, so a renamed bag
        // shows its custom name.
        ItemStack stack = player.getItemInHand(hand);
        serverPlayer.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return stack.getHoverName();
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player p) {
                // The server menu gets the same hand and sword flag that are written to the
                // buffer, so it agrees with the client menu built from that buffer.
                return new OmegaBagMenu(containerId, playerInventory, hand, isMeteorSword);
            }
        }, buf -> {
            // The write order must match the factory's reads: the true hasHand flag first, then
            // the hand enum, then the sword flag. Swapping any of them would make the client
            // misread the hand.
            buf.writeBoolean(true);
            buf.writeEnum(hand);
            buf.writeBoolean(isMeteorSword);
        });
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private OmegaBagRenderer renderer;

            @Override
            public <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(@Nullable T livingEntity, ItemStack itemStack, @Nullable EquipmentSlot equipmentSlot, @Nullable HumanoidModel<T> original) {
                // Built on first use so the renderer class is only loaded on the client.
                if (this.renderer == null) this.renderer = new OmegaBagRenderer();
                return this.renderer;
            }
        });
    }

    /**
     * No animation controllers are registered, so no animation plays on the model.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
