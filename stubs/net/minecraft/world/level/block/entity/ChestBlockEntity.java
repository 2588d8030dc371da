// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A chest's 27 slots. */
public class ChestBlockEntity extends BlockEntity implements Container {
	private final SimpleContainer items = new SimpleContainer(27);

	public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
	@Override
	public int getContainerSize() { return items.getContainerSize(); }
	@Override
	public ItemStack getItem(int slot) { return items.getItem(slot); }
	@Override
	public ItemStack removeItem(int slot, int n) { return items.removeItem(slot, n); }
	@Override
	public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
}
