// Stand-in for NeoForge's RegisterKeyMappingsEvent, written for this project; not the real class.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** Stand-in registry of the mappings registered (what the Controls screen would list). */
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    public void register(KeyMapping key) {
        REGISTERED.add(key);
    }
}
