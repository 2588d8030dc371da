// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.neoforged.api.distmarker;

/** The physical side a class is loaded on. */
public enum Dist {
	CLIENT, DEDICATED_SERVER
}
