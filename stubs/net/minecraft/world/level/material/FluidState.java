// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.material;

/** The fluid in a block: water or none. */
public final class FluidState {
	public static final FluidState EMPTY = new FluidState(true);
	public static final FluidState WATER = new FluidState(false);
	private final boolean empty;

	private FluidState(boolean empty) { this.empty = empty; }
	public boolean isEmpty() { return empty; }
}
