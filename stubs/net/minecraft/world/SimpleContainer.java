// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final ItemStack[] items;

	public SimpleContainer(int size) {
		items = new ItemStack[size];
		Arrays.fill(items, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() { return items.length; }
	@Override
	public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }

	@Override
	public ItemStack removeItem(int slot, int n) {
		ItemStack s = getItem(slot);
		if (s.isEmpty() || n <= 0)
			return ItemStack.EMPTY;
		ItemStack taken = s.split(n);
		if (s.isEmpty())
			items[slot] = ItemStack.EMPTY;
		return taken;
	}

	/**
	 * Only stores the stack, as given. The game's SimpleContainer also calls setChanged here,
	 * which notifies its listeners.
	 */
	@Override
	public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

	/** Merges the stack into matching stacks, then empty slots; returns what did not fit. */
	public ItemStack addItem(ItemStack stack) {
		ItemStack rest = stack.copy();
		for (int i = 0; i < items.length && !rest.isEmpty(); i++) {
			ItemStack s = items[i];
			if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, rest)) {
				int k = Math.min(rest.getCount(), s.getMaxStackSize() - s.getCount());
				if (k > 0) {
					s.grow(k);
					rest.shrink(k);
				}
			}
		}
		for (int i = 0; i < items.length && !rest.isEmpty(); i++)
			if (items[i].isEmpty())
				items[i] = rest.split(rest.getMaxStackSize());
		return rest.isEmpty() ? ItemStack.EMPTY : rest;
	}
}
