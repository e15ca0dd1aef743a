// Stand-in for NeoForge's DeferredHolder, written for this project; not the real class.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Names a registry entry before it exists; get() looks it up once registration has run.
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    @SuppressWarnings("unchecked")
    private Holder<R> bind() {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.byKey(ResourceKey.createRegistryKey(key.registry()));
            // If the registry is missing, this stub only leaves the holder unbound. NeoForge's
            // DeferredHolder.get() throws IllegalStateException when the registry is absent.
            if (registry != null) holder = registry.getHolder(key).orElse(null);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (bind() == null) throw new IllegalStateException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    @Override public R value() { return get(); }
    @Override public boolean isBound() { return bind() != null; }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public ResourceLocation getId() { return key.location(); }
    public ResourceKey<R> getKey() { return key; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Holder<?> h && h.unwrapKey().map(k -> k == key).orElse(false);
    }

    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
