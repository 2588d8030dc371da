// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.core.component;

/** Names a piece of data an item stack can carry. */
public final class DataComponentType<T> {
	private final String name;

	public DataComponentType(String name) { this.name = name; }
	@Override
	public String toString() { return "minecraft:" + name; }
}
