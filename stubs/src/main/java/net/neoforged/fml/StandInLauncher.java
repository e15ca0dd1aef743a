// Stand-in for NeoForge's mod loader (FML), written for this project; not the real loader.
package net.neoforged.fml;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod the way NeoForge does, as a client with an integrated server: finds the classpath root holding
 * META-INF/neoforge.mods.toml, scans its classes for @Mod and @EventBusSubscriber, constructs the mod with the
 * mod bus, fires the registration events, then starts the server and registers commands.
 */
public final class StandInLauncher {
    /**
     * Only these registries get a RegisterEvent, in this fixed order, whereas NeoForge fires one
     * for every registry.
     */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.DATA_COMPONENT_TYPE,
            Registries.ARMOR_MATERIAL, Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE, Registries.MENU,
            Registries.CREATIVE_MODE_TAB);
    private static final Map<String, Object> MODS = new LinkedHashMap<>();
    private static IEventBus modBus;
    private static MinecraftServer server;
    private static boolean started;

    private StandInLauncher() {}

    public static void main(String[] args) {
        boot();
    }

    /** Boots once per JVM and returns the integrated server; later calls return the same server. */
    public static synchronized MinecraftServer boot() {
        if (server != null) return server;
        if (started) throw new IllegalStateException("An earlier boot failed");
        started = true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> classes = scanModClasses(loader);
        Bootstrap.bootStrap();
        modBus = BusBuilder.builder().build();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) MODS.put(mod.value(), construct(c));
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // Only the dist list decides. The modid element is never read, while FML also matches
            // it against the mod being loaded.
            if (sub == null || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
            initialize(c, loader);
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
            modBus.post(new RegisterEvent(key, BuiltInRegistries.byKey(key)));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterMenuScreensEvent());
        server = newServer();
        printSummary();
        return server;
    }

    /** Starts another integrated server for the loaded mod, with its commands registered; tests use one per world. */
    public static MinecraftServer newServer() {
        MinecraftServer created = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(created.getCommands().getDispatcher()));
        return created;
    }

    /** The mod bus the @Mod classes were constructed with. */
    public static IEventBus modBus() {
        return modBus;
    }

    /** The constructed @Mod instances by mod id. */
    public static Map<String, Object> mods() {
        return Collections.unmodifiableMap(MODS);
    }

    private static Object construct(Class<?> c) {
        try {
            try {
                // Only a constructor taking just the mod bus, or one with no arguments, is tried.
                // NeoForge also accepts ModContainer and Dist parameters in any order.
                return c.getConstructor(IEventBus.class).newInstance(modBus);
            } catch (NoSuchMethodException e) {
                return c.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod class " + c.getName(), e);
        }
    }

    private static void initialize(Class<?> c, ClassLoader loader) {
        try {
            Class.forName(c.getName(), true, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> scanModClasses(ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            List<URL> tomls = Collections.list(loader.getResources("META-INF/neoforge.mods.toml"));
            if (tomls.isEmpty()) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            for (URL url : tomls) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) addClassName(names, entry.getName());
                    }
                } else {
                    Path root = Paths.get(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.forEach(p -> addClassName(names, root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // Loads every class on the scanned root without initializing it, where FML reads
                // the annotations from scan data without loading the classes.
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }

    private static void addClassName(List<String> names, String path) {
        if (!path.endsWith(".class") || path.endsWith("module-info.class") || path.endsWith("package-info.class")) return;
        names.add(path.substring(0, path.length() - 6).replace('/', '.'));
    }

    private static void printSummary() {
        System.out.println("[stand-in] loaded mods " + MODS.keySet() + ": "
                + modEntries(BuiltInRegistries.ITEM) + " items, " + modEntries(BuiltInRegistries.BLOCK) + " blocks, "
                + EntityAttributeCreationEvent.REGISTERED.size() + " entity types with attributes, "
                + modEntries(BuiltInRegistries.MENU) + " menus, " + PayloadRegistrar.registeredCount() + " payloads, "
                + RegisterKeyMappingsEvent.REGISTERED.size() + " key mappings, "
                + EntityRenderersEvent.RegisterRenderers.RENDERERS.size() + " entity renderers, "
                + MenuScreens.SCREENS.size() + " menu screens, "
                + server.getCommands().getDispatcher().getRoots().size() + " commands");
    }

    private static long modEntries(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> MODS.containsKey(id.getNamespace())).count();
    }
}
