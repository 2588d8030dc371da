// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Item {
	private final int maxStackSize;
	final Set<TagKey<Item>> tags = new HashSet<>();

	public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }
	public int getDefaultMaxStackSize() { return maxStackSize; }

	public static class Properties {
		private int maxStackSize = 64;

		public Properties stacksTo(int n) {
			maxStackSize = n;
			return this;
		}

		public Properties setId(ResourceKey<Item> id) {
			return this; // ids come from the registry
		}
	}
}
