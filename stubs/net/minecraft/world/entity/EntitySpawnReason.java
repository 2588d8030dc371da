// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	NATURAL, COMMAND, EVENT, BREEDING, SPAWN_ITEM_USE, CONVERSION, DIMENSION_TRAVEL
}
