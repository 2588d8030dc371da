// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

/** A named number of a living entity, with its default and bounds. */
public class Attribute {
	private final String id;
	private final double defaultValue, min, max;

	public Attribute(String id, double defaultValue, double min, double max) {
		this.id = id;
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
	}

	public double getDefaultValue() { return defaultValue; }
	public double sanitizeValue(double v) { return Math.max(min, Math.min(max, v)); }

	@Override
	public String toString() { return id; }
}
