// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.storage;

/** A place inside the world folder. */
public final class LevelResource {
	public static final LevelResource ROOT = new LevelResource(".");
	private final String id;

	private LevelResource(String id) { this.id = id; }
	public String getId() { return id; }
}
