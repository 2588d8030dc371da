// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** The base values of the attributes an entity type has. */
public class AttributeSupplier {
	private final Map<Attribute, Double> values;

	private AttributeSupplier(Map<Attribute, Double> values) {
		this.values = values;
	}

	public static Builder builder() { return new Builder(); }

	/** A fresh set of instances holding these base values. */
	public Map<Attribute, AttributeInstance> createInstances() {
		Map<Attribute, AttributeInstance> m = new LinkedHashMap<>();
		values.forEach((a, v) -> m.put(a, new AttributeInstance(a, v)));
		return m;
	}

	public boolean hasAttribute(Attribute a) { return values.containsKey(a); }

	public static class Builder {
		private final Map<Attribute, Double> values = new LinkedHashMap<>();

		public Builder add(Attribute a) { return add(a, a.getDefaultValue()); }

		public Builder add(Attribute a, double value) {
			values.put(a, value);
			return this;
		}

		public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
	}
}
