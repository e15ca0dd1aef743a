/*
 * Lets the player edit the settings stored on the item in one hand, then sends the edited settings
 * off in a single packet. The constructor reads the stack and its settings component once, and
 * init adds a Save button plus the controls for whichever item class the stack belongs to. Every
 * slider and toggle replaces the shared settings field with a new value from a with-method, so all
 * edits pile up in that one field until saveAndClose. Nothing is sent until Save is pressed. The
 * mace power button is the only control that rebuilds the layout.
 */
package com.renvivan.gui;

import com.renvivan.item.OmegaArmorItem;
import com.renvivan.item.OmegaAxeItem;
import com.renvivan.item.OmegaHoeItem;
import com.renvivan.item.OmegaPickaxeItem;
import com.renvivan.item.OmegaShovelItem;
import com.renvivan.item.OmegaSwordItem;
import com.renvivan.item.OmegaVoidMaceItem;
import com.renvivan.network.ModPackets;
import com.renvivan.registry.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * Controls use two 150-pixel columns at centerX-155 and centerX+5 with a 10-pixel gap, or one
 * centred column at centerX-75, and rows usually 25 to 30 pixels apart.
 */
public class OmegaConfigScreen extends Screen {
    /**
     * Kept so the save packet names the same hand the stack was read from.
     */
    private final InteractionHand hand;
    private final ItemStack stack;
    /**
     * Replaced, never edited in place. Each control callback assigns the result of a with-method
     * back here, and saveAndClose sends whatever value it holds at that moment.
     */
    private ModDataComponents.OmegaSettings settings;

    /**
     * Only the pickaxe and shovel layouts create this box. For every other item it stays null, and
     * saveAndClose checks for that.
     */
    private EditBox targetBlockInput;

    public OmegaConfigScreen(InteractionHand hand) {
        super(Component.literal("Omega Item Configuration"));
        this.hand = hand;
        // Assumes a local player exists, so the screen can only be opened while in a world.
        this.stack = Minecraft.getInstance().player.getItemInHand(hand);

        ModDataComponents.OmegaSettings currentSettings = this.stack.get(ModDataComponents.OMEGA_SETTINGS.get());
        // A stack without the component starts from the defaults, so every control still has a
        // value to show.
        this.settings = currentSettings != null ? currentSettings : ModDataComponents.OmegaSettings.DEFAULT;
    }

    @Override
    protected void init() {
        // Also runs again when the mace power mode changes. Because each pass reads the current
        // settings, earlier edits survive the rebuild.
        super.init();
        int centerX = width / 2;
        int centerY = height / 2;

        // Added before the item-specific controls and pinned 30 pixels above the bottom edge, so
        // it stays clear of their rows.
        addRenderableWidget(Button.builder(Component.literal("Save Settings"), b -> saveAndClose())
                .pos(centerX - 100, height - 30).size(200, 20).build());

        // The first matching instanceof wins, so the order matters if one item class extends
        // another. A stack that matches none gets only the Save button.
        if (this.stack.getItem() instanceof OmegaSwordItem) {
            setupSwordControls(centerX, centerY);
        } else if (this.stack.getItem() instanceof OmegaAxeItem) {
            setupAxeControls(centerX, centerY);
        } else if (this.stack.getItem() instanceof OmegaPickaxeItem) {
            setupPickaxeControls(centerX, centerY);
        } else if (this.stack.getItem() instanceof OmegaShovelItem) {
            setupShovelControls(centerX, centerY);
        } else if (this.stack.getItem() instanceof OmegaHoeItem) {
            setupHoeControls(centerX, centerY);
        } else if (this.stack.getItem() instanceof OmegaVoidMaceItem) {
            setupMaceControls(centerX, centerY);
        } else if (this.stack.getItem() instanceof OmegaArmorItem) {
            setupArmorControls(centerX, centerY);
        }
    }

    private void saveAndClose() {
        if (targetBlockInput != null) {
            // Trimmed first, so a box holding only spaces counts as empty.
            String blockId = targetBlockInput.getValue().trim();
            // An empty box leaves the previous target block unchanged rather than clearing it.
            if (!blockId.isEmpty()) settings = settings.withTargetBlock(blockId);
        }

        // The packet carries both the edited settings and the hand, and it is sent before the
        // screen closes.
        Minecraft.getInstance().getConnection().send(new ModPackets.UpdateOmegaSettingsPacket(settings, hand));
        this.onClose();
    }

    private void setupSwordControls(int centerX, int centerY) {
        // The damage range runs from 0 to 100000, so one pixel of slider travel covers a large
        // jump in value.
        CustomSlider dmgSlider = new CustomSlider(centerX - 155, centerY - 60, 150, 20, "Damage", settings.damage(), 0, 100000D,
                val -> settings = settings.withDamage(val));
        addRenderableWidget(dmgSlider);

        CustomSlider spdSlider = new CustomSlider(centerX + 5, centerY - 60, 150, 20, "Attack Speed", settings.attackSpeed(), 0.5D, 20D,
                val -> settings = settings.withAttackSpeed(val));
        addRenderableWidget(spdSlider);

        CustomSlider aoeSlider = new CustomSlider(centerX - 155, centerY - 30, 150, 20, "AoE Radius", settings.aoe(), 0, 50D,
                val -> settings = settings.withAoe(val));
        addRenderableWidget(aoeSlider);

        // Every toggle in this screen works the same way: it reads the current flag, stores the
        // inverse, and relabels itself from that inverse without reading the settings again.
        Button oneShotBtn = Button.builder(Component.literal("One-Shot: " + (settings.oneShot() ? "ON" : "OFF")), b -> {
            boolean current = settings.oneShot();
            settings = settings.withOneShot(!current);
            b.setMessage(Component.literal("One-Shot: " + (!current ? "ON" : "OFF")));
        }).pos(centerX - 155, centerY).size(150, 20).build();
        addRenderableWidget(oneShotBtn);

        Button executeBtn = Button.builder(Component.literal("Execute Mode: " + (settings.executeMode() ? "ON" : "OFF")), b -> {
            boolean current = settings.executeMode();
            settings = settings.withExecuteMode(!current);
            b.setMessage(Component.literal("Execute Mode: " + (!current ? "ON" : "OFF")));
        }).pos(centerX + 5, centerY).size(150, 20).build();
        addRenderableWidget(executeBtn);

        Button worldBtn = Button.builder(Component.literal("World Damage: " + (settings.worldDamageMode() ? "ON" : "OFF")), b -> {
            boolean current = settings.worldDamageMode();
            settings = settings.withWorldDamageMode(!current);
            b.setMessage(Component.literal("World Damage: " + (!current ? "ON" : "OFF")));
        }).pos(centerX - 75, centerY + 30).size(150, 20).build();
        addRenderableWidget(worldBtn);
    }

    private void setupPickaxeControls(int centerX, int centerY) {
        CustomSlider spdSlider = new CustomSlider(centerX - 155, centerY - 60, 150, 20, "Mine Speed", settings.mineSpeed(), 1, 10000D,
                val -> settings = settings.withMineSpeed(val));
        addRenderableWidget(spdSlider);

        CustomSlider fortSlider = new CustomSlider(centerX + 5, centerY - 60, 150, 20, "Fortune", settings.fortune(), 0, 1000D,
                val -> settings = settings.withFortune(val.intValue()));
        addRenderableWidget(fortSlider);

        // The radius field is shared with the shovel, axe and mace layouts, so their sliders all
        // edit the same setting under different labels.
        CustomSlider radSlider = new CustomSlider(centerX - 155, centerY - 30, 150, 20, "Radius", settings.mineRadius(), 1, 50D,
                val -> settings = settings.withMineRadius(val.intValue()));
        addRenderableWidget(radSlider);

        Button silkTouchBtn = Button.builder(Component.literal("Silk Touch: " + (settings.silkTouch() ? "ON" : "OFF")), b -> {
            boolean current = settings.silkTouch();
            settings = settings.withSilkTouch(!current);
            b.setMessage(Component.literal("Silk Touch: " + (!current ? "ON" : "OFF")));
        }).pos(centerX + 5, centerY - 30).size(150, 20).build();
        addRenderableWidget(silkTouchBtn);

        Button veinBtn = Button.builder(Component.literal("Vein Mine: " + getVeinModeName(settings.veinMineMode())), b -> {
            // Steps through four modes, 0 to 3, then wraps: from 3 (CHUNK) the next press gives
            // (3+1)%4 = 0, which is OFF.
            int next = (settings.veinMineMode() + 1) % 4;
            settings = settings.withVeinMineMode(next);
            b.setMessage(Component.literal("Vein Mine: " + getVeinModeName(next)));
        }).pos(centerX - 155, centerY).size(150, 20).build();
        addRenderableWidget(veinBtn);

        Button eraseBtn = Button.builder(Component.literal("World Erase: " + (settings.worldEraseMode() ? "ON" : "OFF")), b -> {
            boolean current = settings.worldEraseMode();
            settings = settings.withWorldEraseMode(!current);
            b.setMessage(Component.literal("World Erase: " + (!current ? "ON" : "OFF")));
        }).pos(centerX + 5, centerY).size(150, 20).build();
        addRenderableWidget(eraseBtn);

        // Starts from the stored target block, so pressing Save without editing sends the same
        // value back.
        targetBlockInput = new EditBox(Minecraft.getInstance().font, centerX - 100, centerY + 30, 200, 20, Component.literal("Target Block ID"));
        // Block ids run past the box's default 32 characters.
        targetBlockInput.setMaxLength(256);
        targetBlockInput.setValue(settings.targetBlock());
        addRenderableWidget(targetBlockInput);
    }

    private void setupShovelControls(int centerX, int centerY) {
        CustomSlider spdSlider = new CustomSlider(centerX - 155, centerY - 60, 150, 20, "Dig Speed", settings.digSpeed(), 1, 10000D,
                val -> settings = settings.withDigSpeed(val));
        addRenderableWidget(spdSlider);

        CustomSlider radSlider = new CustomSlider(centerX + 5, centerY - 60, 150, 20, "Dig Radius", settings.mineRadius(), 1, 50D,
                val -> settings = settings.withMineRadius(val.intValue()));
        addRenderableWidget(radSlider);

        Button flatBtn = Button.builder(Component.literal("Flatten Mode: " + (settings.flattenMode() ? "ON" : "OFF")), b -> {
            boolean current = settings.flattenMode();
            settings = settings.withFlattenMode(!current);
            b.setMessage(Component.literal("Flatten Mode: " + (!current ? "ON" : "OFF")));
        }).pos(centerX - 155, centerY - 30).size(150, 20).build();
        addRenderableWidget(flatBtn);

        // Writes to the same target block setting as the pickaxe box, only under a different
        // label.
        targetBlockInput = new EditBox(Minecraft.getInstance().font, centerX - 100, centerY + 10, 200, 20, Component.literal("Terrain Material Filter"));
        targetBlockInput.setMaxLength(256);
        // Same pre-fill and blank-means-unchanged rule as the pickaxe box, because saveAndClose
        // handles both layouts through the one field.
        targetBlockInput.setValue(settings.targetBlock());
        addRenderableWidget(targetBlockInput);
    }

    private void setupHoeControls(int centerX, int centerY) {
        CustomSlider radSlider = new CustomSlider(centerX - 155, centerY - 60, 150, 20, "Till Radius", settings.tillRadius(), 1, 100D,
                val -> settings = settings.withTillRadius(val.intValue()));
        addRenderableWidget(radSlider);

        CustomSlider growSlider = new CustomSlider(centerX + 5, centerY - 60, 150, 20, "Growth Boost", settings.growthBoost(), 1, 1000D,
                val -> settings = settings.withGrowthBoost(val));
        addRenderableWidget(growSlider);

        Button harvestBtn = Button.builder(Component.literal("Auto-Harvest: " + (settings.autoHarvest() ? "ON" : "OFF")), b -> {
            boolean current = settings.autoHarvest();
            settings = settings.withAutoHarvest(!current);
            b.setMessage(Component.literal("Auto-Harvest: " + (!current ? "ON" : "OFF")));
        }).pos(centerX - 75, centerY - 20).size(150, 20).build();
        addRenderableWidget(harvestBtn);
    }

    private void setupMaceControls(int centerX, int centerY) {
        // Unlike the other radius sliders, this one starts at 0, so the mace can store a radius of
        // 0.
        CustomSlider slamRad = new CustomSlider(centerX - 155, centerY - 60, 150, 20, "Slam Radius", settings.mineRadius(), 0, 100D,
                val -> settings = settings.withMineRadius(val.intValue()));
        addRenderableWidget(slamRad);

        // The range runs from -50 to 50, so the middle of the slider is 0: an initial force of 0
        // gives a position of (0+50)/100 = 0.5.
        CustomSlider gravSlider = new CustomSlider(centerX + 5, centerY - 60, 150, 20, "Gravity Force", settings.maceForce(), -50D, 50D,
                val -> settings = settings.withMaceForce(val));
        addRenderableWidget(gravSlider);

        // The label says seconds, but the value is passed through intValue, so 4.7 is stored as 4.
        CustomSlider levSlider = new CustomSlider(centerX - 155, centerY - 35, 150, 20, "Levitation Strike (s)", settings.maceLevitation(), 0, 300D,
                val -> settings = settings.withMaceLevitation(val.intValue()));
        addRenderableWidget(levSlider);

        Button flightToggle = Button.builder(Component.literal("Flight Mode: " + (settings.flightEnabled() ? "ON" : "OFF")), b -> {
            boolean current = settings.flightEnabled();
            settings = settings.withFlightEnabled(!current);
            b.setMessage(Component.literal("Flight Mode: " + (!current ? "ON" : "OFF")));
        }).pos(centerX + 5, centerY - 35).size(150, 20).build();
        addRenderableWidget(flightToggle);

        Button worldImpactButton = Button.builder(Component.literal("World Impact: " + (settings.maceImpactMode() ? "ON" : "OFF")), b -> {
            boolean current = settings.maceImpactMode();
            settings = settings.withMaceImpactMode(!current);
            b.setMessage(Component.literal("World Impact: " + (!current ? "ON" : "OFF")));
        }).pos(centerX - 155, centerY - 10).size(150, 20).build();
        addRenderableWidget(worldImpactButton);

        // Read once per init pass to decide which extra row of sliders to build below the fixed
        // mace controls.
        int currentPowerMode = getMacePowerMode();
        Button powerModeButton = Button.builder(Component.literal("Power: " + getMacePowerName(currentPowerMode)), b -> {
            // Read again inside the callback rather than taken from currentPowerMode, because
            // settings may have changed since this layout was built.
            int mode = getMacePowerMode();
            // Cycles through six modes, 0 to 5, wrapping back to 0 (None).
            int nextMode = (mode + 1) % 6;
            // Clears bits 20-22 and then ORs in the new mode. For example, a bitmask of 0x00300001
            // (mode 3) becomes 0x00000001 after clearing and 0x00400001 after adding mode 4. Every
            // other bit is kept.
            settings = settings.withEffectsBitmask((settings.effectsBitmask() & ~(7 << 20)) | ((nextMode & 7) << 20));
            // Rebuild the widgets so the controls for the new power mode are shown
            this.init(minecraft, width, height);
        }).pos(centerX + 5, centerY - 10).size(150, 20).build();
        addRenderableWidget(powerModeButton);

        // Mode 0 adds no extra row. Modes 1 to 5 each add their own sliders or toggles at
        // centerY+15 and centerY+40.
        if (currentPowerMode == 1) {
            CustomSlider flameDmg = new CustomSlider(centerX - 155, centerY + 15, 150, 20, "Flame Damage", settings.flameDamage(), 1D, 500D, val -> settings = settings.withFlameDamage(val));
            addRenderableWidget(flameDmg);
            CustomSlider flameRange = new CustomSlider(centerX + 5, centerY + 15, 150, 20, "Flame Range", settings.flameRange(), 5D, 50D, val -> settings = settings.withFlameRange(val));
            addRenderableWidget(flameRange);
            // Converted with intValue, so a slider value of 59.6 is stored as 59 ticks.
            CustomSlider flameBurn = new CustomSlider(centerX - 75, centerY + 40, 150, 20, "Burn Duration (ticks)", settings.flameTicks(), 20D, 600D, val -> settings = settings.withFlameTicks(val.intValue()));
            addRenderableWidget(flameBurn);
        } else if (currentPowerMode == 2) {
            CustomSlider fbPower = new CustomSlider(centerX - 155, centerY + 15, 150, 20, "Explosion Power", settings.fireballPower(), 1D, 50D, val -> settings = settings.withFireballPower(val));
            addRenderableWidget(fbPower);
            CustomSlider fbSpeed = new CustomSlider(centerX + 5, centerY + 15, 150, 20, "Fireball Speed", settings.fireballSpeed(), 0.1D, 10D, val -> settings = settings.withFireballSpeed(val));
            addRenderableWidget(fbSpeed);
        } else if (currentPowerMode == 3) {
            CustomSlider lngRange = new CustomSlider(centerX - 155, centerY + 15, 150, 20, "Lightning Range", settings.lightningRange(), 10D, 150D, val -> settings = settings.withLightningRange(val));
            addRenderableWidget(lngRange);
            // The 1-to-10 range is truncated to whole bolts, so every value below 2 stores 1.
            CustomSlider lngCount = new CustomSlider(centerX + 5, centerY + 15, 150, 20, "Bolt Count", settings.lightningCount(), 1D, 10D, val -> settings = settings.withLightningCount(val.intValue()));
            addRenderableWidget(lngCount);
        } else if (currentPowerMode == 4) {
            CustomSlider expPower = new CustomSlider(centerX - 155, centerY + 15, 150, 20, "Explosion Power", settings.explosionPower(), 1D, 50D, val -> settings = settings.withExplosionPower(val));
            addRenderableWidget(expPower);
            Button expFire = Button.builder(Component.literal("Spread Fire: " + (settings.explosionFire() ? "ON" : "OFF")), b -> {
                boolean current = settings.explosionFire();
                settings = settings.withExplosionFire(!current);
                b.setMessage(Component.literal("Spread Fire: " + (!current ? "ON" : "OFF")));
            }).pos(centerX + 5, centerY + 15).size(150, 20).build();
            addRenderableWidget(expFire);
            Button expBreak = Button.builder(Component.literal("Break Blocks: " + (settings.explosionBreak() ? "ON" : "OFF")), b -> {
                boolean current = settings.explosionBreak();
                settings = settings.withExplosionBreak(!current);
                b.setMessage(Component.literal("Break Blocks: " + (!current ? "ON" : "OFF")));
            }).pos(centerX - 75, centerY + 40).size(150, 20).build();
            addRenderableWidget(expBreak);
        } else if (currentPowerMode == 5) {
            CustomSlider tkRange = new CustomSlider(centerX - 155, centerY + 15, 150, 20, "Grab Range", settings.telekinesisRange(), 5D, 100D, val -> settings = settings.withTelekinesisRange(val));
            addRenderableWidget(tkRange);
            CustomSlider tkForce = new CustomSlider(centerX + 5, centerY + 15, 150, 20, "Throw Force", settings.telekinesisForce(), 1D, 20D, val -> settings = settings.withTelekinesisForce(val));
            addRenderableWidget(tkForce);
        }
    }

    private void setupArmorControls(int centerX, int centerY) {
        // Defense and toughness go through intValue, while knockback resistance is stored as a
        // double in the 0-to-1 range and is shown to one decimal place.
        CustomSlider defSlider = new CustomSlider(centerX - 155, centerY - 60, 150, 20, "Defense", settings.armorDefense(), 0, 10000D,
                val -> settings = settings.withArmorDefense(val.intValue()));
        addRenderableWidget(defSlider);

        CustomSlider toughSlider = new CustomSlider(centerX + 5, centerY - 60, 150, 20, "Toughness", settings.armorToughness(), 0, 10000D,
                val -> settings = settings.withArmorToughness(val.intValue()));
        addRenderableWidget(toughSlider);

        CustomSlider krSlider = new CustomSlider(centerX - 155, centerY - 30, 150, 20, "Knockback Res", settings.armorKnockbackRes(), 0, 1D,
                val -> settings = settings.withArmorKnockbackRes(val));
        addRenderableWidget(krSlider);

        // The third argument is the bit index that hasEffect and withEffect receive. The indices
        // used here are 0, 1, 2, 3 and 9.
        setupEffectButton(centerX + 5, centerY - 30, 0, "Regen");
        setupEffectButton(centerX - 155, centerY, 1, "Fire Immun");
        setupEffectButton(centerX + 5, centerY, 2, "Void Immun");
        setupEffectButton(centerX - 155, centerY + 30, 3, "Proj Null");

        setupEffectButton(centerX + 5, centerY + 30, 9, "Invuln");
    }

    private void setupEffectButton(int x, int y, int effectBit, String name) {
        // Sets the initial label. The callback below checks the bit again on every press, so the
        // stored state decides each flip even if the label is out of step.
        boolean active = settings.hasEffect(effectBit);
        Button btn = Button.builder(Component.literal(name + ": " + (active ? "ON" : "OFF")), b -> {
            boolean current = settings.hasEffect(effectBit);
            settings = settings.withEffect(effectBit, !current);
            b.setMessage(Component.literal(name + ": " + (!current ? "ON" : "OFF")));
        }).pos(x, y).size(150, 20).build();
        addRenderableWidget(btn);
    }

    private String getVeinModeName(int mode) {
        // Only modes 1 to 3 have names. Any other value, including 0, shows as OFF.
        return switch (mode) {
            case 1 -> "SINGLE";
            case 2 -> "VEIN";
            case 3 -> "CHUNK";
            default -> "OFF";
        };
    }

    // The mace power mode is stored in bits 20-22 of the effects bitmask
    private int getMacePowerMode() {
        // The mask keeps three bits, so this returns 0 to 7. Values 6 and 7 show as None, and from
        // either of them the next press goes to (6+1)%6 = 1 or (7+1)%6 = 2.
        return (settings.effectsBitmask() >> 20) & 0x7;
    }

    private String getMacePowerName(int mode) {
        return switch (mode) {
            case 1 -> "Flames";
            case 2 -> "Fireball";
            case 3 -> "Lightning";
            case 4 -> "Explosion";
            case 5 -> "Telekinesis";
            default -> "None";
        };
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background first, so the widgets and title render on top of it.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The title is centred horizontally 20 pixels from the top and drawn in white.
        guiGraphics.drawCenteredString(this.font, this.title, width / 2, 20, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    private void setupAxeControls(int centerX, int centerY) {
        // Reuses the vein mine mode setting with a three-step cycle. A stored 3 from the pickaxe
        // shows as Disabled here, and the next press gives (3+1)%3 = 1, which is Single Tree.
        Button modeBtn = Button.builder(Component.literal("Mode: " + getAxeModeName(settings.veinMineMode())), b -> {
            int next = (settings.veinMineMode() + 1) % 3;
            settings = settings.withVeinMineMode(next);
            b.setMessage(Component.literal("Mode: " + getAxeModeName(next)));
        }).pos(centerX - 75, centerY - 30).size(150, 20).build();
        addRenderableWidget(modeBtn);

        CustomSlider radSlider = new CustomSlider(centerX - 75, centerY + 5, 150, 20, "Forest Radius", settings.mineRadius(), 1, 50D,
                val -> settings = settings.withMineRadius(val.intValue()));
        addRenderableWidget(radSlider);
    }

    private String getAxeModeName(int mode) {
        // Any mode other than 1 or 2 is shown as Disabled.
        if (mode == 1) return "Single Tree";
        if (mode == 2) return "Forest";
        return "Disabled";
    }

    /**
     * Maps the slider's 0-to-1 position onto a min-to-max range, formats the label from that
     * value, and passes every change to a callback that writes into settings.
     */
    private static class CustomSlider extends AbstractSliderButton {
        private final double minValue;
        private final double maxValue;
        private final String prefix;
        private final Consumer<Double> onValueChange;

        /**
         * minValue and maxValue must differ, because the constructor divides by their difference.
         */
        public CustomSlider(int x, int y, int width, int height, String prefix,
                            double initialValue, double minValue, double maxValue,
                            Consumer<Double> onValueChange) {
            // The initial value becomes a 0-to-1 position. For example, attack speed 4 in the
            // range 0.5 to 20 gives (4-0.5)/19.5 ≈ 0.179. The label set here is replaced once
            // updateMessage runs.
            super(x, y, width, height, Component.literal(prefix + ": " + initialValue),
                    (initialValue - minValue) / (maxValue - minValue));
            this.prefix = prefix;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.onValueChange = onValueChange;
            // Called after the fields are assigned, because the constructor of the superclass runs
            // before prefix, minValue and maxValue have values.
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Reverses the constructor's mapping: 0.5 + 0.179*19.5 ≈ 4.
            double val = minValue + (this.value * (maxValue - minValue));
            // Whole numbers are shown without a decimal point, so 4.0 appears as "4". Other values
            // are rounded to one decimal place, so 4.25 appears as "4.3", and the decimal
            // separator follows the default locale.
            String valStr = val == (int)val ? String.valueOf((int)val) : String.format("%.1f", val);
            this.setMessage(Component.literal(this.prefix + ": " + valStr));
        }

        @Override
        protected void applyValue() {
            // Repeats the calculation in updateMessage, so the callback receives the same
            // unrounded double the label was built from.
            double val = minValue + (this.value * (maxValue - minValue));
            // Every callback assigns the outer screen's settings field, so each drag step replaces
            // that field at once, before any save.
            this.onValueChange.accept(val);
        }
    }
}
