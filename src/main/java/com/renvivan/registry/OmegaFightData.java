/*
 * Keeps two flags about the Omega fight in the level's saved-data storage. get either loads this
 * data or creates it. Each setter marks it dirty so the flags are written at the next save, and
 * load and save use the same two tag keys.
 */
package com.renvivan.registry;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class OmegaFightData extends SavedData {
    private boolean dragonDefeated = false;
    private boolean golemsSpawned = false;

    /**
     * getBoolean gives false for an absent key, so a tag missing either key reads as that flag
     * being false.
     */
    public static OmegaFightData load(CompoundTag tag, HolderLookup.Provider pRegistries) {
        OmegaFightData data = new OmegaFightData();
        data.dragonDefeated = tag.getBoolean("dragonDefeated");
        data.golemsSpawned = tag.getBoolean("golemsSpawned");
        return data;
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider pRegistries) {
        tag.putBoolean("dragonDefeated", dragonDefeated);
        tag.putBoolean("golemsSpawned", golemsSpawned);
        return tag;
    }

    public boolean isDragonDefeated() { return dragonDefeated; }
    public void setDragonDefeated(boolean defeated) {
        this.dragonDefeated = defeated;
        // Without setDirty the new value would stay in memory and would not be written when the
        // level saves.
        setDirty();
    }

    public boolean areGolemsSpawned() { return golemsSpawned; }
    public void setGolemsSpawned(boolean spawned) {
        this.golemsSpawned = spawned;
        setDirty();
    }

    public static OmegaFightData get(ServerLevel level) {
        // computeIfAbsent loads the "omega_fight_data" entry if one is stored and otherwise
        // creates a fresh instance with both flags false. The null data-fix type means stored tags
        // are read as they are, with no upgrade step.
        return level.getDataStorage().computeIfAbsent(new Factory<>(OmegaFightData::new, OmegaFightData::load, null), "omega_fight_data");
    }
}
