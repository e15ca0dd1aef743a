// Stand-in for Minecraft's BlockBehaviour, written for this project; not the real class.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    // Called by BlockState.entityInside for each block an entity stands in.
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public float getExplosionResistance() { return properties.explosionResistance; }

    public float defaultDestroyTime() { return properties.destroyTime; }

    // Stand-in for the loot table: false after Properties.noLootTable().
    protected final boolean hasLootTable() { return !properties.noLootTable; }

    /**
     * Keeps only a few of the settings that Minecraft's Properties holds; the real class also
     * carries settings such as sound and map colour.
     */
    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean hasCollision = true;
        boolean noLootTable;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }

        public Properties noCollission() { hasCollision = false; return this; }

        public Properties noLootTable() { noLootTable = true; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
    }
}
