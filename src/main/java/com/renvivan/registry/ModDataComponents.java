/*
 * Defines the settings value stored as one data component on item stacks, built from four
 * immutable record groups: weapon, tool, armor-and-mace, and mace power. Each group has a DEFAULT
 * instance and a codec in which every field falls back to that default when absent from saved
 * data, and OmegaSettings nests the four codecs under one object. OmegaSettings also offers flat
 * accessors that read through to the groups, and with-methods that return a new instance with one
 * value changed, so an edit only reaches a stack when the new instance is stored on it again. The
 * component type is reached through a supplier that resolves only after DATA_COMPONENTS has been
 * registered with the mod event bus.
 */
package com.renvivan.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static members: the four group records, the composite record, the register and the
 * registered component type.
 */
public class ModDataComponents {
    /**
     * Deferred register for data component types under the "renvivan" namespace. Entries added
     * through it, such as OMEGA_SETTINGS, are created when the register fires during startup, not
     * when this class loads, so reading them earlier fails.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "renvivan");

    /**
     * The canonical constructor order is damage, oneShot, aoe, executeMode, worldDamageMode,
     * attackSpeed. The codec's apply and every weapon with-method in OmegaSettings pass arguments
     * in that order, so reordering or inserting a component means updating all of them together.
     * Several components share a type, so a swapped argument still compiles.
     */
    public record WeaponSettings(double damage, boolean oneShot, double aoe, boolean executeMode, boolean worldDamageMode, double attackSpeed) {
        /**
         * Used both inside OmegaSettings.DEFAULT and per field by the codec below: damage 150.0,
         * attackSpeed 1.6, every flag off and aoe zero.
         */
        public static final WeaponSettings DEFAULT = new WeaponSettings(150.0, false, 0.0, false, false, 1.6);
        /**
         * Each fieldOf key is the name written into saved data, so renaming a key makes existing
         * saves lose that value and fall back to the default. orElse supplies the default when the
         * key is missing or cannot be read as the expected type. Example: {"damage": 20} decodes
         * to WeaponSettings(20.0, false, 0.0, false, false, 1.6).
         */
        public static final Codec<WeaponSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("damage").orElse(DEFAULT.damage).forGetter(WeaponSettings::damage),
                Codec.BOOL.fieldOf("oneShot").orElse(DEFAULT.oneShot).forGetter(WeaponSettings::oneShot),
                Codec.DOUBLE.fieldOf("aoe").orElse(DEFAULT.aoe).forGetter(WeaponSettings::aoe),
                Codec.BOOL.fieldOf("executeMode").orElse(DEFAULT.executeMode).forGetter(WeaponSettings::executeMode),
                Codec.BOOL.fieldOf("worldDamageMode").orElse(DEFAULT.worldDamageMode).forGetter(WeaponSettings::worldDamageMode),
                Codec.DOUBLE.fieldOf("attackSpeed").orElse(DEFAULT.attackSpeed).forGetter(WeaponSettings::attackSpeed)
        ).apply(i, WeaponSettings::new));
    }

    /**
     * targetBlock is kept as a plain string and is not checked against the block registry here; it
     * travels through serialization as-is. No int or double here has a range limit in the record
     * or its codec, so a negative radius or speed decodes unchanged.
     */
    public record ToolSettings(double mineSpeed, int veinMineMode, String targetBlock, int fortune, boolean silkTouch,
                               int mineRadius, boolean worldEraseMode, double digSpeed, boolean flattenMode,
                               int tillRadius, double growthBoost, boolean autoHarvest) {
        /**
         * Both radii default to 1 and growthBoost to 1.0 rather than zero, so a stack saved
         * without a tool object still decodes with these nonzero values.
         */
        public static final ToolSettings DEFAULT = new ToolSettings(10.0, 0, "minecraft:air", 0, false, 1, false, 10.0, false, 1, 1.0, false);
        /**
         * Same pattern as WeaponSettings: keys are the saved names and each missing field takes
         * its DEFAULT value. RecordCodecBuilder.group accepts at most 16 fields and this group
         * uses 12, so a group growing past 16 values has to be split into another nested record,
         * the way OmegaSettings nests these.
         */
        public static final Codec<ToolSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("mineSpeed").orElse(DEFAULT.mineSpeed).forGetter(ToolSettings::mineSpeed),
                Codec.INT.fieldOf("veinMineMode").orElse(DEFAULT.veinMineMode).forGetter(ToolSettings::veinMineMode),
                Codec.STRING.fieldOf("targetBlock").orElse(DEFAULT.targetBlock).forGetter(ToolSettings::targetBlock),
                Codec.INT.fieldOf("fortune").orElse(DEFAULT.fortune).forGetter(ToolSettings::fortune),
                Codec.BOOL.fieldOf("silkTouch").orElse(DEFAULT.silkTouch).forGetter(ToolSettings::silkTouch),
                Codec.INT.fieldOf("mineRadius").orElse(DEFAULT.mineRadius).forGetter(ToolSettings::mineRadius),
                Codec.BOOL.fieldOf("worldEraseMode").orElse(DEFAULT.worldEraseMode).forGetter(ToolSettings::worldEraseMode),
                Codec.DOUBLE.fieldOf("digSpeed").orElse(DEFAULT.digSpeed).forGetter(ToolSettings::digSpeed),
                Codec.BOOL.fieldOf("flattenMode").orElse(DEFAULT.flattenMode).forGetter(ToolSettings::flattenMode),
                Codec.INT.fieldOf("tillRadius").orElse(DEFAULT.tillRadius).forGetter(ToolSettings::tillRadius),
                Codec.DOUBLE.fieldOf("growthBoost").orElse(DEFAULT.growthBoost).forGetter(ToolSettings::growthBoost),
                Codec.BOOL.fieldOf("autoHarvest").orElse(DEFAULT.autoHarvest).forGetter(ToolSettings::autoHarvest)
        ).apply(i, ToolSettings::new));
    }

    /**
     * effectsBitmask packs one on/off flag per bit into a single int. OmegaSettings.hasEffect and
     * withEffect read and change single bits, so at most 32 flags fit. Which effect each bit
     * stands for is not defined here.
     */
    public record ArmorMaceSettings(int armorDefense, int armorToughness, double armorKnockbackRes, int effectsBitmask,
                                    double maceForce, int maceLevitation, boolean maceImpactMode, boolean flightEnabled) {
        /**
         * armorDefense 3, armorToughness 2, knockback resistance 0.1, and a mask of 0, meaning no
         * bits set.
         */
        public static final ArmorMaceSettings DEFAULT = new ArmorMaceSettings(3, 2, 0.1, 0, 0.0, 0, false, false);
        /**
         * The mask is saved as one int, so the meaning given to each bit index must stay fixed for
         * existing saves to keep the same flags.
         */
        public static final Codec<ArmorMaceSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("armorDefense").orElse(DEFAULT.armorDefense).forGetter(ArmorMaceSettings::armorDefense),
                Codec.INT.fieldOf("armorToughness").orElse(DEFAULT.armorToughness).forGetter(ArmorMaceSettings::armorToughness),
                Codec.DOUBLE.fieldOf("armorKnockbackRes").orElse(DEFAULT.armorKnockbackRes).forGetter(ArmorMaceSettings::armorKnockbackRes),
                Codec.INT.fieldOf("effectsBitmask").orElse(DEFAULT.effectsBitmask).forGetter(ArmorMaceSettings::effectsBitmask),
                Codec.DOUBLE.fieldOf("maceForce").orElse(DEFAULT.maceForce).forGetter(ArmorMaceSettings::maceForce),
                Codec.INT.fieldOf("maceLevitation").orElse(DEFAULT.maceLevitation).forGetter(ArmorMaceSettings::maceLevitation),
                Codec.BOOL.fieldOf("maceImpactMode").orElse(DEFAULT.maceImpactMode).forGetter(ArmorMaceSettings::maceImpactMode),
                Codec.BOOL.fieldOf("flightEnabled").orElse(DEFAULT.flightEnabled).forGetter(ArmorMaceSettings::flightEnabled)
        ).apply(i, ArmorMaceSettings::new));
    }

    /**
     * OmegaSettings.of never takes these values and always inserts DEFAULT. Apart from decoding,
     * only withMacePower and the per-field mace power with-methods change them.
     */
    public record MacePowerSettings(
            double flameDamage, double flameRange, int flameTicks,
            double fireballPower, double fireballSpeed,
            double lightningRange, int lightningCount,
            double explosionPower, boolean explosionFire, boolean explosionBreak,
            double telekinesisRange, double telekinesisForce
    ) {
        /**
         * flameTicks 100 and lightningCount 1. explosionFire and explosionBreak both start true,
         * which makes this the only group whose default turns flags on.
         */
        public static final MacePowerSettings DEFAULT = new MacePowerSettings(
                15.0, 15.0, 100, 4.0, 1.5,
                60.0, 1, 4.0, true, true,
                30.0, 3.5
        );
        /**
         * Each key falls back on its own, so saved data lacking some keys still decodes. Example:
         * a macePower object holding only flameDamage gets flameRange 15.0, flameTicks 100 and
         * lightningCount 1 from DEFAULT.
         */
        public static final Codec<MacePowerSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("flameDamage").orElse(DEFAULT.flameDamage).forGetter(MacePowerSettings::flameDamage),
                Codec.DOUBLE.fieldOf("flameRange").orElse(DEFAULT.flameRange).forGetter(MacePowerSettings::flameRange),
                Codec.INT.fieldOf("flameTicks").orElse(DEFAULT.flameTicks).forGetter(MacePowerSettings::flameTicks),
                Codec.DOUBLE.fieldOf("fireballPower").orElse(DEFAULT.fireballPower).forGetter(MacePowerSettings::fireballPower),
                Codec.DOUBLE.fieldOf("fireballSpeed").orElse(DEFAULT.fireballSpeed).forGetter(MacePowerSettings::fireballSpeed),
                Codec.DOUBLE.fieldOf("lightningRange").orElse(DEFAULT.lightningRange).forGetter(MacePowerSettings::lightningRange),
                Codec.INT.fieldOf("lightningCount").orElse(DEFAULT.lightningCount).forGetter(MacePowerSettings::lightningCount),
                Codec.DOUBLE.fieldOf("explosionPower").orElse(DEFAULT.explosionPower).forGetter(MacePowerSettings::explosionPower),
                Codec.BOOL.fieldOf("explosionFire").orElse(DEFAULT.explosionFire).forGetter(MacePowerSettings::explosionFire),
                Codec.BOOL.fieldOf("explosionBreak").orElse(DEFAULT.explosionBreak).forGetter(MacePowerSettings::explosionBreak),
                Codec.DOUBLE.fieldOf("telekinesisRange").orElse(DEFAULT.telekinesisRange).forGetter(MacePowerSettings::telekinesisRange),
                Codec.DOUBLE.fieldOf("telekinesisForce").orElse(DEFAULT.telekinesisForce).forGetter(MacePowerSettings::telekinesisForce)
        ).apply(i, MacePowerSettings::new));
    }

    /**
     * Top-level component value. As a record, equals and hashCode compare all four groups field by
     * field, so two stacks holding settings with the same values carry equal components, with
     * targetBlock compared by string equality.
     */
    public record OmegaSettings(WeaponSettings weapon, ToolSettings tool, ArmorMaceSettings armor, MacePowerSettings macePower) {
        /**
         * The codec fills in the matching part of this value for any group key that is missing.
         */
        public static final OmegaSettings DEFAULT = new OmegaSettings(WeaponSettings.DEFAULT, ToolSettings.DEFAULT, ArmorMaceSettings.DEFAULT, MacePowerSettings.DEFAULT);
        /**
         * Fallback works at two levels. A missing group key such as "tool" yields the whole
         * ToolSettings.DEFAULT, while a present group object that lacks some keys falls back field
         * by field inside that group's codec. Example: {"weapon": {"aoe": 3}} decodes to damage
         * 150.0 and aoe 3.0, with tool, armor and macePower all at their defaults.
         */
        public static final Codec<OmegaSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
                WeaponSettings.CODEC.fieldOf("weapon").orElse(DEFAULT.weapon).forGetter(OmegaSettings::weapon),
                ToolSettings.CODEC.fieldOf("tool").orElse(DEFAULT.tool).forGetter(OmegaSettings::tool),
                ArmorMaceSettings.CODEC.fieldOf("armor").orElse(DEFAULT.armor).forGetter(OmegaSettings::armor),
                MacePowerSettings.CODEC.fieldOf("macePower").orElse(DEFAULT.macePower).forGetter(OmegaSettings::macePower)
        ).apply(i, OmegaSettings::new));

        /**
         * One read-through accessor per group field, each returning the value from its group
         * record, so callers need not know which group holds a value. A field added to a group
         * needs its own accessor here to be reachable this way.
         */
        public double damage() { return weapon.damage(); }
        public boolean oneShot() { return weapon.oneShot(); }
        public double aoe() { return weapon.aoe(); }
        public boolean executeMode() { return weapon.executeMode(); }
        public boolean worldDamageMode() { return weapon.worldDamageMode(); }
        public double attackSpeed() { return weapon.attackSpeed(); }
        public double mineSpeed() { return tool.mineSpeed(); }
        public int veinMineMode() { return tool.veinMineMode(); }
        public String targetBlock() { return tool.targetBlock(); }
        public int fortune() { return tool.fortune(); }
        public boolean silkTouch() { return tool.silkTouch(); }
        public int mineRadius() { return tool.mineRadius(); }
        public boolean worldEraseMode() { return tool.worldEraseMode(); }
        public double digSpeed() { return tool.digSpeed(); }
        public boolean flattenMode() { return tool.flattenMode(); }
        public int tillRadius() { return tool.tillRadius(); }
        public double growthBoost() { return tool.growthBoost(); }
        public boolean autoHarvest() { return tool.autoHarvest(); }
        public int armorDefense() { return armor.armorDefense(); }
        public int armorToughness() { return armor.armorToughness(); }
        public double armorKnockbackRes() { return armor.armorKnockbackRes(); }
        public int effectsBitmask() { return armor.effectsBitmask(); }
        public double maceForce() { return armor.maceForce(); }
        public int maceLevitation() { return armor.maceLevitation(); }
        public boolean maceImpactMode() { return armor.maceImpactMode(); }
        public boolean flightEnabled() { return armor.flightEnabled(); }
        public double flameDamage() { return macePower.flameDamage(); }
        public double flameRange() { return macePower.flameRange(); }
        public int flameTicks() { return macePower.flameTicks(); }
        public double fireballPower() { return macePower.fireballPower(); }
        public double fireballSpeed() { return macePower.fireballSpeed(); }
        public double lightningRange() { return macePower.lightningRange(); }
        public int lightningCount() { return macePower.lightningCount(); }
        public double explosionPower() { return macePower.explosionPower(); }
        public boolean explosionFire() { return macePower.explosionFire(); }
        public boolean explosionBreak() { return macePower.explosionBreak(); }
        public double telekinesisRange() { return macePower.telekinesisRange(); }
        public double telekinesisForce() { return macePower.telekinesisForce(); }

        /**
         * Builds a full instance from 26 positional values in the order weapon, tool, armor. Mace
         * power is not a parameter, so the result always carries MacePowerSettings.DEFAULT, and
         * rebuilding existing settings through this method keeps no earlier mace power values
         * unless withMacePower is applied afterwards.
         */
        public static OmegaSettings of(double damage, boolean oneShot, double aoe, boolean executeMode, boolean worldDamageMode, double attackSpeed,
                                      double mineSpeed, int veinMineMode, String targetBlock, int fortune, boolean silkTouch, int mineRadius,
                                      boolean worldEraseMode, double digSpeed, boolean flattenMode, int tillRadius, double growthBoost, boolean autoHarvest,
                                      int armorDefense, int armorToughness, double armorKnockbackRes, int effectsBitmask, double maceForce,
                                      int maceLevitation, boolean maceImpactMode, boolean flightEnabled) {
            // Arguments go straight into the group constructors in declaration order, with no
            // range checks or null checks on targetBlock.
            return new OmegaSettings(
                    new WeaponSettings(damage, oneShot, aoe, executeMode, worldDamageMode, attackSpeed),
                    new ToolSettings(mineSpeed, veinMineMode, targetBlock, fortune, silkTouch, mineRadius, worldEraseMode, digSpeed, flattenMode, tillRadius, growthBoost, autoHarvest),
                    new ArmorMaceSettings(armorDefense, armorToughness, armorKnockbackRes, effectsBitmask, maceForce, maceLevitation, maceImpactMode, flightEnabled),
                    MacePowerSettings.DEFAULT
            );
        }

        /**
         * Each weapon with-method builds a new WeaponSettings that copies the five other values
         * from the current one, keeps tool, armor and macePower as the same instances, and leaves
         * the receiver unchanged. Example: DEFAULT.withDamage(40) gives damage 40.0 with
         * attackSpeed still 1.6. Calls chain, as in withDamage(40).withAoe(2).
         */
        public OmegaSettings withDamage(double val) { return new OmegaSettings(new WeaponSettings(val, weapon.oneShot(), weapon.aoe(), weapon.executeMode(), weapon.worldDamageMode(), weapon.attackSpeed()), tool, armor, macePower); }
        public OmegaSettings withOneShot(boolean val) { return new OmegaSettings(new WeaponSettings(weapon.damage(), val, weapon.aoe(), weapon.executeMode(), weapon.worldDamageMode(), weapon.attackSpeed()), tool, armor, macePower); }
        public OmegaSettings withAoe(double val) { return new OmegaSettings(new WeaponSettings(weapon.damage(), weapon.oneShot(), val, weapon.executeMode(), weapon.worldDamageMode(), weapon.attackSpeed()), tool, armor, macePower); }
        public OmegaSettings withExecuteMode(boolean val) { return new OmegaSettings(new WeaponSettings(weapon.damage(), weapon.oneShot(), weapon.aoe(), val, weapon.worldDamageMode(), weapon.attackSpeed()), tool, armor, macePower); }
        public OmegaSettings withWorldDamageMode(boolean val) { return new OmegaSettings(new WeaponSettings(weapon.damage(), weapon.oneShot(), weapon.aoe(), weapon.executeMode(), val, weapon.attackSpeed()), tool, armor, macePower); }
        public OmegaSettings withAttackSpeed(double val) { return new OmegaSettings(new WeaponSettings(weapon.damage(), weapon.oneShot(), weapon.aoe(), weapon.executeMode(), weapon.worldDamageMode(), val), tool, armor, macePower); }

        /**
         * The tool with-methods follow the same copy pattern over twelve positions, each putting
         * the new value in its own slot. Adding a ToolSettings field means adding it to every one
         * of these constructor calls as well as to the codec.
         */
        public OmegaSettings withMineSpeed(double val) { return new OmegaSettings(weapon, new ToolSettings(val, tool.veinMineMode(), tool.targetBlock(), tool.fortune(), tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withVeinMineMode(int val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), val, tool.targetBlock(), tool.fortune(), tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withTargetBlock(String val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), val, tool.fortune(), tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withFortune(int val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), val, tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withSilkTouch(boolean val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), tool.fortune(), val, tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withMineRadius(int val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), tool.fortune(), tool.silkTouch(), val, tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withWorldEraseMode(boolean val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), tool.fortune(), tool.silkTouch(), tool.mineRadius(), val, tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withDigSpeed(double val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), tool.fortune(), tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), val, tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withFlattenMode(boolean val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), tool.fortune(), tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), val, tool.tillRadius(), tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withTillRadius(int val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), tool.fortune(), tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), val, tool.growthBoost(), tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withGrowthBoost(double val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), tool.fortune(), tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), val, tool.autoHarvest()), armor, macePower); }
        public OmegaSettings withAutoHarvest(boolean val) { return new OmegaSettings(weapon, new ToolSettings(tool.mineSpeed(), tool.veinMineMode(), tool.targetBlock(), tool.fortune(), tool.silkTouch(), tool.mineRadius(), tool.worldEraseMode(), tool.digSpeed(), tool.flattenMode(), tool.tillRadius(), tool.growthBoost(), val), armor, macePower); }

        /**
         * The armor with-methods each replace one of eight positions. withEffect below builds the
         * same record but computes the mask from a single bit.
         */
        public OmegaSettings withArmorDefense(int val) { return new OmegaSettings(weapon, tool, new ArmorMaceSettings(val, armor.armorToughness(), armor.armorKnockbackRes(), armor.effectsBitmask(), armor.maceForce(), armor.maceLevitation(), armor.maceImpactMode(), armor.flightEnabled()), macePower); }
        public OmegaSettings withArmorToughness(int val) { return new OmegaSettings(weapon, tool, new ArmorMaceSettings(armor.armorDefense(), val, armor.armorKnockbackRes(), armor.effectsBitmask(), armor.maceForce(), armor.maceLevitation(), armor.maceImpactMode(), armor.flightEnabled()), macePower); }
        public OmegaSettings withArmorKnockbackRes(double val) { return new OmegaSettings(weapon, tool, new ArmorMaceSettings(armor.armorDefense(), armor.armorToughness(), val, armor.effectsBitmask(), armor.maceForce(), armor.maceLevitation(), armor.maceImpactMode(), armor.flightEnabled()), macePower); }
        public OmegaSettings withEffectsBitmask(int val) { return new OmegaSettings(weapon, tool, new ArmorMaceSettings(armor.armorDefense(), armor.armorToughness(), armor.armorKnockbackRes(), val, armor.maceForce(), armor.maceLevitation(), armor.maceImpactMode(), armor.flightEnabled()), macePower); }
        public OmegaSettings withMaceForce(double val) { return new OmegaSettings(weapon, tool, new ArmorMaceSettings(armor.armorDefense(), armor.armorToughness(), armor.armorKnockbackRes(), armor.effectsBitmask(), val, armor.maceLevitation(), armor.maceImpactMode(), armor.flightEnabled()), macePower); }
        public OmegaSettings withMaceLevitation(int val) { return new OmegaSettings(weapon, tool, new ArmorMaceSettings(armor.armorDefense(), armor.armorToughness(), armor.armorKnockbackRes(), armor.effectsBitmask(), armor.maceForce(), val, armor.maceImpactMode(), armor.flightEnabled()), macePower); }
        public OmegaSettings withMaceImpactMode(boolean val) { return new OmegaSettings(weapon, tool, new ArmorMaceSettings(armor.armorDefense(), armor.armorToughness(), armor.armorKnockbackRes(), armor.effectsBitmask(), armor.maceForce(), armor.maceLevitation(), val, armor.flightEnabled()), macePower); }
        public OmegaSettings withFlightEnabled(boolean val) { return new OmegaSettings(weapon, tool, new ArmorMaceSettings(armor.armorDefense(), armor.armorToughness(), armor.armorKnockbackRes(), armor.effectsBitmask(), armor.maceForce(), armor.maceLevitation(), armor.maceImpactMode(), val), macePower); }

        /**
         * Replaces the whole mace power group at once. Each per-field method below builds its new
         * group and routes through here, while the other groups call the OmegaSettings constructor
         * directly.
         */
        public OmegaSettings withMacePower(MacePowerSettings val) { return new OmegaSettings(weapon, tool, armor, val); }
        /**
         * Example: DEFAULT.withFlameDamage(30) gives flameDamage 30.0, while flameRange stays 15.0
         * and flameTicks stays 100.
         */
        public OmegaSettings withFlameDamage(double val) { return withMacePower(new MacePowerSettings(val, macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withFlameRange(double val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), val, macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withFlameTicks(int val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), val, macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withFireballPower(double val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), val, macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withFireballSpeed(double val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), val, macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withLightningRange(double val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), val, macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withLightningCount(int val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), val, macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withExplosionPower(double val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), val, macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withExplosionFire(boolean val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), val, macePower.explosionBreak(), macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withExplosionBreak(boolean val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), val, macePower.telekinesisRange(), macePower.telekinesisForce())); }
        public OmegaSettings withTelekinesisRange(double val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), val, macePower.telekinesisForce())); }
        public OmegaSettings withTelekinesisForce(double val) { return withMacePower(new MacePowerSettings(macePower.flameDamage(), macePower.flameRange(), macePower.flameTicks(), macePower.fireballPower(), macePower.fireballSpeed(), macePower.lightningRange(), macePower.lightningCount(), macePower.explosionPower(), macePower.explosionFire(), macePower.explosionBreak(), macePower.telekinesisRange(), val)); }

        /**
         * Tests one bit of the armor mask. Example: mask 5 (binary 101) with bitIndex 2 gives 1 <<
         * 2 = 4 and 5 & 4 = 4, so true; bitIndex 1 gives 2 and 5 & 2 = 0, so false. Java masks an
         * int shift count to its low five bits, so index 32 reads bit 0 and -1 reads bit 31, which
         * leaves 0 to 31 as the meaningful indices.
         */
        public boolean hasEffect(int bitIndex) { return (this.armor.effectsBitmask() & (1 << bitIndex)) != 0; }
        /**
         * Returns a copy whose mask has one bit set or cleared, with every other bit and value
         * left as it was. Setting a bit that is already set, or clearing one that is already
         * clear, returns a value equal to the receiver.
         */
        public OmegaSettings withEffect(int bitIndex, boolean enabled) {
            // OR sets the bit and AND with the inverted bit clears it. Example: mask 5 with
            // withEffect(1, true) gives 5 | 2 = 7, and withEffect(0, false) gives 5 & ~1 = 4.
            int newMask = enabled ? (this.armor.effectsBitmask() | (1 << bitIndex)) : (this.armor.effectsBitmask() & ~(1 << bitIndex));
            // Only the armor group is rebuilt; weapon, tool and macePower are reused as the same
            // instances.
            return new OmegaSettings(weapon, tool, new ArmorMaceSettings(armor.armorDefense(), armor.armorToughness(), armor.armorKnockbackRes(), newMask, armor.maceForce(), armor.maceLevitation(), armor.maceImpactMode(), armor.flightEnabled()), macePower);
        }
    }

    /**
     * Registered under the "renvivan" namespace with the id "omega_settings". Changing either id
     * detaches the component already saved on existing item stacks. Only a persistent codec is set
     * in this builder, so the component is written through OmegaSettings.CODEC when the stack is
     * saved.
     */
    public static final Supplier<DataComponentType<OmegaSettings>> OMEGA_SETTINGS =
            DATA_COMPONENTS.registerComponentType("omega_settings",
                    builder -> builder.persistent(OmegaSettings.CODEC));
}
