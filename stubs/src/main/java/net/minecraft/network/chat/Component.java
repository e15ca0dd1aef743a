// Stand-in for Minecraft's Component, written for this project; not the real class.
package net.minecraft.network.chat;

public interface Component {
    // Plain text; there is no language file, so a translatable component reads as its key.
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
