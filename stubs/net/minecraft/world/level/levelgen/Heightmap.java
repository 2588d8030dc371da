// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
	/** WORLD_SURFACE counts every block; the MOTION_BLOCKING ones only blocks that stop movement. */
	public enum Types {
		WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
	}
}
