/*
 * A client settings screen for one dragon. The constructor copies the dragon's fireball, toggle
 * and pose values into fields, and the sliders and toggle buttons edit only those fields. Nothing
 * reaches the server until Apply & Close sends every value in one settings packet. Closing any
 * other way, including through the inventory button, drops the edits. Sliders use a nested class
 * that maps the widget's 0-to-1 position onto a fixed range and reports the scaled value back
 * through a callback.
 */
package com.renvivan.gui;

import com.renvivan.entity.OmegaDragon;
import com.renvivan.network.ModPackets;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OmegaDragonScreen extends Screen {
    private final OmegaDragon dragon;
    private float fireballDamage;
    private float fireballSpeed;
    private int fireballCooldown;
    private float fireballExplosion;
    private boolean superSpeed;
    private boolean godMode;
    private boolean autoShoot;
    private boolean isSitting;

    /**
     * Values are read once here, so changes on the dragon while the screen is open are not shown.
     */
    public OmegaDragonScreen(OmegaDragon dragon) {
        super(Component.literal("Omega Dragon Command Console"));
        this.dragon = dragon;
        this.fireballDamage = dragon.getFireballDamage();
        this.fireballSpeed = dragon.getFireballSpeed();
        this.fireballCooldown = dragon.getFireballMaxCooldown();
        this.fireballExplosion = dragon.getFireballExplosion();
        this.superSpeed = dragon.isSuperSpeedEnabled();
        this.godMode = dragon.isGodModeEnabled();
        this.autoShoot = dragon.isAutoShootEnabled();
        this.isSitting = dragon.isInSittingPose();
    }

    @Override
    protected void init() {
        super.init();
        // The layout is relative to the screen centre. Two 150-wide columns at -155 and +5 leave a
        // 10-pixel gap. Sliders sit at -60 and -30, toggles at 0 and +30, and the two full-width
        // buttons at +55 and +80.
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Custom Button for opening Inventory
        this.addRenderableWidget(new Button.Builder(Component.literal("Open Dragon Inventory"), b -> {
            // Only the entity id is sent here, not the edited settings, and the screen then
            // closes.
            Minecraft.getInstance().getConnection().send(new ModPackets.OpenDragonInventoryPacket(this.dragon.getId()));
            this.onClose();
        }).pos(centerX - 100, centerY + 55).size(200, 20).build());

        // Save & Close button
        this.addRenderableWidget(new Button.Builder(Component.literal("Apply & Close"), b -> saveAndClose())
                .pos(centerX - 100, centerY + 80).size(200, 20).build());

        // Sliders
        // Fireball Damage (30.0 to 1000.0)
        this.addRenderableWidget(new CustomSlider(centerX - 155, centerY - 60, 150, 20, "Fireball Damage", this.fireballDamage, 30.0, 1000.0, (val) -> {
            this.fireballDamage = val.floatValue();
        }));

        // Fireball Speed (0.5 to 5.0)
        this.addRenderableWidget(new CustomSlider(centerX + 5, centerY - 60, 150, 20, "Projectile Speed", this.fireballSpeed, 0.5, 5.0, (val) -> {
            this.fireballSpeed = val.floatValue();
        }));

        // Cooldown (10 to 200 ticks)
        this.addRenderableWidget(new CustomSlider(centerX - 155, centerY - 30, 150, 20, "Cooldown (ticks)", this.fireballCooldown, 10.0, 200.0, (val) -> {
            // intValue drops the fraction, so a slider at 0.25 gives 10 + 0.25 * 190 = 57.5 and
            // stores 57.
            this.fireballCooldown = val.intValue();
        }));

        // Explosion Radius (1.0 to 20.0)
        this.addRenderableWidget(new CustomSlider(centerX + 5, centerY - 30, 150, 20, "Explosion Radius", this.fireballExplosion, 1.0, 20.0, (val) -> {
            this.fireballExplosion = val.floatValue();
        }));

        // Toggles
        Button speedButton = new Button.Builder(Component.literal("Super Speed: " + (superSpeed ? "ON" : "OFF")), b -> {
            superSpeed = !superSpeed;
            b.setMessage(Component.literal("Super Speed: " + (superSpeed ? "ON" : "OFF")));
        }).pos(centerX - 155, centerY).size(150, 20).build();
        this.addRenderableWidget(speedButton);

        Button godButton = new Button.Builder(Component.literal("God Mode: " + (godMode ? "ON" : "OFF")), b -> {
            godMode = !godMode;
            b.setMessage(Component.literal("God Mode: " + (godMode ? "ON" : "OFF")));
        }).pos(centerX + 5, centerY).size(150, 20).build();
        this.addRenderableWidget(godButton);

        Button shootButton = new Button.Builder(Component.literal("Auto-Attack Mobs: " + (autoShoot ? "ON" : "OFF")), b -> {
            autoShoot = !autoShoot;
            b.setMessage(Component.literal("Auto-Attack Mobs: " + (autoShoot ? "ON" : "OFF")));
        }).pos(centerX - 155, centerY + 30).size(150, 20).build();
        this.addRenderableWidget(shootButton);

        Button sitButton = new Button.Builder(Component.literal("Pose: " + (isSitting ? "SITTING" : "STANDING")), b -> {
            isSitting = !isSitting;
            b.setMessage(Component.literal("Pose: " + (isSitting ? "SITTING" : "STANDING")));
        }).pos(centerX + 5, centerY + 30).size(150, 20).build();
        this.addRenderableWidget(sitButton);
    }

    /**
     * All eight values are sent together with the dragon id, so untouched settings are resent as
     * copied in the constructor.
     */
    private void saveAndClose() {
        Minecraft.getInstance().getConnection().send(new ModPackets.UpdateDragonSettingsPacket(
                this.dragon.getId(), this.fireballDamage, this.fireballSpeed, this.fireballCooldown, this.fireballExplosion,
                this.superSpeed, this.godMode, this.autoShoot, this.isSitting
        ));
        this.onClose();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, then the widgets; the title and hint text go over them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // The title and hint sit above the first slider row at centerY - 60.
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, centerY() - 90, 0xFF55FF55);
        guiGraphics.drawCenteredString(this.font, "Control taming behaviors, fireball attacks, and passive attributes.", this.width / 2, centerY() - 75, 0xAAAAAA);
    }

    private int centerY() {
        return this.height / 2;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * The base class stores the slider position from 0 to 1; minValue and maxValue turn it into
     * the shown and reported number.
     */
    private static class CustomSlider extends AbstractSliderButton {
        private final double minValue;
        private final double maxValue;
        private final String prefix;
        private final Consumer<Double> onValueChange;

        public CustomSlider(int x, int y, int width, int height, String prefix, double value, double minValue, double maxValue, Consumer<Double> onValueChange) {
            // The starting position is normalised as (value - min) / (max - min). The label passed
            // here is replaced at once by updateMessage.
            super(x, y, width, height, Component.literal(prefix + ": " + value), (value - minValue) / (maxValue - minValue));
            this.prefix = prefix;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.onValueChange = onValueChange;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            double val = minValue + (this.value * (maxValue - minValue));
            // Whole numbers print without decimals and others with one. Speed at position 0.5 is
            // 0.5 + 0.5 * 4.5 = 2.75, shown as 2.8, while cooldown at 0.5 is 105.
            String valStr = val == (int) val ? String.valueOf((int) val) : String.format("%.1f", val);
            setMessage(Component.literal(prefix + ": " + valStr));
        }

        @Override
        protected void applyValue() {
            // The base slider calls this when the position changes, and the scaled value goes to
            // the callback that updates the screen's field.
            double val = minValue + (this.value * (maxValue - minValue));
            onValueChange.accept(val);
        }
    }
}
