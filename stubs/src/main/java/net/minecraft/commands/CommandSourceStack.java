// Stand-in for Minecraft's CommandSourceStack, written for this project; not the real class.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final int permissionLevel;
    /** Stand-in: what the command answered, kept for tests. */
    public final List<Component> successes = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    /** Stand-in constructor: the entity running the command (null for the console), its level and permission level. */
    public CommandSourceStack(@Nullable Entity entity, ServerLevel level, int permissionLevel) {
        this.entity = entity;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        successes.add(text);
        if (entity instanceof Player player) player.sendSystemMessage(text);
    }

    public void sendFailure(Component message) {
        failures.add(message);
        if (entity instanceof Player player) player.sendSystemMessage(message);
    }
}
