// Stand-in for NeoForge's EventHooks, written for this project; not the real class.
package net.neoforged.neoforge.event;

import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class EventHooks {
    private EventHooks() {}

    public static void firePlayerCraftingEvent(Player player, ItemStack crafted, Container craftMatrix) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted, craftMatrix));
    }

    // The host asks the mobGriefing game rule; the stand-in has no such rule, so vanilla's default (on) holds.
    public static boolean canEntityGrief(Level level, Entity entity) {
        return true;
    }
}
