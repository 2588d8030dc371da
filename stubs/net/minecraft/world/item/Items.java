// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;

public final class Items {
	public static final Item AIR = register("air", 64);
	public static final Item APPLE = register("apple", 64);
	public static final Item ARROW = register("arrow", 64);
	public static final Item BREAD = register("bread", 64);
	public static final Item DIAMOND = register("diamond", 64);
	public static final Item EMERALD = register("emerald", 64);
	public static final Item GOLDEN_APPLE = register("golden_apple", 64);
	public static final Item GOLDEN_CARROT = register("golden_carrot", 64);
	public static final Item GOLD_INGOT = register("gold_ingot", 64);
	public static final Item IRON_SWORD = register("iron_sword", 1);
	public static final Item PAPER = register("paper", 64);
	public static final Item ROTTEN_FLESH = register("rotten_flesh", 64);
	public static final Item WHEAT = register("wheat", 64);
	public static final Item DANDELION = register("dandelion", 64, ItemTags.FLOWERS);
	public static final Item POPPY = register("poppy", 64, ItemTags.FLOWERS);

	@SafeVarargs
	private static Item register(String name, int stack, TagKey<Item>... tags) {
		Item item = new Item(new Item.Properties().stacksTo(stack));
		// Each item's tags are fixed here when it is registered, unlike Minecraft, where item tags
		// are loaded from data packs.
		item.tags.addAll(java.util.List.of(tags));
		return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
	}
}
