// Stand-in for Minecraft's Player, written for this project; not the real class.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jetbrains.annotations.Nullable;

// Equipment lives in the Inventory. The stand-in never moves a player by physics: tests and the
// client place it. Game mode is two flags set with setGameModeStandIn.
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private boolean creative, spectator;
    // Stand-in: every system message this player was sent, oldest first.
    public final List<Component> receivedMessages = new ArrayList<>();

    // The UUID follows from the name, as for an offline-mode player.
    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.inventory = new Inventory(this);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED);
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public void onUpdateAbilities() {}

    public ItemCooldowns getCooldowns() { return cooldowns; }

    /**
     * The eye height is fixed at 1.62 whatever the pose, while in Minecraft a crouching or
     * swimming player's eyes sit lower.
     */
    @Override
    public float getEyeHeight() { return 1.62F; }

    // ---- game mode ----

    public boolean isCreative() { return creative; }

    @Override
    public boolean isSpectator() { return spectator; }

    // Stand-in game mode switch; abilities follow as the game mode would set them.
    public void setGameModeStandIn(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
        abilities.instabuild = creative;
        abilities.invulnerable = creative || spectator;
        abilities.mayfly = creative || spectator;
        abilities.flying = spectator || creative && abilities.flying;
        onUpdateAbilities();
    }

    // ---- messages ----

    public void sendSystemMessage(Component message) { receivedMessages.add(message); }

    public void sendSystemMessage(Component message, boolean overlay) { receivedMessages.add(message); }

    // ---- equipment ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        Inventory inv = getInventory();
        return switch (slot) {
            case MAINHAND -> inv.getSelected();
            case OFFHAND -> inv.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inv.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        Inventory inv = getInventory();
        switch (slot) {
            case MAINHAND -> inv.items.set(inv.selected, stack);
            case OFFHAND -> inv.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inv.armor.set(slot.getIndex(), stack);
            default -> { }
        }
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() { return getInventory().armor; }

    /**
     * Every inventory slot is emptied into the drops without checking the keepInventory game rule,
     * which Minecraft's Player honours before dropping anything.
     */
    @Override
    protected List<ItemStack> collectDeathDrops() {
        List<ItemStack> out = new ArrayList<>();
        Inventory inv = getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) out.add(inv.removeItemNoUpdate(i));
        }
        return out;
    }

    // Throws the stack from eye height along the look; the item entity joins the level on the server.
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // Minecraft gives an item the player throws a small upward lift and a random scatter, but
        // here the velocity is exactly the look vector scaled by 0.3.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }

    // ---- actions ----

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // Attack damage counts the main-hand stack's attribute modifiers for the main hand.
    public void attack(Entity target) {
        // Only base attack damage plus main-hand modifiers is dealt, without the attack cooldown
        // scaling, critical hits, sweeps, enchantment bonuses or knockback of Minecraft's attack.
        ItemStack stack = getMainHandItem();
        AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
        List<ResourceLocation> added = new ArrayList<>();
        ItemAttributeModifiers mods = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (damage != null && mods != null) {
            for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
                if (e.attribute().value() == Attributes.ATTACK_DAMAGE.value() && e.slot().test(EquipmentSlot.MAINHAND)
                        && !damage.hasModifier(e.modifier().id())) {
                    damage.addTransientModifier(e.modifier());
                    added.add(e.modifier().id());
                }
            }
        }
        float amount = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (damage != null) added.forEach(damage::removeModifier);
        if (amount > 0.0F) target.hurt(damageSources().playerAttack(this), amount);
    }

    // The entity's interact goes first; if it does not act, the held item's interactLivingEntity.
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        InteractionResult r = target.interact(this, hand);
        if (r.consumesAction()) return r;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) return stack.interactLivingEntity(this, living, hand);
        return InteractionResult.PASS;
    }

    // A player whose abilities allow flight takes no fall and posts no fall event.
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return !abilities.mayfly && super.causeFallDamage(distance, multiplier, source);
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (!level().isClientSide && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        // Only the Post event is posted, while in NeoForge the real tick also posts
        // PlayerTickEvent.Pre before its work.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the selected slot is saved here, while Minecraft's Player also writes its
        // inventory, abilities and experience.
        tag.putInt("SelectedItemSlot", getInventory().selected);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        getInventory().selected = tag.getInt("SelectedItemSlot");
    }
}
