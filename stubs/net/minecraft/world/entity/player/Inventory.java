// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

/** 36 slots (0–8 the hotbar) and the selected hotbar slot. */
public class Inventory {
	public static final int SIZE = 36;
	private final ItemStack[] items = new ItemStack[SIZE];
	public final Player player;
	public int selected;

	public Inventory(Player player) {
		this.player = player;
		clearContent();
	}

	public int getContainerSize() { return SIZE; }
	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
	public ItemStack getSelected() { return items[selected]; }

	/** The first empty slot, or -1. */
	public int getFreeSlot() {
		for (int i = 0; i < SIZE; i++) if (items[i].isEmpty()) return i;
		return -1;
	}

	/** The first slot whose stack can take more of this one, or -1. */
	public int getSlotWithRemainingSpace(ItemStack stack) {
		for (int i = 0; i < SIZE; i++)
			if (!items[i].isEmpty() && ItemStack.isSameItemSameComponents(items[i], stack) && items[i].getCount() < items[i].getMaxStackSize()) return i;
		return -1;
	}

	public ItemStack removeItem(int slot, int count) {
		ItemStack st = items[slot].split(count);
		if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
		return st;
	}

	/** Merges into matching stacks, then fills empty slots; the stack shrinks by what went in. */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		int before = stack.getCount();
		for (int i; !stack.isEmpty() && (i = getSlotWithRemainingSpace(stack)) >= 0; ) {
			ItemStack s = items[i];
			int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
			s.grow(n);
			stack.shrink(n);
		}
		for (int i; !stack.isEmpty() && (i = getFreeSlot()) >= 0; )
			items[i] = stack.split(Math.min(stack.getCount(), stack.getMaxStackSize()));
		return stack.getCount() < before;
	}

	public void clearContent() {
		for (int i = 0; i < SIZE; i++) items[i] = ItemStack.EMPTY;
	}
}
