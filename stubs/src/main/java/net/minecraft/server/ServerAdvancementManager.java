// Stand-in for Minecraft's ServerAdvancementManager, written for this project; not the real class.
package net.minecraft.server;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

// Reads every data/<ns>/advancement/**.json on the classpath: ids, criterion names, requirements.
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        MinecraftServer.readData("advancement").forEach((id, json) -> {
            List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
            List<List<String>> requirements = new ArrayList<>();
            if (json.has("requirements")) {
                for (JsonElement group : json.getAsJsonArray("requirements")) {
                    List<String> names = new ArrayList<>();
                    group.getAsJsonArray().forEach(e -> names.add(e.getAsString()));
                    requirements.add(names);
                }
            } else {
                criteria.forEach(c -> requirements.add(List.of(c)));
            }
            // The parent, display and rewards in the JSON are dropped here, where Minecraft's
            // holder keeps them in its Advancement.
            advancements.put(id, new AdvancementHolder(id, List.copyOf(criteria), List.copyOf(requirements)));
        });
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

}
