// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;

/** A count of one item with its data components. */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();
	private boolean enchanted;

	public ItemStack(Item item) { this(item, 1); }

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public int getCount() { return isEmpty() ? 0 : count; }

	public void setCount(int count) {
		if (this != EMPTY)
			this.count = count;
	}

	public void grow(int n) { setCount(count + n); }
	public void shrink(int n) { setCount(count - n); }
	public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }
	public boolean is(Item other) { return getItem() == other; }
	public boolean is(TagKey<Item> tag) { return getItem().tags.contains(tag); }

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

	public <T> T set(DataComponentType<T> type, T value) {
		T old = get(type);
		if (this != EMPTY)
			components.put(type, value);
		return old;
	}

	/**
	 * Enchantment is a plain flag here, while Minecraft's ItemStack reads its enchantments
	 * component.
	 */
	public boolean isEnchanted() { return enchanted; }
	public void setEnchanted(boolean enchanted) { this.enchanted = enchanted; }

	/** The custom name, or the item's id. */
	public Component getHoverName() {
		// Without a custom name this falls back to the registry id's path, while Minecraft uses
		// the item's translated name.
		Component name = get(DataComponents.CUSTOM_NAME);
		return name != null ? name : Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).getPath());
	}

	public ItemStack copy() { return copyWithCount(getCount()); }

	public ItemStack copyWithCount(int n) {
		if (isEmpty())
			return EMPTY;
		ItemStack c = new ItemStack(item, n);
		c.components.putAll(components);
		c.enchanted = enchanted;
		return c;
	}

	/** Takes up to n items off into a new stack. */
	public ItemStack split(int n) {
		int k = Math.min(n, getCount());
		ItemStack part = copyWithCount(k);
		shrink(k);
		return part;
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.components.equals(b.components) && a.enchanted == b.enchanted; }
	@Override
	public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
