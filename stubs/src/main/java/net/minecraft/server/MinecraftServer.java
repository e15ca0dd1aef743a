// Stand-in for Minecraft's MinecraftServer, written for this project; not the real class.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.jetbrains.annotations.Nullable;

// An integrated server in memory: the overworld plus one level per data/<ns>/dimension/*.json.
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        for (ResourceLocation id : readData("dimension").keySet()) {
            levels.computeIfAbsent(ResourceKey.create(Registries.DIMENSION, id), key -> new ServerLevel(this, key));
        }
    }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public PlayerList getPlayerList() { return playerList; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public GameRules getGameRules() { return gameRules; }

    public Commands getCommands() { return commands; }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick(hasTimeLeft);
        // Only the Post tick event is posted here, where NeoForge also posts ServerTickEvent.Pre
        // before the levels tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    // Every data/<ns>/<folder>/<path>.json found under a classpath root (directory or jar), by
    // <ns>:<path>; a later root wins on a clash.
    static Map<ResourceLocation, JsonObject> readData(String folder) {
        Map<ResourceLocation, JsonObject> out = new LinkedHashMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = MinecraftServer.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("data"))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            if (!e.isDirectory()) readEntry(out, folder, e.getName(), jar.getInputStream(e));
                        }
                    }
                } else if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI());
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(root)) {
                        files = walk.filter(Files::isRegularFile).toList();
                    }
                    for (Path f : files) {
                        readEntry(out, folder, "data/" + root.relativize(f).toString().replace('\\', '/'), Files.newInputStream(f));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            // Any malformed or non-object JSON file aborts the whole read here, where Minecraft's
            // data loading logs such a file and skips it.
            throw new IllegalStateException("Cannot read data/*/" + folder, e);
        }
        return out;
    }

    private static void readEntry(Map<ResourceLocation, JsonObject> out, String folder, String name, InputStream in) throws IOException {
        try (in) {
            String[] parts = name.split("/", 4);
            if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals(folder) || !parts[3].endsWith(".json")) return;
            String path = parts[3].substring(0, parts[3].length() - ".json".length());
            out.put(ResourceLocation.fromNamespaceAndPath(parts[1], path),
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }
}
