// Stand-in for NeoForge's Dist, written for this project; not the real class.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
