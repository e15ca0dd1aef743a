// Stand-in for Blaze3D's InputConstants (key codes with their GLFW values), written for this project; not the real class.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
    public static final int KEY_B = 66;
    public static final int KEY_G = 71;
    public static final int KEY_H = 72;
    public static final int KEY_J = 74;
    public static final int KEY_R = 82;
    public static final int KEY_V = 86;
    public static final int KEY_X = 88;
    public static final int KEY_Z = 90;

    private InputConstants() {}

    public static Key getKey(int keyCode, int scanCode) {
        return Type.KEYSYM.getOrCreate(keyCode);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int keyCode) {
            return keys.computeIfAbsent(keyCode, c -> new Key(this, c));
        }
    }

    /** One instance per (type, code), so keys compare by identity. */
    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }
}
