// Stand-in for NeoForge's RegisterEvent, written for this project; not the real class.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

// Fired on the mod bus once per registry; listeners add entries for the registry it names.
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
    public Registry<?> getRegistry() { return registry; }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return key == registryKey ? (Registry<T>) registry : null;
    }

    // Does nothing unless the key names this event's registry.
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        Registry<T> target = getRegistry(key);
        if (target != null) Registry.register(target, name, valueSupplier.get());
    }
}
