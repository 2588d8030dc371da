// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.biome;

/** A biome; only its registry key is read. */
public final class Biome {
}
