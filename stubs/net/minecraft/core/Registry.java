// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Id ↔ value map of one registry. */
public class Registry<T> implements Iterable<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new HashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
	public ResourceKey<? extends Registry<T>> key() { return key; }

	/**
	 * No freezing here, so entries can be added at any time, unlike Minecraft, whose built-in
	 * registries throw once frozen.
	 */
	public <V extends T> V register(ResourceLocation id, V value) {
		if (byId.containsKey(id))
			throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
		byId.put(id, value);
		byValue.put(value, id);
		return value;
	}

	public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { return registry.register(id, value); }
	public static <V, T extends V> T register(Registry<V> registry, String id, T value) { return registry.register(ResourceLocation.parse(id), value); }
	public T get(ResourceLocation id) { return byId.get(id); }
	public T getValue(ResourceLocation id) { return byId.get(id); }
	public ResourceLocation getKey(T value) { return byValue.get(value); }
	public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
	public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

	/** The value with its key, for holder-typed constants. */
	public Holder.Reference<T> wrapAsHolder(T value) {
		ResourceLocation id = byValue.get(value);
		return new Holder.Reference<>(id == null ? null : ResourceKey.create(key, id), value);
	}

	@Override
	public java.util.Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
